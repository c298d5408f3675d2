/*
 * Fetches stored measurement records for a user from the view-measurement endpoint and hands them
 * to a GetMYBGCListener, latest upload first. doInBackground posts the caller-built multipart form
 * off the UI thread. onPostExecute then parses the JSON reply, builds one MYBGCBean per record key
 * and sorts the list. isNetworkError is the only state passed from the worker phase to the UI
 * phase.
 */
package com.brinorix.healthrecords.mybpgc;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinorix.helper.HttpRequest;
import com.brinorix.helper.Utill;
import com.brinorix.helper.WebServices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONObject;

public class MYBGCAsync extends AsyncTask<Void, Void, String> {
	MultipartEntity multipart;
	Context mContext;
	boolean isNetworkError = false;
	MYBGCHomeFragment.GetMYBGCListener mListener;
	public MYBGCAsync(Context ct, MYBGCHomeFragment.GetMYBGCListener listener,
			MultipartEntity multi) {
		mContext = ct;
		mListener = listener;
		multipart = multi;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		try {
			// Any exception here, including a network failure, leaves result null and marks the
			// task as a network error.
			result = HttpRequest.post(WebServices.WEBSERVICE_VIEW_MEASUREMENT, multipart);
		} catch (Exception e) {
			e.printStackTrace();
			isNetworkError = true;
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Log.e("result", "result : " + result);
		if (isNetworkError) {
			if (mListener != null)
				mListener.onError("Check your internet connectivity.");
		} else {

			if (Utill.isStringNullOrBlank(result)) {
				if (mListener != null)
					mListener.onError("Check your internet connectivity.");
			} else {
				try {
					ArrayList<MYBGCBean> mybgcList = new ArrayList<MYBGCBean>();
					JSONObject json = new JSONObject(result);
					String response = json.getString("response");
					if (response.equalsIgnoreCase("Success")) {
						// Every top-level key is visited. The "response" key is skipped by the
						// next test because its value is "Success", and each other value must be
						// the text of a JSON object holding one record. A value that is not, or a
						// record missing any required field, throws and ends in onError("").
						Iterator<String> iter = json.keys();

						while (iter.hasNext()) {
							String key = iter.next();
							String value = json.getString(key);
							if (!value.equalsIgnoreCase("Success")) {
								MYBGCBean bean = new MYBGCBean();
								JSONObject jObject = new JSONObject(value);

								bean.setId(jObject.getString("id"));
								bean.setValue(jObject.getString("value"));
								bean.setUnit(jObject.getString("unit"));
								bean.setGlucoseContext(jObject
										.getString("context"));
								bean.setInsulin(jObject.getString("insulin"));
								bean.setComment(jObject.getString("comment"));
								bean.setUser_id(jObject.getString("user_id"));
								String tempDT = jObject
										.getString("time_added");

								try {
							
									String timestamp = jObject
											.getString("timestamp");
									// Split on spaces, the timestamp gives the date, then the
									// time, then an optional AM/PM part, so "10:30 AM" after the
									// date becomes the time. Any failure in this block is
									// swallowed, and the record keeps no glucose date or time.
									String[] timestampParts = timestamp.split(" ");

									bean.setGlucoseDate(getReportDate(timestampParts[0]));
									
									String time = timestampParts[1];
									if(timestampParts.length>2)
									{
										time = time + " "+timestampParts[2];
									}
									
									bean.setGlucoseTime(time);
								} catch (Exception e) {
									e.printStackTrace();
								}
								// time_added must hold a date and a time separated by a space;
								// without the time part the index throws and the whole list fails
								// with onError("").
								String[] dateTimeParts = tempDT.split(" ");
								bean.setDateUploaded(Utill.getDateTime(dateTimeParts[0],dateTimeParts[1]));

								bean.setDeleted(jObject.getString("deleted"));
								bean.setAdded_by(jObject
										.getString("added_by"));

								bean.setName(jObject
										.getString("name"));
										
								mybgcList.add(bean);

							}

						}
						
						// Sorting ascending by upload date and then reversing puts the latest
						// upload first.
						Collections.sort(mybgcList, new Comparator<MYBGCBean>() {
							
							@Override
							public int compare(MYBGCBean o1, MYBGCBean o2) {
								return o1.getDateUploaded().compareTo(o2.getDateUploaded());
							}
						});
						
						Collections.reverse(mybgcList);
						mListener.onSuccess(response, mybgcList);
					} else if (response.equalsIgnoreCase("Failure")) {
						String message = json.getString("response");
						mListener.onError(
								"Sorry!! you dont have any record to view.");
						
					} else {
						if (mListener != null)
							mListener.onError("");
					}

				} catch (Exception e) {
					e.printStackTrace();
					if (mListener != null)
						mListener.onError("");
				}

			}
		}

	}

	/**
	 * Splits a year-month-day string on "-" and returns day-<short month name>-year, parsing the
	 * month for Utill.getMonthNameSmall ("04" becomes 4). With fewer than three parts or a
	 * non-numeric month, the exception is ignored and the input comes back unchanged, because date
	 * is only reassigned after every step succeeds.
	 */
	public String getReportDate(String date) {
        try {
            String[] dateParts = date.split("-");
            String d = dateParts[2];
            String m = dateParts[1];
            String y = dateParts[0];
            String name = Utill.getMonthNameSmall(Integer.parseInt(m));
            date = d + "-" + name +"-"+ y;
        }catch (Exception e){

        }
        return date;
    }

}

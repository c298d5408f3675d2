/*
 * Posts a prepared multipart form to the view-measurement web service on a background thread,
 * then, on the UI thread, turns the JSON reply into a list of temperature records for the
 * listener. A thrown network error and an empty or blank reply both report the same connectivity
 * message. On a "Success" status, every other entry is parsed as one record, its timestamp is
 * split into a display date and time, and the list is ordered newest upload first. A "Failure"
 * status reports that there are no records, and any other status or parse error reports an empty
 * message.
 */
package com.brinorix.healthrecords.tempurature;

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

public class TEMPURATUREAsync extends AsyncTask<Void, Void, String> {
	Context mContext;
	TEMPURATUREHomeFragment.GetTEMPURATUREListener mListener;
	MultipartEntity multipart;
	/**
	 * Set in doInBackground and read in onPostExecute, which AsyncTask runs only after the
	 * background step has finished.
	 */
	boolean isNetworkError = false;
	public TEMPURATUREAsync(Context ct,
			TEMPURATUREHomeFragment.GetTEMPURATUREListener listener,
			MultipartEntity multi) {

		this.mContext = ct;
		this.mListener = listener;
		this.multipart = multi;

	}

	@Override
	protected String doInBackground(Void... urls) {

		String response = null;
		try {
			response = HttpRequest.post(WebServices.WEBSERVICE_VIEW_MEASUREMENT,
					multipart);
		} catch (Exception e) {
			e.printStackTrace();
			isNetworkError = true;
		}
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Log.e("result", "result : " + result);
		if (isNetworkError) {
			if (mListener != null)
				mListener.onError("Check your internet connectivity.");

		} else if (Utill.isStringNullOrBlank(result)) {
			if (mListener != null)
				mListener.onError("Check your internet connectivity.");
		} else {

			try {
				ArrayList<TEMPURATUREBean> tempuratureList = new ArrayList<TEMPURATUREBean>();
				JSONObject json = new JSONObject(result);
				String response = json.getString("response");
				if (response.equalsIgnoreCase("Success")) {
					// every key except the status entry holds one record as JSON text
					Iterator<?> iter = json.keys();
					while (iter.hasNext()) {
						String key = (String) iter.next();
						String value = json.getString(key);
						
						// Filters by value, not by key. The status entry is the one whose text is
						// "Success" in any case.
						if (!value.equalsIgnoreCase("Success")) {
							TEMPURATUREBean bean = new TEMPURATUREBean();
							JSONObject jObject = new JSONObject(value);
							bean.setId(jObject.getString("id"));
							bean.setValue(jObject.getString("value"));
							bean.setUnit(jObject.getString("unit"));
							bean.setComment(jObject.getString("comment"));
							bean.setUser_id(jObject.getString("user_id"));
							// time_added is read here but parsed after the timestamp block, and it
							// alone drives the sort order.
							String tempDT = jObject.getString("time_added");
						// A missing or malformed timestamp is caught here, so the record is still
						// added, just without a display date or time.
						try {
								String timestamp = jObject.getString("timestamp");
								// A timestamp such as "date time AM" gives three parts, and the
								// third is appended to the time. A two-part timestamp keeps the
								// time alone.
								String[] timestampParts = timestamp.split(" ");
								bean.setTempdate(getReportDate(timestampParts[0]));
								
								String tempTime = timestampParts[1];
								if (timestampParts.length>2) {
									tempTime += " "+timestampParts[2];
								}
								bean.setTemptime(tempTime);
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							
							// Unlike the timestamp, a time_added with no space throws into the
							// outer catch, which drops every record and reports an empty error.
							String[] dateTimeParts = tempDT.split(" ");
							bean.setDateUploaded(Utill.getDateTime(dateTimeParts[0],
									dateTimeParts[1]));
							bean.setDeleted(jObject.getString("deleted"));
							bean.setAdded_by(jObject.getString("added_by"));
							bean.setName(jObject.getString("name"));
							tempuratureList.add(bean);
						}
					}
					// The list is sorted ascending by upload date and then reversed, so the
					// listener receives the newest record first.
					Collections.sort(tempuratureList,
							new Comparator<TEMPURATUREBean>() {
								@Override
								public int compare(TEMPURATUREBean o1,
										TEMPURATUREBean o2) {
	
									return o1.getDateUploaded().compareTo(
											o2.getDateUploaded());
								}
							});
	
					Collections.reverse(tempuratureList);
					mListener.onSuccess(response, tempuratureList);
	
				} else if (response.equalsIgnoreCase("Failure")) {
					json.getString("response");
					mListener
							.onError("Sorry!! you dont have any record to view.");
	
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
	/**
	 * Rearranges "year-month-day" into "day-monthname-year", turning the numeric month into a name
	 * with Utill.getMonthNameSmall; for example, a month part of "03" is passed as 3. Any failure,
	 * such as fewer than three parts or a non-numeric month, returns the input unchanged.
	 */
	public String getReportDate(String date) {
		String compDate = date;
		try {
			String[] dateParts = date.split("-");
			String d = dateParts[2];
			String m =dateParts[1];
			String y =dateParts[0];
			
			String name = Utill.getMonthNameSmall(Integer.parseInt(m));
			compDate = d+"-"+name+"-"+y;
		} catch (Exception e) {
			
		}
		return compDate;

		

	}
}

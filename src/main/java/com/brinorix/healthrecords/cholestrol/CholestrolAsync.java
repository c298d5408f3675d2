/*
 * Fetches a user's cholesterol measurements by posting a caller-built multipart form, then parses
 * the JSON reply on the UI thread into CholestrolBean records. doInBackground only performs the
 * POST and records any thrown exception in isNetworkError. onPostExecute reads that flag and the
 * body to choose one listener outcome: onSuccess with the sorted list, or onError with a message.
 * Each record's collection date is reformatted by getReportDate. Its upload time, built by
 * Utill.getDateTime, is the key used for ordering.
 */
package com.brinorix.healthrecords.cholestrol;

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

/**
 * Posts the multipart form to WEBSERVICE_VIEW_MEASUREMENT off the UI thread, then hands the parsed
 * records or a message to the listener on the UI thread.
 */
public class CholestrolAsync extends AsyncTask<Void, Void, String>{

	/**
	 * Written on the background thread and read in onPostExecute; AsyncTask runs these one after
	 * the other, so the flag is set before it is checked.
	 */
	boolean isNetworkError = false;
	Context mContext;
	MultipartEntity multipart;
	CholestrolHomeFragment.GetCholestrolListener mListener;
	
	public CholestrolAsync(Context ct, CholestrolHomeFragment.GetCholestrolListener listener, MultipartEntity multi){
		mContext = ct;
		mListener = listener;
		multipart = multi;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		try {
			// Any exception, such as a timeout or an unreachable host, lands in the catch and
			// leaves result null.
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
		
		if(isNetworkError){
			if(mListener != null){
				mListener.onError("Check your internet connectivity.");
			}
		}else if(Utill.isStringNullOrBlank(result)){
			if(mListener != null){
				mListener.onError("Check your internet connectivity.");
			}
		}else {
			try {
				
				ArrayList<CholestrolBean> CholList = new ArrayList<CholestrolBean>();
				
				JSONObject json = new JSONObject(result);
				// getString throws when "response" is absent, which sends control to the outer
				// catch and an empty error message.
				String response = json.getString("response");
				if(response.equalsIgnoreCase("Success")){
					Iterator<?> iter = json.keys();
					
					// Every entry other than the "response" marker holds one record as JSON
					while (iter.hasNext()) {
					    String key = (String) iter.next();
					    String value = json.getString(key);
					    // The marker entry is skipped by its value, in any letter case, not by its
					    // key name.
					    if(!value.equalsIgnoreCase("Success")){
					    	CholestrolBean bean = new CholestrolBean();
					    	// A missing field in any record throws, so one malformed entry
					    	// discards the whole list and yields onError("").
					    	JSONObject jObject = new JSONObject(value);
							bean.setId(jObject.getString("id"));
							bean.setLdl(jObject.getString("ldl"));
							bean.setHdl(jObject.getString("hdl"));
							bean.setTg(jObject.getString("tg"));
							bean.setTc(jObject.getString("tc"));
							bean.setUnit(jObject.getString("unit"));
							bean.setComment(jObject.getString("comment"));
							bean.setUser_id(jObject.getString("user_id"));
							String tempDT = jObject.getString("time_added");
							String timestamp = "";
							// A missing or malformed timestamp only leaves the collection date and
							// time unset; the record is still kept.
							try {
								timestamp = jObject.getString("timestamp");
								String[] timestampParts = timestamp.split(" ");
								bean.setColDate(getReportDate(timestampParts[0]));
								String time = timestampParts[1];
								if(timestampParts.length>2){
									// A third part such as an AM/PM suffix is joined with no
									// space, so "10:30 PM" becomes "10:30PM".
									time = time + timestampParts[2];
								}
								bean.setColTime(time);
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							// Upload time needs a date and a time separated by a space; fewer than
							// two parts throws into the outer catch.
							String[] dateTimeParts = tempDT.split(" ");
							bean.setDateUploaded(Utill.getDateTime(dateTimeParts[0], dateTimeParts[1]));
							bean.setDeleted(jObject.getString("deleted"));
							bean.setAdded_by(jObject.getString("added_by"));
							bean.setName(jObject.getString("name"));
							CholList.add(bean);
					    }
					}
					
					// Newest upload first
					Collections.sort(CholList, new Comparator<CholestrolBean>() {
						
						@Override
						public int compare(CholestrolBean object1, CholestrolBean object2) {
							// Sorts ascending by upload time; the reverse below turns this into
							// newest first.
							return object1.getDateUploaded().compareTo(object2.getDateUploaded());
						}
					});
					Collections.reverse(CholList);
					mListener.onSuccess(response, CholList);
				}else if (response.equalsIgnoreCase("Failure")) {
					String msg2 = json.getString("response");
					// A "Failure" response is reported as an error with a no-records message, not
					// as an empty success list.
					mListener.onError("Sorry!! you dont have any record to view.");
				}else {
					if(mListener != null){
						mListener.onError("");
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				if(mListener != null){
					mListener.onError("");
				}
			}
		}
		
	}
	
	// Turns "yyyy-MM-dd" into "dd-Mon-yyyy"; returns the input unchanged if it can't be parsed
	public String getReportDate(String date){
		try {
			// Splits on hyphens and parses the middle part, so parts Y, 03, D become D-<short name
			// for month 3>-Y; fewer than three parts or a non-numeric month leave the input as
			// given.
			String[] dateParts = date.split("-");
			String d = dateParts[2];
			String m = dateParts[1];
			String y = dateParts[0];
			String name = Utill.getMonthNameSmall(Integer.parseInt(m));
			date = d + "-" + name + "-" + y;
		} catch (Exception e) {
			
		}
		
		return date;
	}

}

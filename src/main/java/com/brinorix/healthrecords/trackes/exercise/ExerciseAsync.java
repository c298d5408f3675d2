/*
 * Fetches the stored exercise records from the tracker view web service on a background thread and
 * turns the JSON reply into a newest-first list of ExerciseBean objects for the listener.
 * doInBackground only posts the given multipart body and flags any exception. onPostExecute then
 * reports a network error, an empty reply, a "Failure" response or a parse failure through
 * onError, and otherwise calls onSuccess with the list.
 */
package com.brinorix.healthrecords.trackes.exercise;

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

public class ExerciseAsync extends AsyncTask<Void, Void, String> {
	
	ExerciseHomeFragment.GetExerciseListener mListener;
	MultipartEntity multipart;
	Context mContext;
	/**
	 * Set on the background thread when the post throws and read in onPostExecute, which AsyncTask
	 * runs after doInBackground returns.
	 */
	boolean isNetworkError = false;

	public ExerciseAsync(Context ct, ExerciseHomeFragment.GetExerciseListener listener, MultipartEntity multi) {
		mContext = ct;
		mListener = listener;
		multipart = multi;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		try {
			result = HttpRequest.post(WebServices.WEBSERVICE_VIEW_TRACKER, multipart);
		} catch (Exception e) {			
			e.printStackTrace();
			isNetworkError = true;
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);		
		Log.e("result", "result : "+result);
		if (isNetworkError) {			
			if(mListener != null)
				mListener.onError("Check your internet connectivity.");
			return;
		}
		if (Utill.isStringNullOrBlank(result)) {
			if(mListener != null)
			mListener.onError("Check your internet connectivity.");
			return;
		}
		try {
			ArrayList<ExerciseBean> exerciseList=new ArrayList<ExerciseBean>();
			JSONObject json = new JSONObject(result);
			String response = json.getString("response");
			if (response.equalsIgnoreCase("Success")) {
				// Every top-level key except the one whose value is "Success" holds one record as
				// a nested JSON object. If a record lacks any field read with getString, the
				// exception reaches the outer catch, so onError("") is called and no list is
				// delivered.
				Iterator<String> iter = json.keys();
				while (iter.hasNext()) {
					String key = iter.next();
					String value = json.getString(key);
					if (!value.equalsIgnoreCase("Success")) {
						ExerciseBean bean = new ExerciseBean();
						JSONObject jObject = new JSONObject(value);
						bean.setId(jObject.getString("id"));
						bean.setmActivity(jObject.getString("activity"));
						bean.setDuration(jObject.getString("duration"));
						bean.setDur_unit(jObject.getString("dur_unit"));
						bean.setDistance(jObject.getString("distance"));
						bean.setDis_unit(jObject.getString("dis_unit"));
						bean.setStep(jObject.getString("step"));
						bean.setCalories_burned(jObject.getString("calories_burned"));
						bean.setComment(jObject.getString("comment"));
						bean.setUser_id(jObject.getString("user_id"));
						String tempDT=jObject.getString("time_added");
						 // The timestamp is split on spaces into a date, a time and an optional
						 // third part appended to the time; if it is missing or has no time part,
						 // exerDate and exerTime stay unset but the record is still kept.
						 try {
							 String timestamp = jObject.getString("timestamp");
							 String[] timestampParts = timestamp.split(" ");
							 bean.setExerDate(getReportDate(timestampParts[0]));
							 String tempTime=timestampParts[1];
							 if (timestampParts.length>2) {
								 tempTime=tempTime+" "+timestampParts[2];
							}
							 bean.setExerTime(tempTime);
						} catch (Exception e) {
							 e.printStackTrace();
						}
						// time_added must hold a date and a time separated by a space; the Date
						// built from them is the sort key below.
						String[] dateTimeParts = tempDT.split(" ");
				        bean.setDateUploaded(Utill.getDateTime(dateTimeParts[0], dateTimeParts[1]));
						bean.setDeleted(jObject.getString("deleted"));
						bean.setAdded_by(jObject.getString("added_by"));
						bean.setName(jObject.getString("name"));
						exerciseList.add(bean);
					}
				}
				// Orders records by the Date built from time_added, oldest first, before the
				// reversal below.
				Collections.sort(exerciseList, new Comparator<ExerciseBean>() {
		            @Override
		            public int compare(ExerciseBean o1, ExerciseBean o2) {
		                return o1.getDateUploaded().compareTo(o2.getDateUploaded());
		            }
		        });
				// newest upload first
				Collections.reverse(exerciseList);
				mListener.onSuccess(response,exerciseList);
			}else if (response.equalsIgnoreCase("Failure")) {
				json.getString("response");
				mListener.onError("Sorry!! you dont have any record to view.");
			} else {
				if(mListener != null)
					mListener.onError("");
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(mListener != null)
				mListener.onError("");
		}

	}
	/**
	 * Turns a dash-separated year-month-day string into day-monthName-year using Utill's short
	 * month name. Input with fewer than three parts or a non-numeric month hits the empty catch
	 * and is returned unchanged.
	 */
	public String getReportDate(String date){
		try {
			String[] dateParts = date.split("-");
			String d=dateParts[2];
			String m=dateParts[1];
			String y=dateParts[0];
			
			String name = Utill.getMonthNameSmall(Integer.parseInt(m));
			date=d+"-"+name+"-"+y;
		} catch (Exception e) {			
		}
		return date;
	}

}

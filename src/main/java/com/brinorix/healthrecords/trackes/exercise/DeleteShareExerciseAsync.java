/*
 * Exceptions from the post are recorded in isNetworkError during doInBackground and read in
 * onPostExecute. Each run ends in exactly one listener call.
 */
package com.brinorix.healthrecords.trackes.exercise;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.brinorix.helper.HttpRequest;
import com.brinorix.helper.Utill;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONObject;

/**
 * Posts the given multipart to the webService URL off the main thread, then reports to
 * DeleteShareExerciseListener on the main thread.
 */
public class DeleteShareExerciseAsync extends AsyncTask<Void, Void, String> {

	ExerciseHomeFragment.DeleteShareExerciseListener mListener;
	Context mContext;
	MultipartEntity multipart;
	String 	webService;
	/**
	 * Written on the background thread and read in onPostExecute, which AsyncTask runs after
	 * doInBackground has finished.
	 */
	boolean	isNetworkError	=	false;
	public DeleteShareExerciseAsync(Context ct,
			ExerciseHomeFragment.DeleteShareExerciseListener listener, MultipartEntity multi, String web) {
		
		this.mContext = ct;
		mListener 		=	listener;
		multipart		=	multi;
		webService		=	web;
		
	}
	
	@Override
	protected String doInBackground(Void... params) {

		// Stays null when the post throws, so result is then null as well.
		String response = null;
        try {
        	response=HttpRequest.post(webService, multipart);
          
        }catch (Exception e) {
			e.printStackTrace();
			isNetworkError	=	true;
		}
        
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Toast.makeText(mContext, result, 1000).show();
		String responseCode,msg;
		Log.e("result", "result : " + result);
		// A missing or blank reply gives the connectivity message. An "error" key passes its text
		// on, response "failure" passes "message", and "Success" in any case succeeds. Anything
		// else, including JSON that fails to parse, reports an empty message.
		if (isNetworkError) {
			mListener.onError("Check your internet connectivity.");
		} else if (Utill.isStringNullOrBlank(result)) {
			mListener.onError("Check your internet connectivity.");
		} else {
			try {
				JSONObject json = new JSONObject(result);
				if (json.has("error")) {
					String error = json.getString("error");
					mListener.onError(error);

				}
				
				
				
				
				else {
					responseCode = json.getString("response");
if (responseCode.equals("failure")) {
	msg	=	json.getString("message");
	mListener.onError(msg);
}
else if (responseCode.equalsIgnoreCase("Success")) {

					mListener.onSuccess("Success");

				} else {
					mListener.onError("");
				}
				}
			} catch (Exception e) {
				e.printStackTrace();
				mListener.onError("");
			}
		}
	}

}

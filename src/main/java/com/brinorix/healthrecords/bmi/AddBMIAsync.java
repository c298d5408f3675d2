/*
 * Sends a prepared multipart BMI record to the add-BMI web service off the UI thread, then reports
 * back on the UI thread through the fragment's listener. doInBackground sets isNetworkError when
 * the post throws. onPostExecute checks that flag first, then a blank reply, then the JSON reply:
 * an error key, then the response value.
 */
package com.brinorix.healthrecords.bmi;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinorix.helper.HttpRequest;
import com.brinorix.helper.Utill;
import com.brinorix.helper.WebServices;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONObject;

public class AddBMIAsync extends AsyncTask<Void, Void, String> {

	Context mContext;
	AddBMIFragment.AddBMIListener mListener;
	MultipartEntity multipart;
	/**
	 * Written in doInBackground and read in onPostExecute, which AsyncTask runs in that order.
	 */
	boolean isNetworkError=false;

	public AddBMIAsync(Context ct, AddBMIFragment.AddBMIListener listener, MultipartEntity multi) {
		mContext = ct;
		mListener = listener;
		multipart = multi;
	}


	@Override
	protected String doInBackground(Void... params) {


		String result = null;
		
		try {
			// Any exception from the post marks a network error and leaves result null.
			result = HttpRequest.post(WebServices.WEBSERVICE_ADD_BMI, multipart);
		} catch (Exception e) {

			e.printStackTrace();
			isNetworkError=true;
		}

		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Log.e("result", "result : " +result);
		if(isNetworkError){
			Utill.showNetworkError(mContext);
			if (mListener != null) {
				mListener.onError("Check your internet connectivity.");
			}
			
		}else if (Utill.isStringNullOrBlank(result)) {
			Utill.showServerError(mContext);
			mListener.onError("Check your internet connectivity.");
		} else {
			try {
				JSONObject json = new JSONObject(result);
				if (json.has("error")) {
					String msg = json.getString("error");
					mListener.onError(msg);
				} else {
					String response = json.getString("response");
					if (response.equals("failure")) {
						String msg = json.getString("message");
						mListener.onError(msg);
					} else {
						// Only a case-insensitive Success counts as saved; any other response
						// value reports a generic error.
						if (response.equalsIgnoreCase("Success")) {
							mListener.onSuccess("Successfull");
						} else {
							mListener.onError("error");
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Reached when the reply is not JSON or lacks a key read with getString; the toast
				// then shows an empty message.
				mListener.onError("");
			}
		}
	}
}

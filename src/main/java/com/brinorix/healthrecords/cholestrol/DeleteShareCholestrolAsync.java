/*
 * Posts a caller-built multipart form to an endpoint URL chosen by the caller, for deleting or
 * sharing cholesterol records, and maps the JSON reply to one listener callback. The background
 * step only performs the POST and flags exceptions in isNetworkError. onPostExecute then reports a
 * connectivity message, a server-supplied message, or success.
 */
package com.brinorix.healthrecords.cholestrol;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinorix.helper.HttpRequest;
import com.brinorix.helper.Utill;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONObject;

public class DeleteShareCholestrolAsync extends AsyncTask<Void, Void, String>{

	boolean isNetworkError = false;
	Context mContext;
	MultipartEntity multipart;
	CholestrolHomeFragment.DeleteShareCholestrolListener mListener;
	/**
	 * Supplied by the caller, so one class serves whichever endpoint it is given.
	 */
	String webService;
	
	public DeleteShareCholestrolAsync(Context ct, CholestrolHomeFragment.DeleteShareCholestrolListener listener, MultipartEntity multi, String web){
		mContext = ct;
		mListener = listener;
		multipart = multi;
		webService = web;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		try {
			result = HttpRequest.post(webService, multipart);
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
			mListener.onError("Check your internet connectivity.");
		}else if(Utill.isStringNullOrBlank(result)){
			mListener.onError("Check your internet connectivity.");
		}else {
			try {
				JSONObject json = new JSONObject(result);
				// An "error" key takes precedence over any "response" value.
				if(json.has("error")){
					String msg = json.getString("error");
					mListener.onError(msg);
				}else {
					String responseCode = json.getString("response");
					// Matched case-sensitively, unlike "Success" below, so "Failure" falls through
					// to the empty-message branch.
					if(responseCode.equals("failure")){
						String msg = json.getString("message");
						mListener.onError(msg);
					}else if(responseCode.equalsIgnoreCase("Success")){
						mListener.onSuccess("Success");
						
					}else {
						// Unknown response codes and JSON parse failures both produce an empty
						// message.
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

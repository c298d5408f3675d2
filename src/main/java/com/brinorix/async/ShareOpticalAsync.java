/*
 * Posts a prepared multipart form to the web service address the caller passes and reports the
 * outcome to an opticalFragment.ShareListener. doInBackground only makes the request and records a
 * thrown exception in isNetworkError. onPostExecute then runs on the UI thread, reads that flag
 * and the reply, and calls exactly one of onError or onSuccess.
 */
package com.brinorix.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinorix.fragments.opticalFragment;
import com.brinorix.helper.HttpRequest;
import com.brinorix.helper.Utill;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONObject;

public class ShareOpticalAsync extends AsyncTask<Void, Void, String> {
	boolean isNetworkError = false;
	Context mContext;
	MultipartEntity multipart;
	opticalFragment.ShareListener mListener;
	String webService;
	
	public ShareOpticalAsync(Context ct, opticalFragment.ShareListener listener, MultipartEntity multi, String web){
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
			  
		}catch(Exception e){
			e.printStackTrace();
			// Read later in onPostExecute, because a null result alone cannot tell a failed
			// request from an empty reply.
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
			Utill.showServerError(mContext);
			mListener.onError("Check your internet connectivity.");
			
		}else {
			try {
				JSONObject json = new JSONObject(result);
				
				// An "error" key is checked before "response", so a reply carrying both reports
				// the error text.
				if(json.has("error")){
				   String msg =  json.getString("error");
					mListener.onError(msg);
				}else {
					String responseCode = json.getString("response");
					if(responseCode.equals("failure")){
						String msg =  json.getString("message"); 
						mListener.onError(msg);
					}else if(responseCode.equalsIgnoreCase("Success")){
						mListener.onSuccess("Successfully shared.");
					}else{
						mListener.onError("");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				mListener.onError("");
				new SendErrorAsync(mContext, e).execute();
			}
		}	
	
	}

}

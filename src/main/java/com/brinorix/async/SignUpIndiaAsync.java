/*
 * Registers a user by posting a caller-built multipart body to the sign-up web service and mapping
 * the JSON reply to the sign-up listener. An "error" key passes on its text. Otherwise status
 * "failure" passes on the server's "message", "success" calls onSuccess, and any other status
 * gives the text "error". Both comparisons are case-sensitive, so "Success" counts as an unknown
 * status.
 */
package com.brinorix.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinorix.helper.HttpRequest;
import com.brinorix.helper.Utill;
import com.brinorix.helper.WebServices;
import com.brinorix.imageslide.SignUpIndia;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONObject;

public class SignUpIndiaAsync extends AsyncTask<Void, Void, String> {
	boolean isNetworkError = false;
	Context mContext;
	MultipartEntity multipart;
	SignUpIndia.SignUpListener mListener;
	
	public SignUpIndiaAsync(Context ct, SignUpIndia.SignUpListener listener, MultipartEntity multi){
		mContext = ct;
		mListener = listener;
		multipart = multi;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		  try {
			  result = HttpRequest.post(WebServices.WEBSERVICE_URL_SIGN_UP, multipart);
			  
		}catch(Exception e){
			e.printStackTrace();
			// The flag is read after the task finishes, to choose the connectivity message.
			isNetworkError = true;
		}
		
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Log.e("result", "result : " + result);
		
		if(isNetworkError){
			if(mListener != null)
				mListener.onError("Check your internet connectivity.");
			
		}else if(Utill.isStringNullOrBlank(result)){
			mListener.onError("Check your internet connectivity.");
			
		}else {
			// Parse failures and missing keys report an empty message and also send an error
			// report.
			try{
				JSONObject json = new JSONObject(result);
				if(json.has("error")){
					String msg =  json.getString("error");
					
						mListener.onError(msg);
					
				}
				else{
					String response = json.getString("response");
					if(response.equals("failure")){
						String error = json.getString("message");
						mListener.onError(error);
					}
					else if(response.equals("success")){
						mListener.onSuccess("Successfull");
					}
					else{
						mListener.onError("error");
					}
				
				}
			}catch(Exception e){
				e.printStackTrace();
				mListener.onError("");
				new SendErrorAsync(mContext, e).execute();
			}
		}	
	
	}

}

/*
 * Posts a prepared multipart form to the given web service address on a background thread, then
 * reads the JSON reply on the main thread and reports the outcome through one listener call. An
 * exception during the post or a blank reply gives a connectivity message; the reply's error text,
 * failure message, success flag or an unreadable body decide the other outcomes.
 */
package com.brinorix.healthrecords.mybpgc;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinorix.helper.HttpRequest;
import com.brinorix.helper.Utill;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONObject;

public class DeleteShareMYBGCAsync extends AsyncTask<Void, Void, String> {
	
	Context mContext;
	MultipartEntity multipart;
	MYBGCHomeFragment.DeleteShareMYBGCListener mListener;
	/**
	 * Set on the background thread when the post throws, read afterwards in onPostExecute.
	 */
	boolean isNetworkError = false;
	String  webService;
	public DeleteShareMYBGCAsync(Context ct,MYBGCHomeFragment.DeleteShareMYBGCListener listener, MultipartEntity multi, String web) {
		this.mContext=ct;
		this.mListener=listener;
		this.multipart=multi;
		webService = web;
	}
	@Override
	protected String doInBackground(Void... params) {
		String result=null;
		try {
			
			result=HttpRequest.post(webService, multipart);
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
		if (isNetworkError){
			mListener.onError("Check your internet connectivity.");
		}else{
			if(Utill.isStringNullOrBlank(result)){
				mListener.onError("Check your internet connectivity.");
			}else{
				try {

					JSONObject json=new JSONObject(result);
					if (json.has("error")) {
						String msg= json.getString("error");
						mListener.onError(msg);
					}else{

						String responseCode=json.getString("response");

						if(responseCode.equals("failure")){
							String msg=json.getString("message");
							mListener.onError(msg);
						}else{

							if (responseCode.equalsIgnoreCase("Success")) {
								mListener.onSuccess("Success");
							}else{
								mListener.onError("");
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					mListener.onError("");
				}
			}
		}
	}

}

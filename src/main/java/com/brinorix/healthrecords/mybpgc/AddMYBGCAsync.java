/*
 * Adds a new entry by posting a caller-built multipart form to WEBSERVICE_ADD_BPGC, then turns the
 * JSON reply into one listener callback. The background step only performs the POST and flags
 * exceptions in isNetworkError. On the network-error and empty-body paths, a Utill error display
 * is shown for the context before the listener gets its message.
 */
package com.brinorix.healthrecords.mybpgc;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinorix.helper.HttpRequest;
import com.brinorix.helper.Utill;
import com.brinorix.helper.WebServices;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONObject;

public class AddMYBGCAsync extends AsyncTask<Void, Void, String>{

	boolean isNetworkError = false;
	Context mContext;
	MultipartEntity multipart;
	AddMYBGCFragment.AddMYBGCListener mListener;
	
	public AddMYBGCAsync(Context ct, AddMYBGCFragment.AddMYBGCListener listener, MultipartEntity multi){
		mContext = ct;
		mListener = listener;
		multipart = multi;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		try {
			result = HttpRequest.post(WebServices.WEBSERVICE_ADD_BPGC, multipart);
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
			// Utill's network-error display appears first, and only then is the listener told.
			Utill.showNetworkError(mContext);
			if(mListener != null){
				mListener.onError("Check your internet connectivity.");
			}
		}else if(Utill.isStringNullOrBlank(result)){
			// An empty body goes to the server-error display, though the listener still receives
			// the connectivity message.
			Utill.showServerError(mContext);
			mListener.onError("Check your internet connectivity.");
		}else {
			try {
				JSONObject json = new JSONObject(result);
				// An "error" key takes precedence; below, "failure" is matched case-sensitively
				// while "Success" ignores case.
				if(json.has("error")){
					String msg = json.getString("error");
					mListener.onError(msg);
				}else {
					String response = json.getString("response");
					if(response.equals("failure")){
						String msg = json.getString("message");
						mListener.onError(msg);
					}else if(response.equalsIgnoreCase("Success")){
						mListener.onSuccess("Successfull");
					}else {
						// Unrecognised response values give the literal "error", whereas JSON
						// parse failures give an empty string.
						mListener.onError("error");
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				mListener.onError("");
			}
		}
		
	}

}

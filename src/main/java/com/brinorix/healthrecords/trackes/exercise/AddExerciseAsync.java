/*
 * Sends a prepared multipart form to the add-exercise web service in the background and reports
 * the outcome to AddExerciseListener on the UI thread. An exception during the post shows Utill's
 * network-error notice and reports a connectivity message; a blank reply reports that message too.
 * In a JSON reply, an "error" key takes precedence over the status. Otherwise, "failure" (exact
 * lower case) passes on the server's message, "Success" in any case reports success, and anything
 * else reports "error".
 */
package com.brinorix.healthrecords.trackes.exercise;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinorix.helper.HttpRequest;
import com.brinorix.helper.Utill;
import com.brinorix.helper.WebServices;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONObject;

public class AddExerciseAsync extends AsyncTask<Void, Void, String> {
	Context mContext;
	AddExerciseFragment.AddExerciseListener mListener;
	MultipartEntity multipart;
	boolean isNetworkError = false;
	
	public AddExerciseAsync(Context ct, AddExerciseFragment.AddExerciseListener listener,
			MultipartEntity multi) {
		
		this.mContext = ct;
		this.mListener = listener;
		this.multipart = multi;
		
	}

	@Override
	protected String doInBackground(Void... urls) {

		String response = null;
		try {
			response = HttpRequest.post(WebServices.WEBSERVICE_ADD_EXERCISE,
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
			Utill.showNetworkError(mContext);
			if(mListener != null)
				mListener.onError("Check your internet connectivity.");

		} else if (Utill.isStringNullOrBlank(result)) {
			mListener.onError("Check your internet connectivity.");
		} else {
			
			try {
				
				JSONObject json = new JSONObject(result);
				// The error entry is checked before response, so a reply carrying both is treated
				// as a failure.
				if (json.has("error")) 
				{
					String msg = json.getString("error");
					mListener.onError(msg);
					
				}else {
					
					String response = json.getString("response");
					if (response.equals("failure")) {
						String msg = json.getString("message");
						mListener.onError(msg);
						
					}else if (response.equalsIgnoreCase("Success")) {
						mListener.onSuccess("Successfull");
					}else {
						mListener.onError("error");
					}
				}
				
			} catch (Exception e) {
				// Unparseable JSON, or a missing response or message key, ends here with an empty
				// message.
				e.printStackTrace();
				mListener.onError("");
			}

		}

	}
}

/*
 * Posts a new weight entry to the add-weight web service on a background thread and reports the
 * outcome to an AddWeightFragment listener. When the post threw, onPostExecute shows Utill's
 * network error and calls onError; otherwise it reads the JSON reply.
 */
package com.brinorix.healthrecords.trackes.weight;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinorix.helper.HttpRequest;
import com.brinorix.helper.Utill;
import com.brinorix.helper.WebServices;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONObject;

public class AddWeightAsync extends AsyncTask<Void, Void, String> {
	
	AddWeightFragment.AddWeightListener mListener;
	MultipartEntity multipart;
	Context mContext;
	boolean isNetworkError = false;

	public AddWeightAsync(Context ct, AddWeightFragment.AddWeightListener listener, MultipartEntity multi) {
		mContext = ct;
		mListener = listener;
		multipart = multi;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		try {
			result = HttpRequest.post(WebServices.WEBSERVICE_ADD_WEIGHT, multipart);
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
			Utill.showNetworkError(mContext);
			if(mListener != null)
			mListener.onError("Check your internet connectivity.");
			return;
		}
		if (Utill.isStringNullOrBlank(result)) {
			mListener.onError("Check your internet connectivity.");
			return;
		}
		try {
			JSONObject json = new JSONObject(result);
			// An "error" key takes precedence over "response". The response values are compared
			// case-sensitively, so only "failure" reads "message" and only "Success" counts as
			// success.
			if (json.has("error")) {
				String msg = json.getString("error");
				mListener.onError(msg);
			}else{
				String response = json.getString("response");
				if (response.equals("failure")) {
					String msg = json.getString("message");
					mListener.onError(msg);
				} else if (response.equals("Success")) {
					mListener.onSuccess("Successfull");
				} else {
					mListener.onError("error");
				}
			}			
		} catch (Exception e) {
			e.printStackTrace();
			// Also reached when the reply is not JSON or lacks "response" or "message".
			mListener.onError("");
		}

	}
}

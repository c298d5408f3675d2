/*
 * Posts a multipart form to whichever endpoint the caller passes in and reports the outcome to
 * TEMPURATUREHomeFragment's DeleteShareTEMPURATUREListener. Only the endpoint varies from use to
 * use; the reply handling is fixed. isNetworkError carries a failed post from doInBackground to
 * onPostExecute.
 */
package com.brinorix.healthrecords.tempurature;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinorix.helper.HttpRequest;
import com.brinorix.helper.Utill;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONObject;

public class DeleteShareTEMPURATUREAsync extends AsyncTask<Void, Void, String> {
	MultipartEntity multipart;
	Context mContext;
	boolean isNetworkError = false;
	TEMPURATUREHomeFragment.DeleteShareTEMPURATUREListener mListener;
	String webService;

	public DeleteShareTEMPURATUREAsync(Context ct,
			TEMPURATUREHomeFragment.DeleteShareTEMPURATUREListener listener, MultipartEntity multi, String web) {
		mContext = ct;
		mListener = listener;
		multipart = multi;
		this.webService = web;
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
		if (isNetworkError) {

			mListener.onError("Check your internet connectivity.");
		} else {

			if (Utill.isStringNullOrBlank(result)) {
			
				mListener.onError("Check your internet connectivity.");
			} else {
				try {
					JSONObject json = new JSONObject(result);
					// Checks run in order: an "error" field, then an exact lowercase "failure"
					// with its "message", then a case-insensitive "Success". Any other response,
					// or JSON that fails to parse, yields an empty error message.
					if (json.has("error")) {
						String msg = json.getString("error");
					
						mListener.onError(msg);
					} else {
						String responseCode = json.getString("response");
						if (responseCode.equals("failure")) {
							String msg = json.getString("message");
						
							mListener.onError(msg);
						} else if (responseCode.equalsIgnoreCase("Success")) {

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
}

/*
 * doInBackground posts the fragment's multipart form, and onPostExecute turns the reply into a
 * call on the listener. An exception thrown during the post is recorded in isNetworkError, which
 * is the only state carried from the worker phase to the UI phase.
 */
package com.brinorix.healthrecords.tempurature;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinorix.helper.HttpRequest;
import com.brinorix.helper.Utill;
import com.brinorix.helper.WebServices;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONObject;

/**
 * Posts a new temperature reading to the add endpoint and reports the outcome through
 * AddTEMPURATUREListener.
 */
public class AddTEMPURATUREAsync extends AsyncTask<Void, Void, String> {
	MultipartEntity multipart;
	Context mContext;
	boolean isNetworkError = false;
	AddTEMPURATUREFragment.AddTEMPURATUREListener mListener;

	public AddTEMPURATUREAsync(Context ct, AddTEMPURATUREFragment.AddTEMPURATUREListener listener,
			MultipartEntity multi) {
		mContext = ct;
		mListener = listener;
		multipart = multi;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		try {
			result = HttpRequest.post(WebServices.WEBSERVICE_ADD_TEMPURATURE,
					multipart);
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
			// A failed post both shows the shared network-error dialog and tells the listener,
			// whose onError closes the fragment's progress dialog.
			Utill.showNetworkError(mContext);
			if (mListener != null)
				mListener.onError("Check your internet connectivity.");
		} else {

			if (Utill.isStringNullOrBlank(result)) {
				Utill.showServerError(mContext);
				mListener.onError("Check your internet connectivity.");
			} else {
				try {
					JSONObject json = new JSONObject(result);
					// An "error" key wins over "response". Only the exact lowercase "failure"
					// reads "message", so "Failure" falls through to the generic "error" text.
					// Unparseable JSON gives an empty message.
					if (json.has("error")) {
						String msg = json.getString("error");
						mListener.onError(msg);
					} else {
						String response = json.getString("response");
						if (response.equals("failure")) {
							String msg = json.getString("message");
							mListener.onError(msg);
						} else if (response.equalsIgnoreCase("Success")) {

							mListener.onSuccess("Successfull");
						} else {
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

}

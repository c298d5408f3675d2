/*
 * Posts a multipart body to the endpoint URL the caller passes in and, on the UI thread, turns the
 * JSON reply into one listener callback. A thrown exception or a blank reply first shows a Utill
 * error view and then calls onError. A reply with an "error" key, a lowercase "failure" response,
 * an unknown response or unparsable JSON also ends in onError, and only a case-insensitive
 * "Success" calls onSuccess.
 */
package com.brinorix.healthrecords.bmi;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinorix.helper.HttpRequest;
import com.brinorix.helper.Utill;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONObject;

public class DeleteShareBMIAsync extends AsyncTask<Void, Void, String> {
	MultipartEntity multipart;
	String webService;
	Context mContext;
	BMIHomeFragment.DeleteShareBMIListener mListener;
	boolean isNetworkError = false;

	public DeleteShareBMIAsync(Context ct, BMIHomeFragment.DeleteShareBMIListener listener, MultipartEntity multi, String web) {
		mContext = ct;
		mListener = listener;
		multipart = multi;
		webService = web;
	}

	@Override
	protected String doInBackground(Void... params) {
		String response = null;
		try {
			response = HttpRequest.post(webService, multipart);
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
			mListener.onError("Check your internet connectivity.");
		} else {
			if (Utill.isStringNullOrBlank(result)) {
				Utill.showServerError(mContext);
				mListener.onError("Check your internet connectivity.");
			} else {
				try {
					JSONObject json = new JSONObject(result);

					// The "error" key is checked before "response", so a reply carrying both is
					// reported as an error.
					if (json.has("error")) {
						String msg = json.getString("error");
						mListener.onError(msg);
					} else {
						String response = json.getString("response");
						// Matched case-sensitively, so "Failure" falls through to the final branch
						// and reports an empty message.
						if (response.equals("failure")) {
							String msg = json.getString("message");
							mListener.onError(msg);
						} else if (response.equalsIgnoreCase("Success")) {
							mListener.onSuccess("Success");
						} else {
							mListener.onError("");
						}
					}
				} catch (Exception e) {
					// Malformed JSON or a missing "response" or "message" key ends here with an
					// empty message.
					e.printStackTrace();
					mListener.onError("");
				}
			}
		}

	}
}

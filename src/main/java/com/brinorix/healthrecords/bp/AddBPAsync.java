/*
 * Posts the multipart body to WebServices.WEBSERVICE_ADD_BP in the background and reports the
 * parsed reply to the listener on the UI thread. A thrown exception or a blank reply shows a Utill
 * error view before calling onError. Only an exact "Success" reply leads to
 * onSuccess("Successfull"), and every other outcome goes through onError with a message.
 */
package com.brinorix.healthrecords.bp;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinorix.helper.HttpRequest;
import com.brinorix.helper.Utill;
import com.brinorix.helper.WebServices;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONObject;

public class AddBPAsync extends AsyncTask<Void, Void, String> {
	MultipartEntity multipart;
	Context mContext;
	AddBPFragment.AddBPListener mListener;
	boolean isNetworkError = false;

	public AddBPAsync(Context ct, AddBPFragment.AddBPListener listener, MultipartEntity multi) {
		mContext = ct;
		mListener = listener;
		multipart = multi;
	}

	@Override
	protected String doInBackground(Void... params) {
		String response = null;
		try {
			response = HttpRequest.post(WebServices.WEBSERVICE_ADD_BP, multipart);
		} catch (Exception e) {
			e.printStackTrace();
			// Read later by onPostExecute to tell a failed post apart from an empty reply.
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
			if (mListener != null) {
				mListener.onError("Check your internet connectivity.");
			}
		} else {
			if (Utill.isStringNullOrBlank(result)) {
				Utill.showServerError(mContext);
				mListener.onError("Check your internet connectivity.");
			} else {
				try {
					JSONObject json = new JSONObject(result);

					// An "error" key takes precedence over any "response" value in the same reply.
					if (json.has("error")) {
						String msg = json.getString("error");
						mListener.onError(msg);
					} else {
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
					// Unparsable JSON or a missing key reports an empty message.
					e.printStackTrace();
					mListener.onError("");
				}
			}
		}

	}
}

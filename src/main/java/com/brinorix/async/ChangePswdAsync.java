/*
 * Runs the password-change post on a background thread and reports back to the My Account listener
 * on the main thread. The reply is checked in order: a thrown post, then an empty body, then an
 * "error" key, then the "response" value. A "failure" response passes the server's message on, and
 * "Success" in any case gives the fixed success text.
 */
package com.brinorix.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinorix.fragments.MyAccount;
import com.brinorix.helper.HttpRequest;
import com.brinorix.helper.Utill;
import com.brinorix.helper.WebServices;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONObject;

/**
 * Posts the new password from My Account to the change-password endpoint and maps the JSON reply
 * onto passwordChangeListener.
 */
public class ChangePswdAsync extends AsyncTask<Void, Void, String> {
	/**
	 * True only when the post threw; it lets onPostExecute tell a transport failure apart from an
	 * empty body.
	 */
	boolean isNetworkError = false;
	Context mContext;
	MultipartEntity multipart;
	MyAccount.passwordChangeListener mListener;

	public ChangePswdAsync(Context ct, MyAccount.passwordChangeListener listener, MultipartEntity multi) {
		mContext = ct;
		mListener = listener;
		multipart = multi;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		try {
			result = HttpRequest.post(WebServices.WEBSERVICE_URL_CHANGE_PASSWORD, multipart);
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

		} else if (Utill.isStringNullOrBlank(result)) {
			// An empty body, unlike a thrown post, also shows the server-error notice before the
			// listener gets the connectivity message.
			Utill.showServerError(mContext);
			mListener.onError("Check your internet connectivity.");

		} else {
			try {
				JSONObject json = new JSONObject(result);

				// Read before "response", since a reply holding only "error" would otherwise throw
				// and end in the catch.
				if (json.has("error")) {
					String msg = json.getString("error");
					mListener.onError(msg);
				} else {
					String responseCode = json.getString("response");
					// An exact match: "failure" in another case falls to the empty-message branch.
					if (responseCode.equals("failure")) {
						String msg = json.getString("message");
						mListener.onError(msg);
					} else if (responseCode.equalsIgnoreCase("Success")) {
						mListener.onSuccess("Password changed successfully.");
					} else {
						mListener.onError("");
					}
				}
			} catch (Exception e) {
				// Unparsable JSON or a missing "message" lands here: the listener gets an empty
				// message, and the exception goes to SendErrorAsync.
				e.printStackTrace();
				mListener.onError("");
				new SendErrorAsync(mContext, e).execute();
			}
		}
	}

}

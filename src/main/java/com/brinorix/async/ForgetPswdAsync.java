/*
 * Sends the forgot-password form in the background and routes the reply to whichever listener the
 * chosen constructor stored. Both callbacks test mListener first and mainListener second, so only
 * one of them is called. Any response other than "Success" (in any case) is passed on as an error
 * with the server's message. A missing message on that path, or bad JSON, gives an empty error and
 * a SendErrorAsync report.
 */
package com.brinorix.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinorix.helper.HttpRequest;
import com.brinorix.helper.Utill;
import com.brinorix.helper.WebServices;
import com.brinorix.imageslide.ForgetPasswordActivity;
import com.brinorix.imageslide.LoginIndiaActivity;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONObject;

/**
 * Posts the forgot-password form. Each constructor sets one of the two listeners, and that one
 * hears the outcome.
 */
public class ForgetPswdAsync extends AsyncTask<Void, Void, String> {
	boolean isNetworkError = false;
	Context mContext;
	MultipartEntity multipart;
	/**
	 * Each constructor sets only its own field and leaves the other null.
	 */
	LoginIndiaActivity.ForgetListener mListener;
	ForgetPasswordActivity.ForgetListenerMain mainListener;

	public ForgetPswdAsync(Context ct, LoginIndiaActivity.ForgetListener listener, MultipartEntity multi) {
		mContext = ct;
		mListener = listener;
		multipart = multi;
	}

	public ForgetPswdAsync(Context ct, ForgetPasswordActivity.ForgetListenerMain listener, MultipartEntity multi) {
		mContext = ct;
		mainListener = listener;
		multipart = multi;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		try {
			result = HttpRequest.post(WebServices.WEBSERVICE_URL_FORGOT, multipart);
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

		// A thrown post and an empty body give the same message here; no server-error notice is
		// shown.
		if (isNetworkError || Utill.isStringNullOrBlank(result)) {
			onError("Check your internet connectivity.");
		} else {
			try {
				JSONObject json = new JSONObject(result);
				String response = json.getString("response");
				if (response.equalsIgnoreCase("Success")) {
					if (mListener != null)
						mListener.onSuccess(json.optString("message"));
					else if (mainListener != null)
						mainListener.onSuccess(json.optString("message"));
				} else {
					// getString throws when a non-success reply lacks "message", and the catch
					// turns that into an empty error.
					onError(json.getString("message"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				onError("");
				new SendErrorAsync(mContext, e).execute();
			}
		}
	}

	/**
	 * Lets every error path reach whichever listener was set without repeating the null checks.
	 */
	private void onError(String msg) {
		if (mListener != null)
			mListener.onError(msg);
		else if (mainListener != null)
			mainListener.onError(msg);
	}
}

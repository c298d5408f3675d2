/*
 * Picks the endpoint by which listener field is set, posts in doInBackground, and in onPostExecute
 * reduces the reply to an error text or null before calling that same listener.
 */
package com.brinorix.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinorix.fragments.LogoutMenuFragment;
import com.brinorix.fragments.SupportFragment;
import com.brinorix.helper.HttpRequest;
import com.brinorix.helper.Utill;
import com.brinorix.helper.WebServices;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONObject;

/**
 * Posts the support form, or the feedback form when built with the feedback listener.
 */
public class SupportAsync extends AsyncTask<Void, Void, String> {
	boolean isNetworkError = false;
	Context mContext;
	MultipartEntity multipart;
	SupportFragment.SupportListener mListener;
	LogoutMenuFragment.FeedbackListener feedbackListener;

	public SupportAsync(Context ct, SupportFragment.SupportListener listener, MultipartEntity multi) {
		mContext = ct;
		mListener = listener;
		multipart = multi;
	}

	public SupportAsync(Context ct, LogoutMenuFragment.FeedbackListener listener, MultipartEntity multi) {
		mContext = ct;
		feedbackListener = listener;
		multipart = multi;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		try {
			// The choice rests on mListener alone. The feedback constructor leaves it null, and so
			// does a support constructor given a null listener, which then posts to the feedback
			// form.
			String url = mListener != null ? WebServices.WEBSERVICE_GET_SUPPORT : WebServices.WEBSERVICE_FEEDBACKFORM;
			result = HttpRequest.post(url, multipart);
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
		// null means success, and nothing in the reply is read beyond "response" and "message".
		String error = null;
		if (isNetworkError || Utill.isStringNullOrBlank(result)) {
			error = "Check your internet connectivity.";
		} else {
			try {
				JSONObject json = new JSONObject(result);
				// A non-success reply without "message" throws, and the listener gets an empty
				// text through the catch.
				if (!json.getString("response").equalsIgnoreCase("Success"))
					error = json.getString("message");
			} catch (Exception e) {
				e.printStackTrace();
				error = "";
				new SendErrorAsync(mContext, e).execute();
			}
		}
		if (mListener != null) {
			if (error == null)
				mListener.onSuccess("Success");
			else
				mListener.onError(error);
		} else if (feedbackListener != null) {
			if (error == null)
				feedbackListener.onSuccess("Success");
			else
				feedbackListener.onError(error);
		}
	}
}

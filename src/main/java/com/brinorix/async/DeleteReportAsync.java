/*
 * Posts a form to whatever endpoint URL the caller passes, so one task serves more than one
 * previous-uploads action. Unlike the other tasks it checks no "error" key: "response" alone
 * decides the outcome, matched without regard to case. The server's optional "message" goes to
 * either callback and defaults to "".
 */
package com.brinorix.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinorix.fragments.PreviousUplodFragment;
import com.brinorix.helper.HttpRequest;
import com.brinorix.helper.Utill;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONObject;

/**
 * Posts the previous-uploads form to the endpoint the caller names (delete or share) and maps the
 * JSON reply onto DeleteReportListener.
 */
public class DeleteReportAsync extends AsyncTask<Void, Void, String> {
	boolean isNetworkError = false;
	Context mContext;
	MultipartEntity multipart;
	PreviousUplodFragment.DeleteReportListener mListener;
	/**
	 * The full URL comes from the caller; the task adds nothing to it.
	 */
	String webService;

	public DeleteReportAsync(Context ct, PreviousUplodFragment.DeleteReportListener listener, MultipartEntity multi, String web) {
		mContext = ct;
		mListener = listener;
		multipart = multi;
		webService = web;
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
		} else if (Utill.isStringNullOrBlank(result)) {
			// An empty body also shows the server-error notice, which a thrown post does not.
			Utill.showServerError(mContext);
			mListener.onError("Check your internet connectivity.");
		} else {
			try {
				JSONObject json = new JSONObject(result);
				String responseCode = json.getString("response");
				if (responseCode.equalsIgnoreCase("Success")) {
					// optString keeps a missing message from throwing: {"response":"success"}
					// still reaches onSuccess, with "".
					mListener.onSuccess(json.optString("message", ""));
				} else if (responseCode.equalsIgnoreCase("failure")) {
					mListener.onError(json.optString("message", ""));
				} else {
					// Any other response value, for example "pending", is treated as an error with
					// no text.
					mListener.onError("");
				}
			} catch (Exception e) {
				// Reached on unparsable JSON or a reply without "response".
				e.printStackTrace();
				mListener.onError("");
				new SendErrorAsync(mContext, e).execute();
			}
		}
	}
}

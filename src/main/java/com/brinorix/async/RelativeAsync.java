/*
 * Posts the form in doInBackground to the url given at construction, then maps the JSON reply to a
 * listener callback in onPostExecute. One class thus serves any relatives endpoint whose reply has
 * response and message.
 */
package com.brinorix.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinorix.fragments.RelativesFragment;
import com.brinorix.helper.HttpRequest;
import com.brinorix.helper.Utill;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONObject;

/**
 * Posts a relative's form to the url the caller gives: adding, editing or deleting a relative.
 */
public class RelativeAsync extends AsyncTask<Void, Void, String> {
	boolean isNetworkError = false;
	Context mContext;
	MultipartEntity multipart;
	RelativesFragment.RelativeListener mListener;
	String webService;

	public RelativeAsync(Context ct, RelativesFragment.RelativeListener listener, MultipartEntity multi, String web) {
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

		if (isNetworkError || Utill.isStringNullOrBlank(result)) {
			mListener.onError("Check your internet connectivity.");
		} else {
			try {
				JSONObject json = new JSONObject(result);
				if (json.getString("response").equalsIgnoreCase("Success")) {
					// On success "message" is optional, and an absent one gives an empty string.
					// On any other status it is required, and if it is absent getString throws and
					// the catch gives an empty error.
					mListener.onSuccess(json.optString("message"));
				} else {
					mListener.onError(json.getString("message"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				mListener.onError("");
				new SendErrorAsync(mContext, e).execute();
			}
		}
	}
}

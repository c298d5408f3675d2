/*
 * The background thread posts to the upload endpoint, and the UI thread turns the reply into one
 * success or error message that the private onSuccess and onError forward to the listener the
 * constructor set. Success uses the server's message or a fixed default; a failure without a
 * message forwards an empty one. A blank reply also calls Utill.showServerError first, and parse
 * exceptions start SendErrorAsync.
 */
package com.brinorix.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinorix.fragments.GalleryHomeFragment;
import com.brinorix.fragments.UploadDetailReportFragment;
import com.brinorix.helper.HttpRequest;
import com.brinorix.helper.Utill;
import com.brinorix.helper.WebServices;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONObject;

/**
 * Posts one report's multipart form (its fields and the report_image file) to the upload endpoint
 * and tells whichever of the three listeners was given. Each constructor sets only one of them.
 */
public class UploadReportsAsync extends AsyncTask<Void, Void, String> {

	boolean isNetworkError = false;
	Context mContext;
	MultipartEntity multipart;
	/**
	 * At most one of these three is non-null, set by the constructor used; the others stay null.
	 */
	GalleryHomeFragment.UploadGallerySingleReportListener singleListener;
	GalleryHomeFragment.uploadAllListener allListener;
	UploadDetailReportFragment.UploadReportListener detailListener;

	/**
	 * The single gallery upload; its listener keeps the row's position itself, so -1 is passed
	 * back as the position.
	 */
	public UploadReportsAsync(Context ct, GalleryHomeFragment.UploadGallerySingleReportListener listener, MultipartEntity multi) {
		mContext = ct;
		singleListener = listener;
		multipart = multi;
	}

	public UploadReportsAsync(Context ct, GalleryHomeFragment.uploadAllListener listener, MultipartEntity multi) {
		mContext = ct;
		allListener = listener;
		multipart = multi;
	}

	public UploadReportsAsync(Context ct, UploadDetailReportFragment.UploadReportListener listener, MultipartEntity multi) {
		mContext = ct;
		detailListener = listener;
		multipart = multi;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		try {
			result = HttpRequest.post(WebServices.WEBSERVICE_URL_UPLOAD_REPORT, multipart);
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
			onError("Check your internet connectivity.");
		} else if (Utill.isStringNullOrBlank(result)) {
			Utill.showServerError(mContext);
			onError("Check your internet connectivity.");
		} else {
			try {
				JSONObject json = new JSONObject(result);
				String responseCode = json.getString("response");
				if (responseCode.equalsIgnoreCase("Success")) {
					// optString falls back to the default when "message" is absent, so a success
					// reply without it still reaches the listener.
					onSuccess(json.optString("message", "Uploaded successfully."));
				} else if (responseCode.equalsIgnoreCase("failure")) {
					onError(json.optString("message", ""));
				} else {
					// A response that is neither success nor failure, in any letter case, gives an
					// empty message.
					onError("");
				}
			} catch (Exception e) {
				e.printStackTrace();
				onError("");
				new SendErrorAsync(mContext, e).execute();
			}
		}
	}

	/**
	 * Checks the listeners in a fixed order and calls the first non-null one; if the listener
	 * passed in was null, nobody is told.
	 */
	private void onSuccess(String msg) {
		if (singleListener != null)
			singleListener.onSuccess(msg, -1);
		else if (allListener != null)
			allListener.onSuccess(msg);
		else if (detailListener != null)
			detailListener.onSuccess(msg);
	}

	/**
	 * Same dispatch as onSuccess; the single-report listener gets only the message, with no
	 * position.
	 */
	private void onError(String msg) {
		if (singleListener != null)
			singleListener.onError(msg);
		else if (allListener != null)
			allListener.onError(msg);
		else if (detailListener != null)
			detailListener.onError(msg);
	}
}

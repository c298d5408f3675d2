/*
 * Posts the caller's form once on the background thread and, on the UI thread, reads the JSON
 * reply in a fixed order: an "error" key wins, then "response" decides between the server's
 * "message", the fixed success text and an empty error. Any exception while parsing gives an empty
 * error and starts SendErrorAsync.
 */
package com.brinorix.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinorix.fragments.MedicationFragment;
import com.brinorix.helper.HttpRequest;
import com.brinorix.helper.Utill;
import com.brinorix.helper.WebServices;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONObject;

/**
 * Saves the changes to one medication (by id) and reports the outcome through the listener; on
 * success the listener gets the text it shows.
 */
public class UpdateMedicationAsync extends AsyncTask<Void, Void, String> {
	boolean isNetworkError = false;
	Context mContext;
	MultipartEntity multipart;
	MedicationFragment.UpdateMedicationListener mListener;

	public UpdateMedicationAsync(Context ct, MedicationFragment.UpdateMedicationListener listener, MultipartEntity multi) {
		mContext = ct;
		mListener = listener;
		multipart = multi;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		try {
			result = HttpRequest.post(WebServices.WEBSERVICE_UPDATE_MEDICATION, multipart);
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

		// A failed post and an empty reply get the same message.
		if (isNetworkError) {
			mListener.onError("Check your internet connectivity.");
		} else if (Utill.isStringNullOrBlank(result)) {
			mListener.onError("Check your internet connectivity.");
		} else {
			try {
				JSONObject json = new JSONObject(result);
				// An "error" key is reported even when "response" is also present.
				if (json.has("error")) {
					mListener.onError(json.getString("error"));
				} else {
					String response = json.getString("response");
					// Matched exactly here: "Failure" falls through to the empty error below; a
					// failure without "message" throws into the catch.
					if (response.equals("failure")) {
						mListener.onError(json.getString("message"));
					} else if (response.equalsIgnoreCase("Success")) {
						mListener.onSuccess("Medication updated successfully.");
					} else {
						mListener.onError("");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				mListener.onError("");
				new SendErrorAsync(mContext, e).execute();
			}
		}
	}
}

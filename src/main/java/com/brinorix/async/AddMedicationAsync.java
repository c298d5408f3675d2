/*
 * Posts the caller's multipart form to the add-medication endpoint off the main thread and, back
 * on the main thread, turns the outcome into a listener call. A thrown post or an empty reply
 * gives the connectivity message, and an "error" key or a "failure" response passes the server's
 * text on. An unexpected response gives an empty message, and a parsing exception also gives an
 * empty message and is reported via SendErrorAsync.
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
 * Adds a medication for the user and reports the outcome through the listener; on success the
 * listener gets the text it shows.
 */
public class AddMedicationAsync extends AsyncTask<Void, Void, String> {
	/**
	 * Set on the worker thread and read in onPostExecute, which AsyncTask runs only after
	 * doInBackground has returned.
	 */
	boolean isNetworkError = false;
	Context mContext;
	MultipartEntity multipart;
	MedicationFragment.AddMedicationListener mListener;

	public AddMedicationAsync(Context ct, MedicationFragment.AddMedicationListener listener, MultipartEntity multi) {
		mContext = ct;
		mListener = listener;
		multipart = multi;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		try {
			result = HttpRequest.post(WebServices.WEBSERVICE_ADD_MEDICATION, multipart);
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
			mListener.onError("Check your internet connectivity.");
		} else {
			try {
				JSONObject json = new JSONObject(result);
				// Checked before "response", so a reply carrying only an error message does not
				// throw on the missing response key.
				if (json.has("error")) {
					mListener.onError(json.getString("error"));
				} else {
					String response = json.getString("response");
					// Case-sensitive, unlike the "Success" test below: "Failure" falls through to
					// the last branch and gives an empty message.
					if (response.equals("failure")) {
						mListener.onError(json.getString("message"));
					} else if (response.equalsIgnoreCase("Success")) {
						mListener.onSuccess("Medication added successfully.");
					} else {
						mListener.onError("");
					}
				}
			} catch (Exception e) {
				// Bad JSON or a missing "message" or "response" ends here with an empty message
				// for the listener.
				e.printStackTrace();
				mListener.onError("");
				new SendErrorAsync(mContext, e).execute();
			}
		}
	}
}

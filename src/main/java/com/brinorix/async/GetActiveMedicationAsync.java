package com.brinorix.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinorix.fragments.MedicationFragment;
import com.brinorix.helper.HttpRequest;
import com.brinorix.helper.Utill;
import com.brinorix.helper.WebServices;

import java.util.Iterator;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the user's medications and hands them to the listener as the text of a JSON array, one
 * object a medication in the server's order, which MedicationFragment parses and filters by
 * status. A reply with no medication gives "[]".
 */
public class GetActiveMedicationAsync extends AsyncTask<Void, Void, String> {
	boolean isNetworkError = false;
	Context mContext;
	MultipartEntity multipart;
	MedicationFragment.UserActiveMedicationListener mListener;

	public GetActiveMedicationAsync(Context ct, MedicationFragment.UserActiveMedicationListener listener, MultipartEntity multi) {
		mContext = ct;
		mListener = listener;
		multipart = multi;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		try {
			result = HttpRequest.post(WebServices.WEBSERVICE_SHOW_MEDICATION, multipart);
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
				String response = json.getString("response");
				if (response.equalsIgnoreCase("Success")) {
					// Every key beside "response" holds one medication.
					JSONArray medications = new JSONArray();
					Iterator<String> keys = json.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						if (!key.equals("response")) {
							medications.put(json.getJSONObject(key));
						}
					}
					mListener.onSuccess(medications.toString());
				} else if (response.equals("failure")) {
					mListener.onError(json.getString("message"));
				} else {
					mListener.onError("");
				}
			} catch (Exception e) {
				e.printStackTrace();
				mListener.onError("");
				new SendErrorAsync(mContext, e).execute();
			}
		}
	}
}

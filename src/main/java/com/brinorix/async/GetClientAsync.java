/*
 * Fetches the client list in the background and turns each entry of the reply into a Clients bean.
 * The whole list is stored in AppConstant before the home listener is told "Success". Errors go to
 * the same listener's onError with the server's message, the connectivity text or "". The optional
 * completion listener is read once at the end of onPostExecute, so it must be set before the task
 * finishes.
 */
package com.brinorix.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinorix.beans.Clients;
import com.brinorix.fragments.HomeFragment;
import com.brinorix.helper.AppConstant;
import com.brinorix.helper.HttpRequest;
import com.brinorix.helper.Utill;
import com.brinorix.helper.WebServices;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONObject;

/**
 * Fetches the clients whose banners the home screen shows and stores them in AppConstant before
 * the listener hears of it. The completion listener is called after either outcome.
 */
public class GetClientAsync extends AsyncTask<Void, Void, String> {
	boolean isNetworkError = false;
	Context mContext;
	MultipartEntity multipart;
	HomeFragment.OnHomeListener mListener;
	/**
	 * Optional; when it is null there is no end-of-task call.
	 */
	HomeFragment.OnAsyncCompleteListener completeListener;

	public GetClientAsync(Context ct, HomeFragment.OnHomeListener listener, MultipartEntity multi) {
		mContext = ct;
		mListener = listener;
		multipart = multi;
	}

	public void setOnAsyncCompleteListener(HomeFragment.OnAsyncCompleteListener listener) {
		completeListener = listener;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		try {
			result = HttpRequest.post(WebServices.WEBSERVICE_GET_CLIENT, multipart);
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
				// A missing "response" throws here and ends in the catch with an empty error.
				if (json.getString("response").equalsIgnoreCase("Success")) {
					ArrayList<Clients> list = new ArrayList<Clients>();
					Iterator<String> keys = json.keys();
					// Each key other than "response" holds one client; for example, a reply with
					// "response" and two other keys gives two beans.
					while (keys.hasNext()) {
						String key = keys.next();
						if (!key.equals("response")) {
							JSONObject jObject = json.getJSONObject(key);
							Clients bean = new Clients();
							// getString throws if a client lacks any of the three fields, so the
							// whole reply fails: nothing is stored, and the listener gets an empty
							// error.
							bean.setClient_id(jObject.getString("client_id"));
							bean.setName(jObject.getString("name"));
							bean.setFile_url(jObject.getString("file_url"));
							list.add(bean);
						}
					}
					// Stored before onSuccess, so the list is already in AppConstant when the
					// listener runs.
					AppConstant.setClientList(list);
					mListener.onSuccess("Success");
				} else {
					mListener.onError(json.getString("message"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				mListener.onError("");
				new SendErrorAsync(mContext, e).execute();
			}
		}
		// Outside the if/else, so it runs after success, an error reply and a parse failure alike.
		if (completeListener != null) {
			completeListener.onAsyncComplete();
		}
	}
}

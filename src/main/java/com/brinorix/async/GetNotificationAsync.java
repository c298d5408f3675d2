/*
 * Posts the caller-built form in doInBackground. On a success reply, onPostExecute writes each
 * notification whose id is new to DatabaseHandler and then calls the listener. The beans are not
 * passed on, so the listener receives only "Success" or an error text.
 */
package com.brinorix.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinorix.beans.NotificationBean;
import com.brinorix.fragments.NotificationFragment;
import com.brinorix.helper.HttpRequest;
import com.brinorix.helper.Utill;
import com.brinorix.helper.WebServices;
import com.database.DatabaseHandler;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONObject;

/**
 * Fetches the user's notifications and saves each one that the local database does not hold yet,
 * before the listener hears of it.
 */
public class GetNotificationAsync extends AsyncTask<Void, Void, String> {
	boolean isNetworkError = false;
	Context mContext;
	MultipartEntity multipart;
	NotificationFragment.NotificationListener mListener;

	public GetNotificationAsync(Context ct, NotificationFragment.NotificationListener listener, MultipartEntity multi) {
		mContext = ct;
		mListener = listener;
		multipart = multi;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		try {
			result = HttpRequest.post(WebServices.WEBSERVICE_GET_NOTIFICATION, multipart);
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
			return;
		}
		try {
			JSONObject json = new JSONObject(result);
			if (json.getString("response").equalsIgnoreCase("Success")) {
				DatabaseHandler dataHandler = new DatabaseHandler(mContext);
				// Stored ids are read once. Adding each new id after saving also stops an id
				// repeated within one reply from being saved twice.
				ArrayList<String> savedIds = new ArrayList<String>();
				for (NotificationBean saved : dataHandler.getNotification()) {
					savedIds.add(saved.getNotification_id());
				}
				Iterator<String> keys = json.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					if (!key.equals("response")) {
						JSONObject jObject = json.getJSONObject(key);
						NotificationBean bean = new NotificationBean();
						bean.setNotification_id(jObject.getString("notification_id"));
						bean.setTitle(jObject.getString("title"));
						bean.setMessage(jObject.getString("message"));
						// url and screen_id are optional, and optString gives an empty string when
						// one is absent. Every getString field is required and throws if it is
						// missing.
						bean.setUrl(jObject.optString("url"));
						bean.setScreenID(jObject.optString("screen_id"));
						// unix seconds, as DatabaseHandler.getNotification reads them
						bean.setTimestamp(jObject.getString("timestamp"));
						bean.setStatus(jObject.getString("status"));
						// A notification whose id is already stored is skipped, not updated, so a
						// changed status from the server is not written for it.
						if (!savedIds.contains(bean.getNotification_id())) {
							dataHandler.saveNotification(bean);
							savedIds.add(bean.getNotification_id());
						}
					}
				}
				mListener.onSuccess("Success");
			} else {
				mListener.onError(json.getString("message"));
			}
		} catch (Exception e) {
			// Notifications handled before the failing entry stay saved, so the database can hold
			// part of a reply the listener was told failed.
			e.printStackTrace();
			mListener.onError("");
			new SendErrorAsync(mContext, e).execute();
		}
	}
}

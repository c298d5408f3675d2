/*
 * Runs one POST on AsyncTask's background thread, then parses the JSON reply and writes to the
 * local database on the UI thread in onPostExecute. doInBackground keeps only the body and whether
 * posting threw, through isNetworkError, and onPostExecute reads both. Bulletins reach only
 * DatabaseHandler, so the listener gets just "Success" or an error text.
 */
package com.brinorix.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinorix.beans.HealthBulletinBean;
import com.brinorix.fragments.HealthBulletinFragment;
import com.brinorix.helper.HttpRequest;
import com.brinorix.helper.Utill;
import com.brinorix.helper.WebServices;
import com.database.DatabaseHandler;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONObject;

/**
 * Fetches the health bulletins and saves each one that the local database does not hold yet,
 * before the listener hears of it.
 */
public class GetHealthBulletinAsync extends AsyncTask<Void, Void, String> {
	/**
	 * Set in doInBackground when the post throws. onPostExecute runs after doInBackground returns,
	 * so it sees the value.
	 */
	boolean isNetworkError = false;
	Context mContext;
	MultipartEntity multipart;
	HealthBulletinFragment.HealthBulletinListener mListener;

	public GetHealthBulletinAsync(Context ct, HealthBulletinFragment.HealthBulletinListener listener, MultipartEntity multi) {
		mContext = ct;
		mListener = listener;
		multipart = multi;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		try {
			result = HttpRequest.post(WebServices.WEBSERVICE_GET_HEALTH_BULLETIN, multipart);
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
				ArrayList<String> savedIds = new ArrayList<String>();
				// Stored ids are read once up front, so each reply entry is checked against this
				// list rather than against the database.
				for (HealthBulletinBean saved : dataHandler.getHealthBulletinList()) {
					savedIds.add(saved.getHealthBulletinID());
				}
				Iterator<String> keys = json.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					if (!key.equals("response")) {
						JSONObject jObject = json.getJSONObject(key);
						HealthBulletinBean bean = new HealthBulletinBean();
						bean.setHealthBulletinID(jObject.getString("health_bulletin_id"));
						bean.setHealthBulletinTxt(jObject.getString("health_bulletin_txt"));
						bean.setHealthBulletinImg(jObject.getString("health_bulletin_image"));
						bean.setHealthBulletinDate(jObject.getString("health_bulletin_date"));
						// Adding the id after saving also keeps a second entry with the same id in
						// one reply from being stored twice, so the first one met is kept.
						if (!savedIds.contains(bean.getHealthBulletinID())) {
							dataHandler.saveHealthBulletinValue(bean);
							savedIds.add(bean.getHealthBulletinID());
						}
					}
				}
				mListener.onSuccess("Success");
			} else {
				mListener.onError(json.getString("message"));
			}
		} catch (Exception e) {
			// A missing field or a non-object entry lands here after earlier bulletins were
			// already saved, so the database may hold part of a reply the listener was told
			// failed.
			e.printStackTrace();
			mListener.onError("");
			new SendErrorAsync(mContext, e).execute();
		}
	}
}

/*
 * Posts the form in doInBackground. onPostExecute builds a list that starts with the active user
 * as "Me", appends one RelativeBean per non-status entry, stores the list through
 * AppConstant.setRelativesList and then reports to whichever listener the constructor set. The two
 * constructors differ only in the listener type they take, so the same task serves the home screen
 * and the relatives screen.
 */
package com.brinorix.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinorix.beans.RelativeBean;
import com.brinorix.fragments.RelativesFragment;
import com.brinorix.helper.AppConstant;
import com.brinorix.helper.HttpRequest;
import com.brinorix.helper.Utill;
import com.brinorix.helper.WebServices;
import com.brinorix.imageslide.HOPApllication;
import com.brinorix.imageslide.HomeScreen;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONObject;

/**
 * Fetches the signed-in user's relatives and stores them in AppConstant, the user himself first
 * with relation "Me", before the listener hears of it.
 */
public class GetRelativesAsync extends AsyncTask<Void, Void, String> {
	boolean isNetworkError = false;
	Context mContext;
	MultipartEntity multipart;
	HomeScreen.GetRelativesListener mListener;
	/**
	 * Only the field matching the constructor used is set, and mListener is checked first.
	 */
	RelativesFragment.GetRelativesListener relListener;

	public GetRelativesAsync(Context ct, HomeScreen.GetRelativesListener listener, MultipartEntity multi) {
		mContext = ct;
		mListener = listener;
		multipart = multi;
	}

	public GetRelativesAsync(Context ct, RelativesFragment.GetRelativesListener listener, MultipartEntity multi) {
		mContext = ct;
		relListener = listener;
		multipart = multi;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		try {
			result = HttpRequest.post(WebServices.WEBSERVICE_URL_GETRELATIVES, multipart);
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

		ArrayList<RelativeBean> list = new ArrayList<RelativeBean>();
		RelativeBean me = new RelativeBean();
		// HOPApllication.getActiveUser() is read on the UI thread when the reply arrives, not when
		// the task starts.
		me.setUser_id(HOPApllication.getActiveUser().getUserId());
		me.setName(HOPApllication.getActiveUser().getName());
		me.setRelation("Me");
		list.add(me);

		// null means success, and any string, even an empty one, is an error to report.
		String error = null;
		if (isNetworkError || Utill.isStringNullOrBlank(result)) {
			error = "Check your internet connectivity.";
		} else {
			try {
				JSONObject json = new JSONObject(result);
				if (json.getString("response").equalsIgnoreCase("Success")) {
					Iterator<String> keys = json.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						if (!key.equals("response")) {
							JSONObject jObject = json.getJSONObject(key);
							RelativeBean bean = new RelativeBean();
							bean.setUser_id(jObject.getString("user_id"));
							bean.setName(jObject.getString("name"));
							bean.setRelation(jObject.getString("relation"));
							list.add(bean);
						}
					}
				} else {
					error = json.getString("message");
				}
			} catch (Exception e) {
				// Relatives parsed before the exception stay in the list, so AppConstant may
				// receive the user plus part of the reply.
				e.printStackTrace();
				error = "";
				new SendErrorAsync(mContext, e).execute();
			}
		}
		// The user's own entry is there even when the relatives could not be fetched.
		AppConstant.setRelativesList(list);
		// If the constructor got a null listener, the list is still stored but no one is told.
		if (mListener != null) {
			if (error == null)
				mListener.onSuccess("Success");
			else
				mListener.onError(error);
		} else if (relListener != null) {
			if (error == null)
				relListener.onSuccess("Success");
			else
				relListener.onError(error);
		}
	}
}

/*
 * Posts the caller-built form in doInBackground. onPostExecute collects the non-status keys, sorts
 * them as integers and builds one LabReportBean per key in that order. Because the keys are sorted
 * before any entry is read, the row order does not depend on the JSON key iteration order.
 */
package com.brinorix.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinorix.beans.LabReportBean;
import com.brinorix.fragments.LabTestFragment;
import com.brinorix.helper.HttpRequest;
import com.brinorix.helper.Utill;
import com.brinorix.helper.WebServices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONObject;

/**
 * Posts key, user_id and test_id to the lab report service and hands the listener the report's
 * rows in their order, or the server's message (a test whose report is not ready has none).
 */
public class GetLabReportAsync extends AsyncTask<Void, Void, String> {
	boolean isNetworkError = false;
	Context mContext;
	MultipartEntity multipart;
	LabTestFragment.LabReportListener mListener;

	public GetLabReportAsync(Context ct, LabTestFragment.LabReportListener listener, MultipartEntity multi) {
		mContext = ct;
		mListener = listener;
		multipart = multi;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		try {
			result = HttpRequest.post(WebServices.WEBSERVICE_GET_LAB_REPORTS, multipart);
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
					final ArrayList<String> rowKeys = new ArrayList<String>();
					Iterator<String> keys = json.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						// every entry beside the status is one row, keyed by its place (1, 2, ...)
						if (!key.equals("response")) {
							rowKeys.add(key);
						}
					}
					Collections.sort(rowKeys, new Comparator<String>() {
						@Override
						public int compare(String o1, String o2) {
							// Numeric comparison puts "10" after "9", while a string compare would
							// put it before "2". Any non-numeric key throws NumberFormatException
							// and sends the whole reply to the catch.
							return Integer.valueOf(o1).compareTo(Integer.valueOf(o2));
						}
					});
					ArrayList<LabReportBean> list = new ArrayList<LabReportBean>();
					for (String key : rowKeys) {
						JSONObject jObject = json.getJSONObject(key);
						LabReportBean bean = new LabReportBean();
						// Each row must have all four fields. A missing one throws JSONException,
						// and no rows reach the listener.
						bean.setParameter(jObject.getString("parameter"));
						bean.setResult(jObject.getString("result"));
						bean.setUnit(jObject.getString("unit"));
						bean.setNormal_range(jObject.getString("normal_range"));
						list.add(bean);
					}
					mListener.onSuccess(response, list);
				} else if (response.equalsIgnoreCase("failure")) {
					// This is the only branch that passes on the server's own message. A "failure"
					// reply without "message" throws here, and the listener gets an empty text
					// through the catch.
					mListener.onError(json.getString("message"));
				} else {
					// Any status other than success or failure gives an empty message.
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

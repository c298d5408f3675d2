/*
 * Posts the caller-built form in doInBackground. onPostExecute builds one LabTestBean per
 * non-status JSON entry, sorts the beans by numeric test_id and hands them on. test_date goes
 * through GetHostpitalLablAsync.getReportDate, so text it cannot convert is kept as received. An
 * empty, unreachable or unparseable reply ends in onError.
 */
package com.brinorix.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinorix.beans.LabTestBean;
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
 * Posts key, user_id and receipt_id to the lab tests service and hands the listener the tests of
 * that receipt, or an error message.
 */
public class GetLabTestsAsync extends AsyncTask<Void, Void, String> {
	boolean isNetworkError = false;
	Context mContext;
	MultipartEntity multipart;
	LabTestFragment.LabTestListener mListener;

	public GetLabTestsAsync(Context ct, LabTestFragment.LabTestListener listener, MultipartEntity multi) {
		mContext = ct;
		mListener = listener;
		multipart = multi;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		try {
			result = HttpRequest.post(WebServices.WEBSERVICE_GET_LAB_TESTS, multipart);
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

		// A thrown post and a blank body give the same text, so the listener cannot tell them
		// apart.
		if (isNetworkError) {
			mListener.onError("Check your internet connectivity.");
		} else if (Utill.isStringNullOrBlank(result)) {
			mListener.onError("Check your internet connectivity.");
		} else {
			try {
				JSONObject json = new JSONObject(result);
				String response = json.getString("response");
				if (response.equalsIgnoreCase("Success")) {
					ArrayList<LabTestBean> list = new ArrayList<LabTestBean>();
					Iterator<String> keys = json.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						// every entry beside the status is one test
						if (!key.equals("response")) {
							JSONObject jObject = json.getJSONObject(key);
							LabTestBean bean = new LabTestBean();
							bean.setTest_id(jObject.getString("test_id"));
							bean.setReceipt_id(jObject.getString("receipt_id"));
							bean.setUser_id(jObject.getString("user_id"));
							bean.setTest_name(jObject.getString("test_name"));
							// Only a display string is kept and no Date is parsed, so a malformed
							// test_date does not fail the reply as it would for receipts.
							bean.setTest_date(GetHostpitalLablAsync.getReportDate(jObject.getString("test_date")));
							bean.setStatus(jObject.getString("status"));
							list.add(bean);
						}
					}
					// in the order the lab filed them
					Collections.sort(list, new Comparator<LabTestBean>() {
						@Override
						public int compare(LabTestBean o1, LabTestBean o2) {
							// Compares test_id values as integers, so "12" follows "9", and equal
							// ids keep their key order. A non-numeric test_id throws
							// NumberFormatException, and the whole list is lost to the catch.
							return Integer.valueOf(o1.getTest_id()).compareTo(Integer.valueOf(o2.getTest_id()));
						}
					});
					mListener.onSuccess(response, list);
				} else if (response.equalsIgnoreCase("failure")) {
					// A "failure" status in any case shows the fixed no-record text, and the
					// server's message is ignored.
					mListener.onError("Sorry!! you dont have any record to view.");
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

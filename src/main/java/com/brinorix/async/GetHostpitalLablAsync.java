/*
 * Posts the caller-built form in doInBackground, and in onPostExecute turns each non-status JSON
 * entry into a HospitalBean, sorts the beans by parsed date and passes them on. Each bean carries
 * its date twice: a display string from getReportDate and a Date parsed from the same text, which
 * in this class only the sort reads. getReportDate is public and static, and the lab test and
 * optical tasks reuse it for their own dates.
 */
package com.brinorix.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinorix.beans.HospitalBean;
import com.brinorix.fragments.LabRecieptFragment;
import com.brinorix.helper.HttpRequest;
import com.brinorix.helper.Utill;
import com.brinorix.helper.WebServices;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONObject;

/**
 * Posts key and user_id (one id, or a comma list for "All") to the lab receipts service and hands
 * the listener the receipts, newest first, or an error message.
 */
public class GetHostpitalLablAsync extends AsyncTask<Void, Void, String> {
	boolean isNetworkError = false;
	Context mContext;
	MultipartEntity multipart;
	LabRecieptFragment.GetHospitalLabListener mListener;

	public GetHostpitalLablAsync(Context ct, LabRecieptFragment.GetHospitalLabListener listener, MultipartEntity multi) {
		mContext = ct;
		mListener = listener;
		multipart = multi;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		try {
			result = HttpRequest.post(WebServices.WEBSERVICE_GET_LAB_RECIEPTS, multipart);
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
					ArrayList<HospitalBean> list = new ArrayList<HospitalBean>();
					// A receipt_date that SimpleDateFormat cannot parse throws ParseException and
					// sends the whole reply to the catch below, not just that receipt.
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
					Iterator<String> keys = json.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						// every entry beside the status is one receipt
						if (!key.equals("response")) {
							JSONObject jObject = json.getJSONObject(key);
							HospitalBean bean = new HospitalBean();
							bean.setReceipt_id(jObject.getString("receipt_id"));
							bean.setUser_id(jObject.getString("user_id"));
							bean.setCenter_name(jObject.getString("center_name"));
							bean.setTests(jObject.getString("tests"));
							bean.setCount(jObject.getString("count"));
							String receiptDate = jObject.getString("receipt_date");
							bean.setReceipt_date(getReportDate(receiptDate));
							bean.setLabReportDate(df.parse(receiptDate));
							bean.setRelation(jObject.getString("relation"));
							bean.setName(jObject.getString("name"));
							list.add(bean);
						}
					}
					// newest receipts first
					Collections.sort(list, new Comparator<HospitalBean>() {
						@Override
						public int compare(HospitalBean o1, HospitalBean o2) {
							// Sorts ascending by date, and the reverse that follows makes the
							// order descending. Receipts with equal dates keep their key order in
							// the stable sort, which the reverse then flips.
							return o1.getLabReportDate().compareTo(o2.getLabReportDate());
						}
					});
					Collections.reverse(list);
					mListener.onSuccess(response, list);
				} else if (response.equalsIgnoreCase("failure")) {
					// Only "failure", in any case, gets this fixed text and the server's message
					// is not shown. Any other status gives an empty message.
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

	/**
	 * Turns "yyyy-MM-dd" into "dd-<short month>-yyyy"; other text comes back unchanged.
	 */
	public static String getReportDate(String date) {
		// Expects three dash-separated parts: parts[0] is the year, parts[1] the month as a number
		// and parts[2] the day. Too few parts, a non-numeric month or a throw from
		// Utill.getMonthNameSmall lets the empty catch return the text unchanged. A null date also
		// throws, and null is returned.
		try {
			String[] parts = date.split("-");
			String name = Utill.getMonthNameSmall(Integer.parseInt(parts[1]));
			date = parts[2] + "-" + name + "-" + parts[0];
		} catch (Exception e) {
		}
		return date;
	}
}

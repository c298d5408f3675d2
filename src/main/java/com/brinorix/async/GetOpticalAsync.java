/*
 * Posts the caller-built form in doInBackground. onPostExecute builds one opticalBean per
 * non-status JSON entry, holding its date both as a display string and as a parsed Date, then
 * sorts by that Date and reverses the list so the newest comes first. The sorted list goes first
 * to the static opticalBean.setListed and then to the listener. A missing field or an unparseable
 * date ends in onError with an empty text and an error report.
 */
package com.brinorix.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinorix.beans.opticalBean;
import com.brinorix.fragments.opticalFragment;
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
 * Posts key and user_id (one id, or a comma list for "All") to the optical records service and
 * hands the listener the records, newest first, or an error message.
 */
public class GetOpticalAsync extends AsyncTask<Void, Void, String> {
	boolean isNetworkError = false;
	Context mContext;
	MultipartEntity multipart;
	opticalFragment.GetOpticalListener mListener;

	public GetOpticalAsync(Context ct, opticalFragment.GetOpticalListener listener, MultipartEntity multi) {
		mContext = ct;
		mListener = listener;
		multipart = multi;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		try {
			result = HttpRequest.post(WebServices.WEBSERVICE_GET_OPTICAL, multipart);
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

		// A thrown post and a blank body give the same text.
		if (isNetworkError) {
			mListener.onError("Check your internet connectivity.");
		} else if (Utill.isStringNullOrBlank(result)) {
			mListener.onError("Check your internet connectivity.");
		} else {
			try {
				JSONObject json = new JSONObject(result);
				String response = json.getString("response");
				if (response.equalsIgnoreCase("Success")) {
					ArrayList<opticalBean> list = new ArrayList<opticalBean>();
					// One formatter serves every record. A date it cannot parse throws
					// ParseException, and the whole reply goes to the catch.
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
					Iterator<String> keys = json.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						// every entry beside the status is one record
						if (!key.equals("response")) {
							JSONObject jObject = json.getJSONObject(key);
							opticalBean bean = new opticalBean();
							bean.setOptical_id(jObject.getString("optical_id"));
							bean.setUser_id(jObject.getString("user_id"));
							bean.setName(jObject.getString("name"));
							bean.setRelation(jObject.getString("relation"));
							bean.setCenter_name(jObject.getString("center_name"));
							String opticalDate = jObject.getString("optical_date");
							bean.setOptical_date(GetHostpitalLablAsync.getReportDate(opticalDate));
							bean.setOpticalDateObject(df.parse(opticalDate));
							// All ten prescription fields, five for each eye, are required strings
							// and are kept as received, with no numeric parsing.
							bean.setRight_sph(jObject.getString("right_sph"));
							bean.setRight_cyl(jObject.getString("right_cyl"));
							bean.setRight_axis(jObject.getString("right_axis"));
							bean.setRight_add(jObject.getString("right_add"));
							bean.setRight_vision(jObject.getString("right_vision"));
							bean.setLeft_sph(jObject.getString("left_sph"));
							bean.setLeft_cyl(jObject.getString("left_cyl"));
							bean.setLeft_axis(jObject.getString("left_axis"));
							bean.setLeft_add(jObject.getString("left_add"));
							bean.setLeft_vision(jObject.getString("left_vision"));
							list.add(bean);
						}
					}
					// newest records first
					Collections.sort(list, new Comparator<opticalBean>() {
						@Override
						public int compare(opticalBean o1, opticalBean o2) {
							// Sorts ascending by date, and the reverse below makes the order
							// descending. Records with equal dates keep their key order until the
							// reverse flips it.
							return o1.getOpticalDateObject().compareTo(o2.getOpticalDateObject());
						}
					});
					Collections.reverse(list);
					// Called before onSuccess, so whatever setListed records is in place when the
					// listener runs. No error path calls it.
					opticalBean.setListed(list);
					mListener.onSuccess(response, list);
				} else if (response.equalsIgnoreCase("failure")) {
					// Any "failure" status, in any case, shows the fixed no-record text, and other
					// statuses give an empty one.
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

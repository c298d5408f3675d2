package com.brinorix.healthrecords.trackes.weight;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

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
 * Posts the multipart request to the view-tracker service and turns the JSON reply into weight
 * records, newest upload first.
 */
public class WeightAsync extends AsyncTask<Void, Void, String> {

	WeightHomeFragment.GetWeightListener mListener;
	MultipartEntity multipart;
	Context mContext;
	boolean isNetworkError = false;

	public WeightAsync(Context ct, WeightHomeFragment.GetWeightListener listener, MultipartEntity multi) {
		mContext = ct;
		mListener = listener;
		multipart = multi;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		try {
			result = HttpRequest.post(WebServices.WEBSERVICE_VIEW_TRACKER, multipart);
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
			if (mListener != null)
				mListener.onError("Check your internet connectivity.");
			return;
		}
		// A null or blank reply is reported the same way as a network failure.
		if (Utill.isStringNullOrBlank(result)) {
			if (mListener != null)
				mListener.onError("Check your internet connectivity.");
			return;
		}
		try {
			ArrayList<WeightBean> weightList = new ArrayList<WeightBean>();
			JSONObject json = new JSONObject(result);
			String response = json.getString("response");
			if (response.equalsIgnoreCase("Success")) {
				// Each key other than "response" holds one record; the value "Success" is the
				// response entry itself and is skipped.
				Iterator<String> iter = json.keys();
				while (iter.hasNext()) {
					String key = iter.next();
					String value = json.getString(key);
					if (!value.equalsIgnoreCase("Success")) {
						WeightBean bean = new WeightBean();
						JSONObject jObject = new JSONObject(value);
						bean.setId(jObject.getString("id"));
						bean.setWeight(jObject.getString("weight"));
						bean.setW_unit(jObject.getString("w_unit"));
						bean.setComment(jObject.getString("comment"));
						bean.setUser_id(jObject.getString("user_id"));
						String tempDT = jObject.getString("time_added");
						// timestamp is "yyyy-mm-dd hh:mm" with an optional AM/PM token, which is
						// appended to the time. A missing or malformed timestamp leaves date and
						// time unset but keeps the record.
						try {
							String timestamp = jObject.getString("timestamp");
							String[] timestampParts = timestamp.split(" ");
							bean.setWeightDate(getReportDate(timestampParts[0]));
							String tempTime = timestampParts[1];
							if (timestampParts.length > 2) {
								tempTime = tempTime + " " + timestampParts[2];
							}
							bean.setWeightTime(tempTime);
						} catch (Exception e) {
							e.printStackTrace();
						}
						String[] dateTimeParts = tempDT.split(" ");
						bean.setDateUploaded(Utill.getDateTime(dateTimeParts[0], dateTimeParts[1]));
						bean.setDeleted(jObject.getString("deleted"));
						bean.setAdded_by(jObject.getString("added_by"));
						bean.setName(jObject.getString("name"));
						weightList.add(bean);
					}
				}
				Collections.sort(weightList, new Comparator<WeightBean>() {
					@Override
					public int compare(WeightBean o1, WeightBean o2) {
						return o1.getDateUploaded().compareTo(o2.getDateUploaded());
					}
				});
				// newest upload first
				Collections.reverse(weightList);
				mListener.onSuccess(response, weightList);
			} else if (response.equalsIgnoreCase("Failure")) {
				// "Failure" means the person has no records to show.
				mListener.onError("Sorry!! you dont have any record to view.");
			} else {
				if (mListener != null)
					mListener.onError("");
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (mListener != null)
				mListener.onError("");
		}

	}

	/**
	 * Turns "yyyy-mm-dd" into "dd-<short month name>-yyyy". On any parse failure, it returns the
	 * input unchanged.
	 */
	public String getReportDate(String date) {
		try {
			String[] dateParts = date.split("-");
			String d = dateParts[2];
			String m = dateParts[1];
			String y = dateParts[0];

			String name = Utill.getMonthNameSmall(Integer.parseInt(m));
			date = d + "-" + name + "-" + y;
		} catch (Exception e) {
		}
		return date;
	}

}

/*
 * Posts the given multipart body to WebServices.WEBSERVICE_VIEW_MEASUREMENT on a background
 * thread, then on the UI thread builds a newest-first list of BMIBean entries for the listener.
 * doInBackground only records whether the post threw, and onPostExecute checks that flag before
 * anything else, so a thrown exception and a blank reply both end in the same connectivity
 * message. A "Success" reply is walked key by key, with each value that is not "Success" parsed as
 * a nested record object; any other reply ends in onError.
 */
package com.brinorix.healthrecords.bmi;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinorix.helper.HttpRequest;
import com.brinorix.helper.Utill;
import com.brinorix.helper.WebServices;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONObject;

/**
 * Fetches the saved records from the view-measurement service in the background, then turns the
 * JSON reply into BMIBean entries on the UI thread and hands them to the listener.
 */
public class BMIAsync extends AsyncTask<Void, Void, String> {
	MultipartEntity multipart;
	Context mContext;
	BMIHomeFragment.GetBMIListener mListener;
	/**
	 * Set in doInBackground and read in onPostExecute, which AsyncTask runs only after the
	 * background step has finished.
	 */
	boolean isNetworkError = false;

	public BMIAsync(Context ct, BMIHomeFragment.GetBMIListener listener, MultipartEntity multi) {
		mContext = ct;
		mListener = listener;
		multipart = multi;
	}

	@Override
	protected String doInBackground(Void... params) {
		String response = null;
		try {
			// Any exception from the post leaves response null and flags a network error.
			response = HttpRequest.post(WebServices.WEBSERVICE_VIEW_MEASUREMENT, multipart);
		} catch (Exception e) {
			e.printStackTrace();
			isNetworkError = true;
		}
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Log.e("result", "result : " + result);
		if (isNetworkError) {
			if (mListener != null) {
				mListener.onError("Check your internet connectivity.");
			}
		} else {
			if (Utill.isStringNullOrBlank(result)) {
				if (mListener != null) {
					mListener.onError("Check your internet connectivity.");
				}
			} else {
				try {
					String response;
					JSONObject json;
					ArrayList<BMIBean> bmiList = new ArrayList<BMIBean>();
					json = new JSONObject(result);
					// A missing "response" key throws here and lands in the outer catch, which
					// reports onError("").
					response = json.getString("response");
					if (response.equalsIgnoreCase("Success")) {
						Iterator<?> iter = json.keys();
						while (iter.hasNext()) {
							String key = (String) iter.next();
							String value = json.getString(key);
							// Skips the top-level "response" entry itself, whose value is
							// "Success"; every other value must be a JSON object, or the whole
							// reply fails into the outer catch.
							if (!value.equalsIgnoreCase("Success")) {
								BMIBean bean = new BMIBean();
								JSONObject jObject = new JSONObject(value);
								bean.setId(jObject.getString("id"));
								bean.setHeight(jObject.getString("height"));
								bean.setWeight(jObject.getString("weight"));
								bean.setH_unit(jObject.getString("h_unit"));
								bean.setW_unit(jObject.getString("w_unit"));
								String bmi = jObject.getString("bmi");
								try {
									double bmiFloat = Double.parseDouble(bmi);
									// Rounds to two decimals: a bmi of 23.456 gives 2345.6, which
									// rounds to 2346 and becomes 23.46; a value such as 24.5 is
									// stored as "24.5", not "24.50".
									double roundedBmi = Math.round(bmiFloat * 100) / 100.0d;
									DecimalFormat df = new DecimalFormat("###.##");
									System.out.println("kilobytes (DecimalFormat) : " + df.format(bmiFloat));
									String value3decimal_places = String.format("%.2f", bmiFloat);
									bean.setBmi(roundedBmi + "");
								} catch (Exception e) {
									// A non-numeric bmi is kept exactly as the server sent it.
									bean.setBmi(bmi);
									e.printStackTrace();
								}
								bean.setComment(jObject.getString("comment"));
								bean.setUser_id(jObject.getString("user_id"));
								String tempDT = jObject.getString("time_added");
								String tempTime = "";
								try {
									String timestamp = jObject.getString("timestamp");
									// Part 0 is the date and part 1 the time, with a third token
									// appended if present; a missing key or a timestamp with no
									// space throws and leaves the time unset, but the bean is
									// still added.
									String[] timestampParts = timestamp.split(" ");
									bean.setBmiDate(getReportDate(timestampParts[0]));
									tempTime = timestampParts[1];
									if (timestampParts.length > 2) {
										tempTime = tempTime + " " + timestampParts[2];
									}
									bean.setBmiTime(tempTime);
								} catch (Exception e) {
									e.printStackTrace();
								}
								// time_added must contain a space, or the index error escapes to
								// the outer catch and the whole list is discarded.
								String[] dateTimeParts = tempDT.split(" ");
								bean.setDateUploaded(Utill.getDateTime(dateTimeParts[0], dateTimeParts[1]));
								bean.setDeleted(jObject.getString("deleted"));
								bean.setAdded_by(jObject.getString("added_by"));
								bean.setName(jObject.getString("name"));
								bmiList.add(bean);
							} else {
								continue;
							}
						}

						// Sorts ascending by getDateUploaded's natural order, then reverses the
						// list so the largest value comes first.
						Collections.sort(bmiList, new Comparator<BMIBean>() {
							public int compare(final BMIBean o1, final BMIBean o2) {
								return o1.getDateUploaded().compareTo(o2.getDateUploaded());
							}
						});
						Collections.reverse(bmiList);
						mListener.onSuccess(response, bmiList);
						return;
					} else if (response.equalsIgnoreCase("Failure")) {
						String msg = json.getString("response");
						mListener
								.onError("Sorry!! you dont have any record to view.");
					} else {
						if (mListener != null) {
							mListener.onError("");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (mListener != null) {
						mListener.onError("");
					}
				}
			}
		}
	}

	/**
	 * Rearranges a year-month-day string into day, month name from Utill.getMonthNameSmall, and
	 * year, joined by "-".
	 */
	public String getReportDate(String date) {
		try {
			String[] dateParts = date.split("-");
			String d = dateParts[2];
			String m = dateParts[1];
			String y = dateParts[0];

			String name = Utill.getMonthNameSmall(Integer.parseInt(m));

			return d + "-" + name + "-" + y;
		} catch (Exception e) {
		}
		// Reached on any failure, such as fewer than three parts or a non-numeric month, so the
		// input comes back unchanged.
		return date;
	}
}

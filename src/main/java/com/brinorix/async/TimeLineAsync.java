/*
 * Runs one POST of the caller's multipart form on AsyncTask's background thread, then on the UI
 * thread turns every object in the reply into a TimeLineModel through the static getModel.
 * getModel fills each bean and dates the row through setMeasured or setDate, which rest on
 * parseDate and getReportDate. The rows are sorted by date and reversed, the optical beans among
 * them are handed to the static opticalBean.setListed, and only then does onSuccess run. Each
 * failure path calls onError, and an exception while parsing also starts SendErrorAsync.
 */
package com.brinorix.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinorix.beans.HospitalBean;
import com.brinorix.beans.PreviousUploadsBean;
import com.brinorix.beans.TimeLineModel;
import com.brinorix.beans.opticalBean;
import com.brinorix.fragments.TimeLineFragment;
import com.brinorix.healthrecords.bmi.BMIBean;
import com.brinorix.healthrecords.bp.BPBean;
import com.brinorix.healthrecords.cholestrol.CholestrolBean;
import com.brinorix.healthrecords.mybpgc.MYBGCBean;
import com.brinorix.healthrecords.tempurature.TEMPURATUREBean;
import com.brinorix.healthrecords.trackes.exercise.ExerciseBean;
import com.brinorix.healthrecords.trackes.weight.WeightBean;
import com.brinorix.helper.HttpRequest;
import com.brinorix.helper.Utill;
import com.brinorix.helper.WebServices;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONObject;

/**
 * Loads the timeline of one person or of several (user_id a comma list): every measurement,
 * tracker record, upload, lab receipt and optical record, each under its own key beside
 * "response" with its "type" (TimeLineModel's numbers). Each is parsed into its own bean and a
 * TimeLineModel, and the list goes to the listener newest first.
 */
public class TimeLineAsync extends AsyncTask<Void, Void, String> {
	/**
	 * Set on the background thread when the post throws; onPostExecute reads it to tell a
	 * transport failure from an empty reply, though both give the same message.
	 */
	boolean isNetworkError = false;
	Context mContext;
	MultipartEntity multipart;
	TimeLineFragment.TimelineListener mListener;

	public TimeLineAsync(Context ct, TimeLineFragment.TimelineListener listener, MultipartEntity multi) {
		mContext = ct;
		mListener = listener;
		multipart = multi;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		try {
			// Any exception here leaves result null and raises the flag, so onPostExecute sees
			// both.
			result = HttpRequest.post(WebServices.WEBSERVICE_TIMELINE, multipart);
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
				// getString throws when the key is absent, which lands in the catch below as an
				// empty error and an error report.
				String response = json.getString("response");
				if (response.equalsIgnoreCase("Success")) {
					ArrayList<TimeLineModel> list = new ArrayList<TimeLineModel>();
					// Every key other than "response" must hold an object: getJSONObject throws on
					// anything else and the catch drops the whole list, not just that record. A
					// non-numeric "type" in any record does the same.
					Iterator<String> keys = json.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						if (!key.equals("response")) {
							TimeLineModel model = getModel(json.getJSONObject(key));
							if (model != null) {
								list.add(model);
							}
						}
					}
					// newest first
					Collections.sort(list, new Comparator<TimeLineModel>() {
						@Override
						public int compare(TimeLineModel o1, TimeLineModel o2) {
							// Ascending by date; getTimeLineDate is never null here because
							// setDate swaps an unreadable date for the epoch before any model is
							// returned.
							return o1.getTimeLineDate().compareTo(o2.getTimeLineDate());
						}
					});
					// Reversing the ascending list puts the newest first and the epoch-dated rows
					// last; rows with equal dates come out in the reverse of their key order, as
					// the sort is stable.
					Collections.reverse(list);
					// its optical records, which optical_table_Fragment opens by their index
					ArrayList<opticalBean> optical = new ArrayList<opticalBean>();
					// Gathered after sorting, so the n-th bean here is the n-th optical row in
					// displayed order; setListed runs on each successful load, with an empty list
					// when there are none.
					for (TimeLineModel model : list) {
						if (model.getType() == TimeLineModel.OPTICAL) {
							optical.add((opticalBean) model.getBeanObect());
						}
					}
					opticalBean.setListed(optical);
					mListener.onSuccess(list, response);
				} else if (response.equalsIgnoreCase("failure")) {
					// A "failure" reply in any letter case is shown as having no records rather
					// than as a failed request.
					mListener.onError("Sorry!! you dont have any record to view.");
				} else {
					// Any other response value gives an empty message.
					mListener.onError("");
				}
			} catch (Exception e) {
				e.printStackTrace();
				mListener.onError("");
				// Started only after onError, on a task of its own.
				new SendErrorAsync(mContext, e).execute();
			}
		}
	}

	/**
	 * One record into its bean and its row texts. A record of a type this app does not know is
	 * left out (null).
	 */
	public static TimeLineModel getModel(JSONObject record) {
		TimeLineModel model = new TimeLineModel();
		// A missing type becomes "0"; a non-numeric one throws NumberFormatException, which is not
		// caught here.
		int type = Integer.parseInt(record.optString("type", "0"));
		model.setType(type);
		// "Name(Relation)", as the person is shown above the list; relation "null" is the user ("Me")
		String relation = record.optString("relation");
		// Relation "" gives the bare name, "null" gives "A(Me)" for name A, and "Mother" gives
		// "A(Mother)".
		if (relation.equals("")) {
			model.setName(record.optString("name"));
		} else {
			model.setName(record.optString("name") + "(" + (relation.equalsIgnoreCase("null") ? "Me" : relation) + ")");
		}
		model.setComment(record.optString("comment"));
		// Time starts empty and only setMeasured fills it, so upload, lab and optical rows keep an
		// empty time.
		model.setTime("");

		switch (type) {
		// Every measurement and tracker case calls setMeasured first, since its bean copies the
		// date and time from model; moving that call later would copy an undated model's values.
		case TimeLineModel.BMI: {
			setMeasured(model, record);
			BMIBean bean = new BMIBean();
			bean.setId(record.optString("id"));
			bean.setHeight(record.optString("height"));
			bean.setWeight(record.optString("weight"));
			bean.setH_unit(record.optString("h_unit"));
			bean.setW_unit(record.optString("w_unit"));
			String bmi = record.optString("bmi");
			// For "24.567": 2456.7 rounds to 2457 and 2457 / 100.0 gives "24.57"; "25" becomes
			// "25.0" and "24.5" stays "24.5", so two decimals is an upper bound. A value that does
			// not parse is kept as sent.
			try {
				// two decimals, as the BMI list shows it
				bmi = (Math.round(Double.parseDouble(bmi) * 100) / 100.0d) + "";
			} catch (Exception e) {
			}
			bean.setBmi(bmi);
			bean.setComment(record.optString("comment"));
			bean.setUser_id(record.optString("user_id"));
			bean.setBmiDate(model.getDate());
			bean.setBmiTime(model.getTime());
			// Same "yyyy-MM-dd HH:mm:ss" pattern that setMeasured falls back to; a differently
			// shaped time_added gives null.
			bean.setDateUploaded(parseDate(record.optString("time_added"), "yyyy-MM-dd HH:mm:ss"));
			bean.setDeleted(record.optString("deleted"));
			bean.setAdded_by(record.optString("added_by"));
			bean.setName(record.optString("name"));
			model.setBeanObect(bean);
			model.setKind("BMI");
			model.setValues("BMI " + bmi + " (" + record.optString("weight") + " " + record.optString("w_unit") + ", "
					+ record.optString("height") + " " + record.optString("h_unit") + ")");
			break;
		}
		case TimeLineModel.BP: {
			setMeasured(model, record);
			BPBean bean = new BPBean();
			bean.setId(record.optString("id"));
			bean.setSystolic(record.optString("systolic"));
			bean.setDiastolic(record.optString("diastolic"));
			bean.setPulse(record.optString("pulse"));
			bean.setIrregular_heart_beat(record.optString("irregular_heart_beat"));
			bean.setContext(record.optString("context"));
			bean.setComment(record.optString("comment"));
			bean.setUser_id(record.optString("user_id"));
			bean.setBPdate(model.getDate());
			bean.setBPtime(model.getTime());
			bean.setDateUploaded(parseDate(record.optString("time_added"), "yyyy-MM-dd HH:mm:ss"));
			bean.setDeleted(record.optString("deleted"));
			bean.setAdded_by(record.optString("added_by"));
			bean.setName(record.optString("name"));
			model.setBeanObect(bean);
			model.setKind("Blood Pressure");
			// Reads like "120/80 mmhg, Pulse 72"; an absent pulse leaves "Pulse " with nothing
			// after it, since optString gives "".
			model.setValues(record.optString("systolic") + "/" + record.optString("diastolic") + " mmhg, Pulse "
					+ record.optString("pulse"));
			break;
		}
		case TimeLineModel.CHOLESTEROL: {
			setMeasured(model, record);
			CholestrolBean bean = new CholestrolBean();
			bean.setId(record.optString("id"));
			bean.setLdl(record.optString("ldl"));
			bean.setHdl(record.optString("hdl"));
			bean.setTg(record.optString("tg"));
			bean.setTc(record.optString("tc"));
			bean.setUnit(record.optString("unit"));
			bean.setComment(record.optString("comment"));
			bean.setUser_id(record.optString("user_id"));
			bean.setColDate(model.getDate());
			bean.setColTime(model.getTime());
			bean.setDateUploaded(parseDate(record.optString("time_added"), "yyyy-MM-dd HH:mm:ss"));
			bean.setDeleted(record.optString("deleted"));
			bean.setAdded_by(record.optString("added_by"));
			bean.setName(record.optString("name"));
			model.setBeanObect(bean);
			model.setKind("Cholesterol");
			// The unit follows TC only, e.g. "LDL 100, HDL 50, TG 150, TC 180 mg/dL".
			model.setValues("LDL " + record.optString("ldl") + ", HDL " + record.optString("hdl") + ", TG "
					+ record.optString("tg") + ", TC " + record.optString("tc") + " " + record.optString("unit"));
			break;
		}
		case TimeLineModel.GLUCOSE: {
			setMeasured(model, record);
			MYBGCBean bean = new MYBGCBean();
			bean.setId(record.optString("id"));
			bean.setValue(record.optString("value"));
			bean.setUnit(record.optString("unit"));
			// The record's "context" key feeds the glucose context here and, below, the bracketed
			// part of the row text.
			bean.setGlucoseContext(record.optString("context"));
			bean.setInsulin(record.optString("insulin"));
			bean.setComment(record.optString("comment"));
			bean.setUser_id(record.optString("user_id"));
			bean.setGlucoseDate(model.getDate());
			bean.setGlucoseTime(model.getTime());
			bean.setDateUploaded(parseDate(record.optString("time_added"), "yyyy-MM-dd HH:mm:ss"));
			bean.setDeleted(record.optString("deleted"));
			bean.setAdded_by(record.optString("added_by"));
			bean.setName(record.optString("name"));
			model.setBeanObect(bean);
			model.setKind("Blood Glucose");
			model.setValues(record.optString("value") + " " + record.optString("unit") + " ("
					+ record.optString("context") + ")");
			break;
		}
		case TimeLineModel.TEMPERATURE: {
			setMeasured(model, record);
			TEMPURATUREBean bean = new TEMPURATUREBean();
			bean.setId(record.optString("id"));
			bean.setValue(record.optString("value"));
			bean.setUnit(record.optString("unit"));
			bean.setComment(record.optString("comment"));
			bean.setUser_id(record.optString("user_id"));
			bean.setTempdate(model.getDate());
			bean.setTemptime(model.getTime());
			bean.setDateUploaded(parseDate(record.optString("time_added"), "yyyy-MM-dd HH:mm:ss"));
			bean.setDeleted(record.optString("deleted"));
			bean.setAdded_by(record.optString("added_by"));
			bean.setName(record.optString("name"));
			model.setBeanObect(bean);
			model.setKind("Temperature");
			model.setValues(record.optString("value") + " " + record.optString("unit"));
			break;
		}
		case TimeLineModel.WEIGHT: {
			setMeasured(model, record);
			WeightBean bean = new WeightBean();
			bean.setId(record.optString("id"));
			bean.setWeight(record.optString("weight"));
			bean.setW_unit(record.optString("w_unit"));
			bean.setComment(record.optString("comment"));
			bean.setUser_id(record.optString("user_id"));
			bean.setWeightDate(model.getDate());
			bean.setWeightTime(model.getTime());
			bean.setDateUploaded(parseDate(record.optString("time_added"), "yyyy-MM-dd HH:mm:ss"));
			bean.setDeleted(record.optString("deleted"));
			bean.setAdded_by(record.optString("added_by"));
			bean.setName(record.optString("name"));
			model.setBeanObect(bean);
			model.setKind("Weight");
			model.setValues(record.optString("weight") + " " + record.optString("w_unit"));
			break;
		}
		case TimeLineModel.EXERCISE: {
			setMeasured(model, record);
			ExerciseBean bean = new ExerciseBean();
			bean.setId(record.optString("id"));
			bean.setmActivity(record.optString("activity"));
			bean.setDuration(record.optString("duration"));
			bean.setDur_unit(record.optString("dur_unit"));
			bean.setDistance(record.optString("distance"));
			bean.setDis_unit(record.optString("dis_unit"));
			bean.setStep(record.optString("step"));
			bean.setCalories_burned(record.optString("calories_burned"));
			bean.setComment(record.optString("comment"));
			bean.setUser_id(record.optString("user_id"));
			bean.setExerDate(model.getDate());
			bean.setExerTime(model.getTime());
			bean.setDateUploaded(parseDate(record.optString("time_added"), "yyyy-MM-dd HH:mm:ss"));
			bean.setDeleted(record.optString("deleted"));
			bean.setAdded_by(record.optString("added_by"));
			bean.setName(record.optString("name"));
			model.setBeanObect(bean);
			model.setKind("Exercise");
			model.setValues(record.optString("activity") + ", " + record.optString("duration") + " "
					+ record.optString("dur_unit"));
			break;
		}
		case TimeLineModel.UPLOAD: {
			// Uploads skip setMeasured: their date comes from time_uploaded, with report_date as
			// the fallback.
			PreviousUploadsBean bean = new PreviousUploadsBean();
			bean.setReport_ids(record.optString("report_ids"));
			bean.setUser_id(record.optString("user_id"));
			bean.setReport_name(record.optString("report_name"));
			bean.setReport_type(record.optString("report_type"));
			bean.setFile_url(record.optString("file_url"));
			bean.setComment(record.optString("comment"));
			bean.setName(record.optString("name"));
			bean.setRelation(record.optString("relation"));
			String uploaded = record.optString("time_uploaded");
			// split(" ")[0] keeps the date part of "yyyy-MM-dd HH:mm:ss"; an empty time_uploaded
			// yields "", which getReportDate returns unchanged and parseDate turns into null.
			bean.setTime_uploaded(getReportDate(uploaded.split(" ")[0]));
			bean.setUpLoadDateObject(parseDate(uploaded.split(" ")[0], "yyyy-MM-dd"));
			bean.setReport_date(getReportDate(record.optString("report_date")));
			bean.setReportDateObject(parseDate(record.optString("report_date"), "yyyy-MM-dd"));
			model.setBeanObect(bean);
			// placed at the moment it was uploaded
			Date date = parseDate(uploaded, "yyyy-MM-dd HH:mm:ss");
			// When the full upload timestamp fails, the report date stands in; if that is null
			// too, setDate uses the epoch.
			if (date == null) {
				date = bean.getReportDateObject();
			}
			setDate(model, date, false);
			model.setKind("Report");
			String values = record.optString("report_name");
			// The type is bracketed only when present: "Scan (X-Ray)" or just "Scan".
			if (!record.optString("report_type").equals("")) {
				values += " (" + record.optString("report_type") + ")";
			}
			model.setValues(values);
			break;
		}
		case TimeLineModel.LAB: {
			HospitalBean bean = new HospitalBean();
			bean.setReceipt_id(record.optString("receipt_id"));
			bean.setUser_id(record.optString("user_id"));
			bean.setCenter_name(record.optString("center_name"));
			bean.setTests(record.optString("tests"));
			bean.setCount(record.optString("count"));
			// Lab receipts carry a date only, so the row has no time; a receipt_date not in
			// "yyyy-MM-dd" leaves the bean's date null and the row at the epoch.
			Date date = parseDate(record.optString("receipt_date"), "yyyy-MM-dd");
			bean.setReceipt_date(getReportDate(record.optString("receipt_date")));
			bean.setLabReportDate(date);
			bean.setRelation(record.optString("relation"));
			bean.setName(record.optString("name"));
			model.setBeanObect(bean);
			setDate(model, date, false);
			model.setKind("Lab Receipt");
			model.setValues(record.optString("center_name") + ": " + record.optString("tests") + " (" + record.optString("count")
					+ " Reports)");
			break;
		}
		case TimeLineModel.OPTICAL: {
			opticalBean bean = new opticalBean();
			bean.setOptical_id(record.optString("optical_id"));
			bean.setUser_id(record.optString("user_id"));
			bean.setName(record.optString("name"));
			bean.setRelation(record.optString("relation"));
			bean.setCenter_name(record.optString("center_name"));
			// Same date handling as lab receipts, read from optical_date.
			Date date = parseDate(record.optString("optical_date"), "yyyy-MM-dd");
			bean.setOptical_date(getReportDate(record.optString("optical_date")));
			bean.setOpticalDateObject(date);
			bean.setRight_sph(record.optString("right_sph"));
			bean.setRight_cyl(record.optString("right_cyl"));
			bean.setRight_axis(record.optString("right_axis"));
			bean.setRight_add(record.optString("right_add"));
			bean.setRight_vision(record.optString("right_vision"));
			bean.setLeft_sph(record.optString("left_sph"));
			bean.setLeft_cyl(record.optString("left_cyl"));
			bean.setLeft_axis(record.optString("left_axis"));
			bean.setLeft_add(record.optString("left_add"));
			bean.setLeft_vision(record.optString("left_vision"));
			model.setBeanObect(bean);
			setDate(model, date, false);
			model.setKind("Optical");
			// Reads like "Center: Right -1.25/-0.50 x90, Left -1.00/-0.25 x85"; add and vision go
			// only into the bean.
			model.setValues(record.optString("center_name") + ": Right " + record.optString("right_sph") + "/"
					+ record.optString("right_cyl") + " x" + record.optString("right_axis") + ", Left " + record.optString("left_sph")
					+ "/" + record.optString("left_cyl") + " x" + record.optString("left_axis"));
			break;
		}
		default:
			// Returned before any bean is built; the half-filled model is discarded.
			return null;
		}
		return model;
	}

	/**
	 * A measurement or tracker record is placed at the date and time the user gave
	 * ("yyyy-MM-dd hh:mm AM"), or, failing that, when it was stored.
	 */
	private static void setMeasured(TimeLineModel model, JSONObject record) {
		// Example: "2021-03-07 02:05 PM" reads as 14:05 on that day; a 24-hour "2021-03-07 14:05"
		// has no AM/PM marker, fails, and falls back to time_added.
		Date date = parseDate(record.optString("timestamp"), "yyyy-MM-dd hh:mm a");
		if (date == null) {
			date = parseDate(record.optString("time_added"), "yyyy-MM-dd HH:mm:ss");
		}
		setDate(model, date, true);
	}

	/**
	 * Sets the sort key, the display date (formatted as "yyyy-MM-dd" and then reshaped by
	 * getReportDate) and, with withTime, a 12-hour time: 14:05 on 7 March 2021 passes "2021-03-07"
	 * to getReportDate and gives "02:05 PM". Both formats use the device's default time zone, as
	 * parseDate does, so clock values survive the round trip.
	 */
	private static void setDate(TimeLineModel model, Date date, boolean withTime) {
		if (date == null) {
			// keeps the filter's sort from failing on an unreadable date
			date = new Date(0);
		}
		model.setTimeLineDate(date);
		// Locale.ENGLISH keeps digits and the AM/PM marker in English whatever the device
		// language, matching the patterns parsed elsewhere here.
		model.setDate(getReportDate(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date)));
		if (withTime) {
			model.setTime(new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(date));
		}
	}

	/** The text read by the pattern, or null when it does not fit. */
	public static Date parseDate(String text, String pattern) {
		// parse reads from the start and ignores trailing text, and SimpleDateFormat is lenient by
		// default, so "2021-02-30" becomes 2 March 2021 instead of null. Callers pass optString
		// results, which are never null.
		try {
			return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	// turns "yyyy-MM-dd" into "dd-<short month>-yyyy", leaves the input unchanged on failure
	public static String getReportDate(String date) {
		// Example: "2021-03-07" gives "07-" + getMonthNameSmall(3) + "-2021". Fewer than three
		// parts or a non-numeric month throws and the input comes back as is, so "" stays "".
		// Extra parts are ignored and the day is not checked.
		try {
			String[] dateParts = date.split("-");
			String name = Utill.getMonthNameSmall(Integer.parseInt(dateParts[1]));
			return dateParts[2] + "-" + name + "-" + dateParts[0];
		} catch (Exception e) {
		}
		return date;
	}
}

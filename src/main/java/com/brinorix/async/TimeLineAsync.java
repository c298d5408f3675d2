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
				String response = json.getString("response");
				if (response.equalsIgnoreCase("Success")) {
					ArrayList<TimeLineModel> list = new ArrayList<TimeLineModel>();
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
							return o1.getTimeLineDate().compareTo(o2.getTimeLineDate());
						}
					});
					Collections.reverse(list);
					// its optical records, which optical_table_Fragment opens by their index
					ArrayList<opticalBean> optical = new ArrayList<opticalBean>();
					for (TimeLineModel model : list) {
						if (model.getType() == TimeLineModel.OPTICAL) {
							optical.add((opticalBean) model.getBeanObect());
						}
					}
					opticalBean.setListed(optical);
					mListener.onSuccess(list, response);
				} else if (response.equalsIgnoreCase("failure")) {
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
	 * One record into its bean and its row texts. A record of a type this app does not know is
	 * left out (null).
	 */
	public static TimeLineModel getModel(JSONObject r) {
		TimeLineModel model = new TimeLineModel();
		int type = Integer.parseInt(r.optString("type", "0"));
		model.setType(type);
		// "Name(Relation)", as the person is shown above the list; relation "null" is the user ("Me")
		String relation = r.optString("relation");
		if (relation.equals("")) {
			model.setName(r.optString("name"));
		} else {
			model.setName(r.optString("name") + "(" + (relation.equalsIgnoreCase("null") ? "Me" : relation) + ")");
		}
		model.setComment(r.optString("comment"));
		model.setTime("");

		switch (type) {
		case TimeLineModel.BMI: {
			setMeasured(model, r);
			BMIBean bean = new BMIBean();
			bean.setId(r.optString("id"));
			bean.setHeight(r.optString("height"));
			bean.setWeight(r.optString("weight"));
			bean.setH_unit(r.optString("h_unit"));
			bean.setW_unit(r.optString("w_unit"));
			String bmi = r.optString("bmi");
			try {
				// two decimals, as the BMI list shows it
				bmi = (Math.round(Double.parseDouble(bmi) * 100) / 100.0d) + "";
			} catch (Exception e) {
			}
			bean.setBmi(bmi);
			bean.setComment(r.optString("comment"));
			bean.setUser_id(r.optString("user_id"));
			bean.setBmiDate(model.getDate());
			bean.setBmiTime(model.getTime());
			bean.setDateUploaded(parseDate(r.optString("time_added"), "yyyy-MM-dd HH:mm:ss"));
			bean.setDeleted(r.optString("deleted"));
			bean.setAdded_by(r.optString("added_by"));
			bean.setName(r.optString("name"));
			model.setBeanObect(bean);
			model.setKind("BMI");
			model.setValues("BMI " + bmi + " (" + r.optString("weight") + " " + r.optString("w_unit") + ", "
					+ r.optString("height") + " " + r.optString("h_unit") + ")");
			break;
		}
		case TimeLineModel.BP: {
			setMeasured(model, r);
			BPBean bean = new BPBean();
			bean.setId(r.optString("id"));
			bean.setSystolic(r.optString("systolic"));
			bean.setDiastolic(r.optString("diastolic"));
			bean.setPulse(r.optString("pulse"));
			bean.setIrregular_heart_beat(r.optString("irregular_heart_beat"));
			bean.setContext(r.optString("context"));
			bean.setComment(r.optString("comment"));
			bean.setUser_id(r.optString("user_id"));
			bean.setBPdate(model.getDate());
			bean.setBPtime(model.getTime());
			bean.setDateUploaded(parseDate(r.optString("time_added"), "yyyy-MM-dd HH:mm:ss"));
			bean.setDeleted(r.optString("deleted"));
			bean.setAdded_by(r.optString("added_by"));
			bean.setName(r.optString("name"));
			model.setBeanObect(bean);
			model.setKind("Blood Pressure");
			model.setValues(r.optString("systolic") + "/" + r.optString("diastolic") + " mmhg, Pulse "
					+ r.optString("pulse"));
			break;
		}
		case TimeLineModel.CHOLESTEROL: {
			setMeasured(model, r);
			CholestrolBean bean = new CholestrolBean();
			bean.setId(r.optString("id"));
			bean.setLdl(r.optString("ldl"));
			bean.setHdl(r.optString("hdl"));
			bean.setTg(r.optString("tg"));
			bean.setTc(r.optString("tc"));
			bean.setUnit(r.optString("unit"));
			bean.setComment(r.optString("comment"));
			bean.setUser_id(r.optString("user_id"));
			bean.setColDate(model.getDate());
			bean.setColTime(model.getTime());
			bean.setDateUploaded(parseDate(r.optString("time_added"), "yyyy-MM-dd HH:mm:ss"));
			bean.setDeleted(r.optString("deleted"));
			bean.setAdded_by(r.optString("added_by"));
			bean.setName(r.optString("name"));
			model.setBeanObect(bean);
			model.setKind("Cholesterol");
			model.setValues("LDL " + r.optString("ldl") + ", HDL " + r.optString("hdl") + ", TG " + r.optString("tg")
					+ ", TC " + r.optString("tc") + " " + r.optString("unit"));
			break;
		}
		case TimeLineModel.GLUCOSE: {
			setMeasured(model, r);
			MYBGCBean bean = new MYBGCBean();
			bean.setId(r.optString("id"));
			bean.setValue(r.optString("value"));
			bean.setUnit(r.optString("unit"));
			bean.setGlucoseContext(r.optString("context"));
			bean.setInsulin(r.optString("insulin"));
			bean.setComment(r.optString("comment"));
			bean.setUser_id(r.optString("user_id"));
			bean.setGlucoseDate(model.getDate());
			bean.setGlucoseTime(model.getTime());
			bean.setDateUploaded(parseDate(r.optString("time_added"), "yyyy-MM-dd HH:mm:ss"));
			bean.setDeleted(r.optString("deleted"));
			bean.setAdded_by(r.optString("added_by"));
			bean.setName(r.optString("name"));
			model.setBeanObect(bean);
			model.setKind("Blood Glucose");
			model.setValues(r.optString("value") + " " + r.optString("unit") + " (" + r.optString("context") + ")");
			break;
		}
		case TimeLineModel.TEMPERATURE: {
			setMeasured(model, r);
			TEMPURATUREBean bean = new TEMPURATUREBean();
			bean.setId(r.optString("id"));
			bean.setValue(r.optString("value"));
			bean.setUnit(r.optString("unit"));
			bean.setComment(r.optString("comment"));
			bean.setUser_id(r.optString("user_id"));
			bean.setTempdate(model.getDate());
			bean.setTemptime(model.getTime());
			bean.setDateUploaded(parseDate(r.optString("time_added"), "yyyy-MM-dd HH:mm:ss"));
			bean.setDeleted(r.optString("deleted"));
			bean.setAdded_by(r.optString("added_by"));
			bean.setName(r.optString("name"));
			model.setBeanObect(bean);
			model.setKind("Temperature");
			model.setValues(r.optString("value") + " " + r.optString("unit"));
			break;
		}
		case TimeLineModel.WEIGHT: {
			setMeasured(model, r);
			WeightBean bean = new WeightBean();
			bean.setId(r.optString("id"));
			bean.setWeight(r.optString("weight"));
			bean.setW_unit(r.optString("w_unit"));
			bean.setComment(r.optString("comment"));
			bean.setUser_id(r.optString("user_id"));
			bean.setWeightDate(model.getDate());
			bean.setWeightTime(model.getTime());
			bean.setDateUploaded(parseDate(r.optString("time_added"), "yyyy-MM-dd HH:mm:ss"));
			bean.setDeleted(r.optString("deleted"));
			bean.setAdded_by(r.optString("added_by"));
			bean.setName(r.optString("name"));
			model.setBeanObect(bean);
			model.setKind("Weight");
			model.setValues(r.optString("weight") + " " + r.optString("w_unit"));
			break;
		}
		case TimeLineModel.EXERCISE: {
			setMeasured(model, r);
			ExerciseBean bean = new ExerciseBean();
			bean.setId(r.optString("id"));
			bean.setmActivity(r.optString("activity"));
			bean.setDuration(r.optString("duration"));
			bean.setDur_unit(r.optString("dur_unit"));
			bean.setDistance(r.optString("distance"));
			bean.setDis_unit(r.optString("dis_unit"));
			bean.setStep(r.optString("step"));
			bean.setCalories_burned(r.optString("calories_burned"));
			bean.setComment(r.optString("comment"));
			bean.setUser_id(r.optString("user_id"));
			bean.setExerDate(model.getDate());
			bean.setExerTime(model.getTime());
			bean.setDateUploaded(parseDate(r.optString("time_added"), "yyyy-MM-dd HH:mm:ss"));
			bean.setDeleted(r.optString("deleted"));
			bean.setAdded_by(r.optString("added_by"));
			bean.setName(r.optString("name"));
			model.setBeanObect(bean);
			model.setKind("Exercise");
			model.setValues(r.optString("activity") + ", " + r.optString("duration") + " " + r.optString("dur_unit"));
			break;
		}
		case TimeLineModel.UPLOAD: {
			PreviousUploadsBean bean = new PreviousUploadsBean();
			bean.setReport_ids(r.optString("report_ids"));
			bean.setUser_id(r.optString("user_id"));
			bean.setReport_name(r.optString("report_name"));
			bean.setReport_type(r.optString("report_type"));
			bean.setFile_url(r.optString("file_url"));
			bean.setComment(r.optString("comment"));
			bean.setName(r.optString("name"));
			bean.setRelation(r.optString("relation"));
			String uploaded = r.optString("time_uploaded");
			bean.setTime_uploaded(getReportDate(uploaded.split(" ")[0]));
			bean.setUpLoadDateObject(parseDate(uploaded.split(" ")[0], "yyyy-MM-dd"));
			bean.setReport_date(getReportDate(r.optString("report_date")));
			bean.setReportDateObject(parseDate(r.optString("report_date"), "yyyy-MM-dd"));
			model.setBeanObect(bean);
			// placed at the moment it was uploaded
			Date date = parseDate(uploaded, "yyyy-MM-dd HH:mm:ss");
			if (date == null) {
				date = bean.getReportDateObject();
			}
			setDate(model, date, false);
			model.setKind("Report");
			String values = r.optString("report_name");
			if (!r.optString("report_type").equals("")) {
				values += " (" + r.optString("report_type") + ")";
			}
			model.setValues(values);
			break;
		}
		case TimeLineModel.LAB: {
			HospitalBean bean = new HospitalBean();
			bean.setReceipt_id(r.optString("receipt_id"));
			bean.setUser_id(r.optString("user_id"));
			bean.setCenter_name(r.optString("center_name"));
			bean.setTests(r.optString("tests"));
			bean.setCount(r.optString("count"));
			Date date = parseDate(r.optString("receipt_date"), "yyyy-MM-dd");
			bean.setReceipt_date(getReportDate(r.optString("receipt_date")));
			bean.setLabReportDate(date);
			bean.setRelation(r.optString("relation"));
			bean.setName(r.optString("name"));
			model.setBeanObect(bean);
			setDate(model, date, false);
			model.setKind("Lab Receipt");
			model.setValues(r.optString("center_name") + ": " + r.optString("tests") + " (" + r.optString("count")
					+ " Reports)");
			break;
		}
		case TimeLineModel.OPTICAL: {
			opticalBean bean = new opticalBean();
			bean.setOptical_id(r.optString("optical_id"));
			bean.setUser_id(r.optString("user_id"));
			bean.setName(r.optString("name"));
			bean.setRelation(r.optString("relation"));
			bean.setCenter_name(r.optString("center_name"));
			Date date = parseDate(r.optString("optical_date"), "yyyy-MM-dd");
			bean.setOptical_date(getReportDate(r.optString("optical_date")));
			bean.setOpticalDateObject(date);
			bean.setRight_sph(r.optString("right_sph"));
			bean.setRight_cyl(r.optString("right_cyl"));
			bean.setRight_axis(r.optString("right_axis"));
			bean.setRight_add(r.optString("right_add"));
			bean.setRight_vision(r.optString("right_vision"));
			bean.setLeft_sph(r.optString("left_sph"));
			bean.setLeft_cyl(r.optString("left_cyl"));
			bean.setLeft_axis(r.optString("left_axis"));
			bean.setLeft_add(r.optString("left_add"));
			bean.setLeft_vision(r.optString("left_vision"));
			model.setBeanObect(bean);
			setDate(model, date, false);
			model.setKind("Optical");
			model.setValues(r.optString("center_name") + ": Right " + r.optString("right_sph") + "/"
					+ r.optString("right_cyl") + " x" + r.optString("right_axis") + ", Left " + r.optString("left_sph")
					+ "/" + r.optString("left_cyl") + " x" + r.optString("left_axis"));
			break;
		}
		default:
			return null;
		}
		return model;
	}

	/**
	 * A measurement or tracker record is placed at the date and time the user gave
	 * ("yyyy-MM-dd hh:mm AM"), or, failing that, when it was stored.
	 */
	private static void setMeasured(TimeLineModel model, JSONObject r) {
		Date date = parseDate(r.optString("timestamp"), "yyyy-MM-dd hh:mm a");
		if (date == null) {
			date = parseDate(r.optString("time_added"), "yyyy-MM-dd HH:mm:ss");
		}
		setDate(model, date, true);
	}

	private static void setDate(TimeLineModel model, Date date, boolean withTime) {
		if (date == null) {
			// keeps the filter's sort from failing on an unreadable date
			date = new Date(0);
		}
		model.setTimeLineDate(date);
		model.setDate(getReportDate(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date)));
		if (withTime) {
			model.setTime(new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(date));
		}
	}

	/** The text read by the pattern, or null when it does not fit. */
	public static Date parseDate(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	// turns "yyyy-MM-dd" into "dd-<short month>-yyyy", leaves the input unchanged on failure
	public static String getReportDate(String date) {
		try {
			String[] dateParts = date.split("-");
			String name = Utill.getMonthNameSmall(Integer.parseInt(dateParts[1]));
			return dateParts[2] + "-" + name + "-" + dateParts[0];
		} catch (Exception e) {
		}
		return date;
	}
}

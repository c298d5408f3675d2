/*
 * Runs one POST of the caller's multipart body on a background thread, then turns the reply into
 * BPBean readings on the UI thread. doInBackground only keeps the raw reply or sets
 * isNetworkError, and onPostExecute reads that flag after the background step ends, an order
 * AsyncTask provides. Each reading's display date goes through getReportDate, and the list is
 * sorted on the upload time built from time_added.
 */
package com.brinorix.healthrecords.bp;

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
 * Posts the multipart to the view-measurement service and passes the listener a list of readings
 * ordered newest upload first, or an error message.
 */
public class BPAsync extends AsyncTask<Void, Void, String> {

/**
 * Set on the worker thread when the POST throws; it separates a failed request from an empty
 * reply, though the listener gets the same message for both.
 */
boolean isNetworkError = false;
Context mContext;
MultipartEntity multipart;

BPHomeFragment.GetBPListener mListener;

public BPAsync(Context ct, BPHomeFragment.GetBPListener listener, MultipartEntity multi)
{
	this.mContext = ct;
	this.mListener = listener;
	this.multipart = multi;
}

@Override
protected String doInBackground(Void... params) {
	String result = null;
	
	try {
		result = HttpRequest.post(WebServices.WEBSERVICE_VIEW_MEASUREMENT, multipart);
	} catch (Exception e) {
		e.printStackTrace();
		this.isNetworkError = true;
	}
	
	return result;
}

@Override
protected void onPostExecute(String result) {
	super.onPostExecute(result);
	Log.e("result","result : "+result);
	if(this.isNetworkError)
	{	
		if(mListener!=null)
			mListener.onError("Check your internet connectivity.");
	}
	else if (Utill.isStringNullOrBlank(result)) {
		if(mListener!=null)
			mListener.onError("Check your internet connectivity.");
	}
	else {
		try {
			
			ArrayList<BPBean> BPList = new  ArrayList<BPBean>();
			JSONObject json = new JSONObject(result);
			String response = json.getString("response");
			// Only a status of "Success", in any case, is parsed; "Failure" means no records, and
			// any other status gives an empty error message.
			if(response.equalsIgnoreCase("Success"))
			{
				Iterator<String> iter = json.keys();
				while (iter.hasNext()) {
				    String key = iter.next();
				    String value = json.getString(key);
				    // Every top-level key except the status holds one reading as a nested JSON
				    // string. The entry whose value is "Success", in any case, is skipped as the
				    // status itself.
				    if(!value.equalsIgnoreCase("Success"))
				    {
				    	BPBean bean = new BPBean();
					    JSONObject jObject = new JSONObject(value);

					    bean.setId(jObject.getString("id"));
					    bean.setSystolic(jObject.getString("systolic"));
					    bean.setDiastolic(jObject.getString("diastolic"));
					    bean.setPulse(jObject.getString("pulse"));
					    bean.setIrregular_heart_beat(jObject.getString("irregular_heart_beat"));
					    bean.setContext(jObject.getString("context"));
					    bean.setComment(jObject.getString("comment"));
					    bean.setUser_id(jObject.getString("user_id"));

					    String tempDT = jObject.getString("time_added");
					    // Display date and time come from timestamp split on spaces: "D T" gives
					    // time T, and "D T AM" gives "T AM". A timestamp with no space sets the
					    // date, then throws on the missing time part, which is swallowed and
					    // leaves the time unset.
					    try {
					    	String timestamp =jObject.getString("timestamp");

					    	String[] timestampParts = timestamp.split(" ");

					    	bean.setBPdate(getReportDate(timestampParts[0]));

					    	String tempTime = timestampParts[1];

					    	if(timestampParts.length>2)
					    		tempTime = tempTime +" "+timestampParts[2];

					    	bean.setBPtime(tempTime);


						}
						catch (Exception e) {
							e.printStackTrace();
						}
						// Unlike timestamp, time_added has no local catch, so if it lacks a space
						// the outer catch reports an empty error and the whole list is dropped.
						String[] dateTimeParts = tempDT.split(" ");
						//0=date ,1= time
					    bean.setDateUploaded(Utill.getDateTime(dateTimeParts[0],dateTimeParts[1]));


					    bean.setDeleted(jObject.getString("deleted"));
					    bean.setAdded_by(jObject.getString("added_by"));

					    bean.setName(jObject.getString("name"));
					    
					    BPList.add(bean);
				    }
				}
				// Sorting ascending by upload time and then reversing gives newest first; readings
				// with equal upload times come out in reverse of their key order.
				Collections.sort(BPList,new Comparator<BPBean>() {
				    public int compare(BPBean o1, BPBean o2) {
				        return o1.getDateUploaded().compareTo(o2.getDateUploaded());
				    }
				});

				Collections.reverse(BPList);
				
				mListener.onSuccess(response, BPList);
			}
			else if(response.equalsIgnoreCase("Failure"))
			{
				json.getString("response");

				mListener.onError("Sorry!! you dont have any record to view.");
			}
		else {
				if(mListener!=null)
					mListener.onError("");
				}
		} catch (Exception e) {
			e.printStackTrace();
			if(mListener!=null)
				mListener.onError("");
		}
	}


}

/**
 * Rewrites "Y-M-D" as "D-name-Y", where name is what Utill.getMonthNameSmall returns for the
 * numeric month. With fewer than three dash parts or a non-numeric month, the exception is
 * swallowed and the input comes back unchanged.
 */
public String getReportDate(String date)
{

	try
	{
		String[] dateParts = date.split("-");
		String d = dateParts[2];
		String m = dateParts[1];
		String y = dateParts[0];

		String name = Utill.getMonthNameSmall(Integer.parseInt(m));
		date = new StringBuilder().append(d).append("-").append(name).append("-").append(y).toString();
	}
	catch (Exception e) {
	}
	return date;
}
}

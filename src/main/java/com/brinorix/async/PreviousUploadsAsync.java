/*
 * Loads a user's previously uploaded reports. The background step posts user_id and key as a
 * URL-encoded form and reads the raw reply into the response field, and onPostExecute parses it on
 * the UI thread. On a Success status, each top-level entry other than the status becomes a
 * PreviousUploadsBean holding display and Date forms of its upload and report dates. The listener
 * then gets the list with the newest upload first. Failure and other statuses show a toast and
 * call onError, and parse errors also send an error report.
 */
package com.brinorix.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.brinorix.beans.PreviousUploadsBean;
import com.brinorix.fragments.PreviousUplodFragment;
import com.brinorix.helper.Utill;
import com.brinorix.helper.WebServices;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PreviousUploadsAsync extends AsyncTask<Void, Void, Void> {
	String msg;
	Context contxt;
	/**
	 * Set only when the request succeeds. When the first block fails it stays null, so creating
	 * the reader and the close in finally both throw and are caught, and response stays null.
	 */
	InputStream is;
	String response;
	String status;
	String user_id;
	String key;
	ProgressDialog pDialog;
	ArrayList<PreviousUploadsBean> list;
	ArrayList<PreviousUploadsBean> mlist;
	PreviousUplodFragment.PreviousUplodListener mListener;
	public PreviousUploadsAsync(Context contxt, String key, String user_id, PreviousUplodFragment.PreviousUplodListener listener) {
		super();
		this.contxt = contxt;
		this.user_id = user_id;
		this.key=key;
		mListener = listener;
	}
	
	@Override 
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			List<NameValuePair> formParams = new ArrayList<NameValuePair>();
			Log.v("user_id ", "==" + user_id);
			
			formParams.add(new BasicNameValuePair("user_id", user_id));
			formParams.add(new BasicNameValuePair("key", key));

			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(WebServices.WEBSERVICE_GET_DETAIL);
			httpPost.setEntity(new UrlEncodedFormEntity(formParams));
			// the key is not logged
			Log.v("Params...", "user_id=" + user_id);

			HttpResponse httpResponse = httpClient.execute(httpPost);
			Log.i("resss", httpResponse.toString());

			HttpEntity httpEntity = httpResponse.getEntity();
			is = httpEntity.getContent();
			Log.v("Singup ----", "issss " + is);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			// Lines are decoded as ISO-8859-1, and each gets a newline appended, so lines are
			// joined with a newline and a final newline follows the last one.
			BufferedReader reader = new BufferedReader(new InputStreamReader(is,
					"iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			response = sb.toString();
			Log.v("GetOrderDetails response == ", "" + response);
		} catch (Exception e) {
			Log.e("Buffer Error", "Error converting result " + e.toString());
			// Read errors are reported but not passed on, so onPostExecute works with whatever
			// response holds, possibly null.
			new SendErrorAsync(contxt, e).execute();
		} finally {
			try {
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		Log.v("+-----+", response+"");
		 try {
		        // A null or non-JSON response throws here and ends in the catch, which calls
		        // onError and sends a report.
		        JSONObject responseObject= new JSONObject(response);
		        status = responseObject.getString("response");
			      
			          // A new list is built on each run, so the listener never receives a list
			          // from an earlier call.
			          list = new ArrayList<PreviousUploadsBean>();
			          
			          if(status.equals("Success")){
					        Iterator<String> keys = responseObject.keys();
					        while(keys.hasNext()) {
					        // This local key shadows the key field, which is used only to build
					        // the request.
					        String key = keys.next();
					        String value = responseObject.getString(key);
					        // every entry except the "response" status is a report object
					        if(!(value.equals("Success"))){
					        	
					        PreviousUploadsBean bean=new PreviousUploadsBean();
					        	
					        JSONObject jObject= new JSONObject(value);
					        
					        String report_name = jObject.getString("report_name");
					        bean.setReport_name(report_name);
					        
					        Log.v("report_name", report_name);
					        
					        String report_type = jObject.getString("report_type");
					        bean.setReport_type(report_type);
					        
					        String file_url = jObject.getString("file_url");
					        bean.setFile_url(file_url);
					        
					        
					        String time_uploaded = jObject.getString("time_uploaded");
					        // For a value such as "<date> <time>", parts[0] is the date alone.
					        // With no space, split returns one element and the whole string is
					        // used.
					        String[] parts =time_uploaded.split(" ");
					        bean.setTime_uploaded(getReportDate(parts[0]));
					        bean.setUpLoadDateObject(convertIntoDate(parts[0]));
					        Log.v("time_uploaded", time_uploaded);
					        
					        String comment = jObject.getString("comment");
					        bean.setComment(comment);
					        
					        
					        String report_ids = jObject.getString("report_ids");
					        bean.setReport_ids(report_ids);
					        
					        String name = jObject.getString("name");
					        bean.setName(name);
					        
					        String report_date = jObject.getString("report_date");
					        bean.setReport_date(getReportDate(report_date));
					        bean.setReportDateObject(convertIntoDate(report_date));
					        Log.v("report_date", report_date);
					        
					        // This local user_id shadows the field of the same name inside the
					        // loop.
					        String user_id = jObject.getString("user_id");
					        bean.setUser_id(user_id);
					        
					        String relation = jObject.getString("relation");
					        bean.setRelation(relation);
					        

			        list.add(bean);
					        }
					   }
					        Log.e("Previous Uploads Task"  ,"  fetch");
					        
					        // newest uploads first
					        Collections.sort(list, new Comparator<PreviousUploadsBean>() {
								@Override
								public int compare(PreviousUploadsBean o1,
										PreviousUploadsBean o2) {
									// Sorting ascending by upload Date and then reversing gives
									// newest first. Beans with equal dates end up in the reverse
									// of their key-iteration order, since the sort is stable.
									return o1.getUpLoadDateObject().compareTo(o2.getUpLoadDateObject());
								}
							});
					        Collections.reverse(list);
					        
					        // The first argument is always null here, and only the list carries
					        // data.
					        mListener.onSuccess(null, list);
			          }else if(status.equals("Failure")){
			        	  // This status comparison is case-sensitive, so a lowercase "failure"
			        	  // falls through to the "Server Not responding" branch.
			        	  String msg= "Sorry!! you dont have any record to view.";
			        	  Toast.makeText(contxt, msg, Toast.LENGTH_SHORT).show();
			        	  mListener.onError();
			          }else {
			        	  Toast.makeText(contxt,"Server Not responding", Toast.LENGTH_SHORT).show();
			        	  mListener.onError();
			          }
		 }catch (Exception e) {
	            Log.e("JSON Parser", "Error parsing data " + e.toString());
	            mListener.onError();
	            new SendErrorAsync(contxt, e).execute();
	            
	        }
	
	}
	
	public Date convertIntoDate(String startDateString){
		
		Date startDate = null;
	
	   DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	            

	        try {
	            // DateFormat.parse reads from the start of the string, so text after a valid
	            // yyyy-MM-dd prefix is ignored. An unparsable start throws ParseException and null
	            // is returned. The Date is built in the device's default time zone.
	            startDate = df.parse(startDateString);
	            // Reformatting only echoes the parsed date to standard output and does not change
	            // the return value.
	            String newDateString = df.format(startDate);
	            System.out.println(newDateString);

	        } catch (ParseException e) {
	            e.printStackTrace();
	        }
	        return startDate;
	}
	
	// turns "yyyy-MM-dd" into "dd-<short month>-yyyy", leaves the input unchanged on failure
	public String getReportDate(String date) {
		try {
			// Conversion needs at least three dash-separated parts with a numeric middle. For
			// example, month "05" parses to 5 for Utill.getMonthNameSmall, and any index or number
			// error lands in the empty catch.
			String[] dateParts = date.split("-");
			String day = dateParts[2];
			String month = dateParts[1];
			String year = dateParts[0];

			String name = Utill.getMonthNameSmall(Integer.parseInt(
					month));
			
			date = day + "-" + name + "-" + year;
		} catch (Exception e) {
		}
		return date;
	}
}

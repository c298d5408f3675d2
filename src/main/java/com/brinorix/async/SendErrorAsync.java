/*
 * Reports an exception to the error web service. The constructor packs the exception text, the
 * file and method of its top stack frame, device and platform markers and the active user's id
 * into a multipart body, and the background step posts it. The reply is only parsed and logged,
 * and nothing is returned to callers.
 */
package com.brinorix.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinorix.helper.HttpRequest;
import com.brinorix.helper.WebServices;
import com.brinorix.imageslide.HOPApllication;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class SendErrorAsync extends AsyncTask<Void, Void, String> {
	
	boolean isNetworkError = false;
	Context mContext;
	MultipartEntity multipart;
	
	public SendErrorAsync(Context ct, Exception exp){
		mContext = ct;
		multipart =  new MultipartEntity();
		String exceptionName;
		String exception_reason;
		String file_name;
		String function_name;
		
		
		// If building fails, for example when an exception with an empty stack trace makes ele[0]
		// throw, the error is printed and the body keeps only the parts added before it.
		try {
			exceptionName =  exp.toString();
			exception_reason =  exp.toString();
			
			StackTraceElement[] ele = exp.getStackTrace();
			file_name = ele[0].getFileName();
			function_name = ele[0].getMethodName();
			
			multipart.addPart("exception_name", new StringBody(exceptionName));
			multipart.addPart("exception_reason", new StringBody(exception_reason));
			multipart.addPart("file_name", new StringBody(file_name));
			multipart.addPart("function_name", new StringBody(function_name));
			
			
			
			multipart.addPart("device_type",new StringBody("Android"));
			multipart.addPart("key",new StringBody("YOUR_API_KEY"));
			multipart.addPart("platform",new StringBody(HOPApllication.addedBy));
			String userId;
			// Without an active user, a fixed text is sent in place of an id.
			if(HOPApllication.getActiveUser() != null)
				userId = HOPApllication.getActiveUser().getUserId();
			else 
				userId = "user not loggedIn";
			
			multipart.addPart("user_id",new StringBody(userId));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		  try {
			  result = HttpRequest.post(WebServices.SEND_ERROR, multipart);
			  
		}catch(Exception e){
			e.printStackTrace();
			isNetworkError = true;
		}
		
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Log.e("result", "result : " + result);
		
		if(!isNetworkError){
			try {
				JSONObject json = new JSONObject(result);
				// The comparison result is discarded, so a non-success reply has no effect beyond
				// the log.
				json.getString("response").equalsIgnoreCase("success");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}

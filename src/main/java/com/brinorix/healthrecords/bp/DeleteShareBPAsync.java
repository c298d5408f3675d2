/*
 * Posts the caller's multipart body to whatever endpoint URL it is given and reports to the
 * listener either success or an error message, so one task serves any call whose reply has this
 * error/response shape.
 */
package com.brinorix.healthrecords.bp;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinorix.helper.HttpRequest;
import com.brinorix.helper.Utill;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONObject;

public class DeleteShareBPAsync extends AsyncTask<Void, Void, String> {

boolean isNetworkError = false;
Context mContext;
MultipartEntity multipart;
String webService;

BPHomeFragment.DeleteShareBPListener mListener;

public DeleteShareBPAsync(Context ct, BPHomeFragment.DeleteShareBPListener listener, MultipartEntity multi, String web)
{
	this.mContext = ct;
	this.mListener = listener;
	this.multipart = multi;
	this.webService = web;
}

@Override
protected String doInBackground(Void... params) {
	String result = null;
	
	try {
		result = HttpRequest.post(webService, multipart);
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
		mListener.onError("Check your internet connectivity.");
	}
	else if (Utill.isStringNullOrBlank(result)) {
		mListener.onError("Check your internet connectivity.");
	}
	else {
		try {
			JSONObject json = new JSONObject(result);
			// An "error" key wins over any status; otherwise "failure" must match in lowercase to
			// pass on the server's message, while "Success" matches in any case, so a reply of
			// "Failure" ends as an empty error.
			if(json.has("error"))
			{
				String msg = json.getString("error");
				
				mListener.onError(msg);
			}
			else {
				String responseCode = json.getString("response");
				
				if(responseCode.equals("failure"))
				{
					String msg = json.getString("message");
					
					mListener.onError(msg);
				}
				else if(responseCode.equalsIgnoreCase("Success"))
				{
					mListener.onSuccess("Success");
				}
				else {
					mListener.onError("");
				}
			}
		} catch (Exception e) {
			// Reached by unparseable JSON or a missing response or message key, each reported as
			// an empty error.
			e.printStackTrace();
			mListener.onError("");
		}
	}
}

}

/*
 * Sends a new cholesterol entry as a multipart POST to the add service in the background, then on
 * the UI thread reports the outcome both as an on-screen notice through Utill and as a call on the
 * listener.
 */
package com.brinorix.healthrecords.cholestrol;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinorix.helper.HttpRequest;
import com.brinorix.helper.Utill;
import com.brinorix.helper.WebServices;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONObject;

public class AddCholestrolAsync extends AsyncTask<Void, Void, String> {

boolean isNetworkError = false;
Context mContext;
MultipartEntity multipart;

AddCholestrolFragment.AddCholestrolListener mListener;

public AddCholestrolAsync(Context ct, AddCholestrolFragment.AddCholestrolListener listener, MultipartEntity multi)
{
	this.mContext = ct;
	this.mListener = listener;
	this.multipart = multi;
}

@Override
protected String doInBackground(Void... params) {
	String result = null;
	
	try {
		result = HttpRequest.post(WebServices.WEBSERVICE_ADD_CHOL, multipart);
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
		Utill.showNetworkError(mContext);

		if(mListener!=null)
			mListener.onError("Check your internet connectivity.");
	}
	else if (Utill.isStringNullOrBlank(result)) {
		// An empty reply shows the server-error notice, yet the listener still receives the
		// connectivity message used when the request throws.
		Utill.showServerError(mContext);

		mListener.onError("Check your internet connectivity.");
	}
	else {
		try {
			JSONObject json = new JSONObject(result);
			if(json.has("error"))
			{
				String msg = json.getString("error");
				
				mListener.onError(msg);
			}
			else {
				String response = json.getString("response");
				
				// Same reply handling as the delete task: "error" first, then lowercase "failure"
				// with its message, then "Success" in any case; any other status yields "error",
				// and a parse failure yields an empty string.
				if(response.equals("failure"))
				{
					String msg = json.getString("message");

					mListener.onError(msg);
				}
				else if(response.equalsIgnoreCase("Success"))
				{
					mListener.onSuccess("Successfull");
				}
				else {
					
					mListener.onError("error");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			mListener.onError("");
		}
	}
}

}

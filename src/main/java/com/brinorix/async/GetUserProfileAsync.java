/*
 * Fetches a user profile by posting a caller-built multipart body to the profile web service off
 * the UI thread, then turns the JSON reply into a UserProfileBean on the UI thread. Each
 * constructor stores one listener and leaves the other null. Every outcome goes to the account
 * listener if it is set, otherwise to the relatives listener. Network failures, blank replies,
 * non-success statuses and parse errors all end in onError, and parse errors also send an error
 * report through SendErrorAsync.
 */
package com.brinorix.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinorix.beans.UserProfileBean;
import com.brinorix.fragments.MyAccount;
import com.brinorix.fragments.RelativesFragment;
import com.brinorix.helper.HttpRequest;
import com.brinorix.helper.Utill;
import com.brinorix.helper.WebServices;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONObject;

public class GetUserProfileAsync extends AsyncTask<Void, Void, String> {
	
	/**
	 * Set on the background thread when the post throws, and read in onPostExecute to choose the
	 * connectivity message.
	 */
	boolean isNetworkError = false;
	Context mContext;
	MultipartEntity multipart;
	MyAccount.UserProfileListener mListener;
	
	RelativesFragment.RelativeProfileListener relListener;
	
	public GetUserProfileAsync(Context ct, MyAccount.UserProfileListener listener, MultipartEntity multi){
		mContext = ct;
		mListener = listener;
		multipart = multi;
	}
	
	public GetUserProfileAsync(Context ct, RelativesFragment.RelativeProfileListener listener, MultipartEntity multi){
		mContext = ct;
		relListener = listener;
		multipart = multi;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		  try {
			result = HttpRequest.post(WebServices.WEBSERVICE_URL_GET_USER_PROFILE, multipart);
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
		
		// A thrown post is checked first, so a null result from that failure always gets the
		// connectivity message and is never parsed.
		if(isNetworkError){
			if(mListener != null)
				mListener.onError("Check your internet connectivity.");
			else if(relListener != null)
				relListener.onError("Check your internet connectivity.");
			
		}else if(Utill.isStringNullOrBlank(result)){
			if(mListener != null)
				mListener.onError("Check your internet connectivity.");
			else if(relListener != null)
				relListener.onError("Check your internet connectivity.");
			
		}else{
			try{
				JSONObject json = new JSONObject(result);
				String response = json.getString("response");
				// The status match ignores case, so "success" also builds the bean. Every field is
				// read with getString, so a missing key throws and ends in the catch with
				// onError("") instead of a partial bean.
				if(response.equalsIgnoreCase("Success")){
					JSONObject jsonObj = json.getJSONObject("users");
					
					UserProfileBean bean = new UserProfileBean();
					bean.setUser_id(jsonObj.getString("user_id"));
					bean.setName(jsonObj.getString("name"));
					bean.setMobile(jsonObj.getString("mobile"));
					
					bean.setEmail(jsonObj.getString("email"));
					bean.setCity(jsonObj.getString("city"));
					bean.setUser_pic(jsonObj.getString("user_pic"));
					
					bean.setAddress(jsonObj.getString("address"));
					bean.setGender(jsonObj.getString("gender"));
					bean.setRelation(jsonObj.getString("relation"));
					
					bean.setDOB(jsonObj.getString("DOB"));
					
					bean.setBlood_group(jsonObj.getString("blood_group"));
					bean.setLocation(jsonObj.getString("location"));
					bean.setTotal_records(jsonObj.getString("total_records"));
					bean.setTotal_relatives(jsonObj.getString("total_relatives"));
					
					if(mListener != null)
						mListener.onSuccess(response,bean);
					else if(relListener != null)
						relListener.onSuccess(response, bean);
				}else if(response.equalsIgnoreCase("Failure")){
					if(mListener != null)
						mListener.onError("");
					else if(relListener != null)
						relListener.onError("");
				}else{
					// Any status other than Success, including Failure, gets the same empty error
					// message.
					if(mListener != null)
						mListener.onError("");
					else if(relListener != null)
						relListener.onError("");
				}
			}catch(Exception e){
				e.printStackTrace();
				if(mListener != null)
					mListener.onError("");
				else if(relListener != null)
					relListener.onError("");
				// The report is built from this exception and runs as its own task, and its
				// outcome never reaches the listeners.
				new SendErrorAsync(mContext, e).execute();
			}
		}	
	}
	

}

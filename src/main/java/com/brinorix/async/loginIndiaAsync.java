/*
 * Posts on the background thread and parses on the UI thread. All of "users" is read with
 * getString before anything is stored, so a reply missing any field stores nothing and ends in the
 * catch with an empty error and a SendErrorAsync report. Stored preferences and the app-wide users
 * are in place before either listener callback runs.
 */
package com.brinorix.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brinorix.beans.RelativeBean;
import com.brinorix.beans.User;
import com.brinorix.helper.HttpRequest;
import com.brinorix.helper.Utill;
import com.brinorix.helper.WebServices;
import com.brinorix.imageslide.HOPApllication;
import com.brinorix.imageslide.LoginIndiaActivity;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONObject;

/**
 * Posts the login form. On success the user is saved and published as active and current user,
 * then LoginListener goes home, or to verification when check_name is "1".
 */
public class loginIndiaAsync extends AsyncTask<Void, Void, String> {
	boolean isNetworkError = false;
	Context mContext;
	MultipartEntity multipart;
	LoginIndiaActivity.LoginListener mListener;

	public loginIndiaAsync(Context ct, LoginIndiaActivity.LoginListener listener, MultipartEntity multi) {
		mContext = ct;
		mListener = listener;
		multipart = multi;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		try {
			result = HttpRequest.post(WebServices.WEBSERVICE_URL_LOGIN, multipart);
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

		// A failed post and a blank reply are treated alike.
		if (isNetworkError || Utill.isStringNullOrBlank(result)) {
			mListener.onError("Check your internet connectivity.");
		} else {
			try {
				JSONObject json = new JSONObject(result);
				String response = json.getString("response");
				if (response.equalsIgnoreCase("Success")) {
					JSONObject jsonObj = json.getJSONObject("users");
					User user = new User();
					user.setUserId(jsonObj.getString("user_id"));
					user.setName(jsonObj.getString("name"));
					user.setMobile(jsonObj.getString("mobile"));
					user.setEmail(jsonObj.getString("email"));
					user.setFirst_name(jsonObj.getString("first_name"));
					user.setChange_pswd(jsonObj.getString("change_pswd"));
					// "1" marks an account that was opened for the user, who still has to confirm it.
					String checkName = jsonObj.getString("check_name").equals("1") ? "1" : "0";
					user.setCheck_name(checkName);
					user.setRegistered(true);
					// The same User object is saved here and set as active user below.
					Utill.createUserPreference(user, mContext);

					RelativeBean currentUser = new RelativeBean();
					currentUser.setUser_id(user.getUserId());
					currentUser.setName(user.getName());
					// The logged-in person gets the relation "Me", the same label TimeLineAsync
					// uses for a "null" relation.
					currentUser.setRelation("Me");
					HOPApllication.setActiveUser(user);
					HOPApllication.setCurrentUser(currentUser);

					if (checkName.equals("1"))
						mListener.onVarification();
					else
						mListener.onSuccess("Successfull");
				} else {
					// Any response other than success, in any case, forwards "message"; without
					// that key getString throws into the catch.
					mListener.onError(json.getString("message"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				mListener.onError("");
				new SendErrorAsync(mContext, e).execute();
			}
		}
	}
}

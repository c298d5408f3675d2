/*
 * Fills the name field from the active user, and a tap on the confirm image checks the trimmed
 * name, builds a multipart form and posts it on a background task behind a modal progress dialog.
 * The form and the name are kept in fields, so the task reads the same values that verify() set.
 * On a success reply, that name is written into both the active and the current user and saved to
 * preferences, the verification flag is stored as "0", and the home screen replaces this one. Any
 * other reply shows the server's message and leaves the user here to try again.
 */
package com.brinorix.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ElmeLin.HealthOnPhone.R;
import com.brinorix.async.SendErrorAsync;
import com.brinorix.beans.User;
import com.brinorix.helper.HttpRequest;
import com.brinorix.helper.Utill;
import com.brinorix.helper.WebServices;
import com.brinorix.imageslide.HOPApllication;
import com.brinorix.imageslide.HomeScreen;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

/**
 * Shown for an account that was opened for the user (check_name "1"): the user confirms or
 * corrects the name on record, and the account then counts as verified.
 */
public class UserVerificationActivity extends Activity {

	/**
	 * Set in onCreate after setContentView; the dialogs, toasts and the task's callbacks all use
	 * it.
	 */
	Context mContext;
	EditText nameET;
	ImageView confirmImageV;
	ProgressDialog progress;
	/**
	 * Built anew by verify() and read by VerificationAsync.doInBackground. The non-cancelable
	 * dialog shown first keeps a second tap from replacing this form while a request runs.
	 */
	private MultipartEntity multipart;
	/**
	 * The value the success path saves into both user objects, so it is the trimmed text that was
	 * sent, not whatever the field holds later.
	 */
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.user_verification);
			mContext = this;
			nameET = (EditText) findViewById(R.id.name);
			confirmImageV = (ImageView) findViewById(R.id.confirm);
			// Starts from the stored name, so the user only has to edit it.
			nameET.setText(HOPApllication.getActiveUser().getName());
			confirmImageV.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					verify();
				}
			});
		} catch (Exception e) {
			new SendErrorAsync(mContext, e).execute();
		}
	}

	private void verify() {
		// Trimmed so a name of only spaces counts as blank: "   " becomes "", and the toast shows
		// instead of a request.
		name = nameET.getText().toString().trim();
		if (Utill.isStringNullOrBlank(name)) {
			Toast.makeText(mContext, "Please enter name", Toast.LENGTH_LONG).show();
		} else if (Utill.isNetworkAvailable(mContext)) {
			// A fresh form on each attempt, so a retry after a failed reply does not send the
			// parts twice.
			multipart = new MultipartEntity();
			try {
				multipart.addPart("key", new StringBody("YOUR_API_KEY"));
				multipart.addPart("user_id", new StringBody(HOPApllication.getActiveUser().getUserId()));
				multipart.addPart("name", new StringBody(name));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Shown before execute so the dialog is up while the task runs; hideProgress in
			// onPostExecute closes it on every outcome.
			showProgress();
			new VerificationAsync().execute();
		} else {
			Utill.ShowNewNetworkError(mContext);
		}
	}

	public void showProgress() {
		// One dialog is reused for the activity's life; the message and the non-cancelable flag
		// are simply set again on each call.
		if (progress == null)
			progress = new ProgressDialog(mContext);
		progress.setMessage("Please Wait..");
		progress.setCancelable(false);
		progress.show();
	}

	public void hideProgress() {
		if (progress != null)
			progress.dismiss();
	}

	class VerificationAsync extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			// Stays null when the post throws, which onPostExecute treats like an empty reply and
			// shows the network error.
			String result = null;
			try {
				result = HttpRequest.post(WebServices.WEBSERVICE_USER_VERIFICATION, multipart);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.e("result", "result : " + result);
			hideProgress();
			if (Utill.isStringNullOrBlank(result)) {
				Utill.ShowNewNetworkError(mContext);
				return;
			}
			try {
				JSONObject json = new JSONObject(result);
				// Matches "Success" in any case. A reply without "response" throws instead and is
				// reported through SendErrorAsync.
				if (json.getString("response").equalsIgnoreCase("Success")) {
					User user = HOPApllication.getActiveUser();
					user.setName(name);
					// Both user objects take the new name, so they agree after verification.
					HOPApllication.getCurrentUser().setName(name);
					Utill.UpdateUserPrefrence(user, mContext);
					// Saved after the user preference and before leaving, so the home screen
					// starts with the new state.
					Utill.createUserVerificationPreference(mContext, "0");
					Intent intent = new Intent(mContext, HomeScreen.class);
					// If a home screen is already in the task, CLEAR_TOP closes the activities
					// above it instead of stacking another; finish() then removes this screen
					// either way.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				} else {
					Utill.ShowToast(mContext, json.getString("message"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				new SendErrorAsync(mContext, e).execute();
			}
		}
	}
}

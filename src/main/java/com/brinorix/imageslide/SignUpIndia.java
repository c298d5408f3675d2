package com.brinorix.imageslide;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ElmeLin.HealthOnPhone.R;
import com.brinorix.async.SendErrorAsync;
import com.brinorix.async.SignUpIndiaAsync;
import com.brinorix.helper.AppConstant;
import com.brinorix.helper.Utill;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

/**
 * The sign-up screen: name, mobile, e-mail, password, gender and year of birth, checked like the
 * login screen's fields and posted through SignUpIndiaAsync. A new account goes on to login.
 */
public class SignUpIndia extends Activity {

	Context mContext;
	EditText nameET, mobileET, emailET, pswdET;
	TextView genderTV, yearTV;
	ImageView signUpImageV, crossImageV;
	private ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_sign_up);
			mContext = SignUpIndia.this;

			nameET = (EditText) findViewById(R.id.name);
			mobileET = (EditText) findViewById(R.id.mobile);
			emailET = (EditText) findViewById(R.id.email);
			pswdET = (EditText) findViewById(R.id.pswd);
			genderTV = (TextView) findViewById(R.id.gender);
			yearTV = (TextView) findViewById(R.id.year);
			signUpImageV = (ImageView) findViewById(R.id.signup);
			crossImageV = (ImageView) findViewById(R.id.cross);

			genderTV.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Utill.showGenderGroup(SignUpIndia.this, mContext, genderTV);
				}
			});
			yearTV.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Utill.showNewYear(SignUpIndia.this, mContext, yearTV);
				}
			});
			signUpImageV.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					validationCheack();
				}
			});
			crossImageV.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} catch (Exception e) {
			new SendErrorAsync(mContext, e).execute();
		}
	}

	private void validationCheack() {
		String name = nameET.getText().toString().trim();
		String mobileNumber = mobileET.getText().toString();
		String email = emailET.getText().toString();
		String pswd = pswdET.getText().toString();
		String gender = genderTV.getText().toString();
		String year = yearTV.getText().toString();

		if (Utill.isStringNullOrBlank(name)) {
			Toast.makeText(mContext, "Please enter name", Toast.LENGTH_LONG).show();
		} else if (Utill.isStringNullOrBlank(mobileNumber)) {
			Toast.makeText(mContext, "Please enter mobile number", Toast.LENGTH_LONG).show();
		} else if (mobileNumber.length() != 10) {
			Toast.makeText(mContext, "Please enter 10 digit mobile number", Toast.LENGTH_LONG).show();
		} else if (Utill.isStringNullOrBlank(email)) {
			Toast.makeText(mContext, "Please enter email", Toast.LENGTH_LONG).show();
		} else if (!Utill.isValidEmail(email)) {
			Toast.makeText(mContext, "Invalid Email", Toast.LENGTH_LONG).show();
		} else if (Utill.isStringNullOrBlank(pswd)) {
			Toast.makeText(mContext, "Please enter password", Toast.LENGTH_LONG).show();
		} else if (Utill.isStringNullOrBlank(gender)) {
			Toast.makeText(mContext, "Please select gender", Toast.LENGTH_LONG).show();
		} else if (Utill.isStringNullOrBlank(year)) {
			Toast.makeText(mContext, "Please select year of birth", Toast.LENGTH_LONG).show();
		} else if (Utill.isNetworkAvailable(mContext)) {
			Utill.hideKeyBoard(mContext, pswdET);
			MultipartEntity multi = new MultipartEntity();
			try {
				String browser = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
				multi.addPart("browser", new StringBody(browser));
				multi.addPart("country_name", new StringBody("IN"));
				multi.addPart("IP", new StringBody("" + Utill.getLocalIpAddress()));
				multi.addPart("key", new StringBody("YOUR_API_KEY"));
				multi.addPart("name", new StringBody(name));
				multi.addPart("mobile", new StringBody(mobileNumber));
				multi.addPart("email", new StringBody(email));
				multi.addPart("password", new StringBody(pswd));
				multi.addPart("gender", new StringBody(gender));
				multi.addPart("year", new StringBody(year));
				multi.addPart("platform", new StringBody(HOPApllication.addedBy));
				multi.addPart("token_id", new StringBody("" + AppConstant.getUserGCMId()));
				multi.addPart("added_by", new StringBody(HOPApllication.addedBy));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			showProgress();
			new SignUpIndiaAsync(mContext, new SignUpListener(), multi).execute();
		} else {
			Utill.ShowNewNetworkError(mContext);
		}
	}

	public static int getCurrentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	public void showProgress() {
		if (progress == null)
			progress = new ProgressDialog(mContext);
		progress.setMessage("Please Wait..");
		progress.setCancelable(false);
		if (!progress.isShowing())
			progress.show();
	}

	public void hideProgress() {
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
	}

	/**
	 * Callbacks of SignUpIndiaAsync.
	 */
	public class SignUpListener {
		public void onSuccess(String msg) {
			hideProgress();
			Toast.makeText(mContext, "Registered successfully. Please login.", Toast.LENGTH_LONG).show();
			finish();
			Intent intent = new Intent(SignUpIndia.this, LoginIndiaActivity.class);
			startActivity(intent);
		}

		public void onError(String msg) {
			hideProgress();
			Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
		}
	}
}

/*
 * Lets a user ask for a forgotten password by entering either a 10-digit mobile number or an email
 * address, then sends it to a server in the background. The phone and email icons set the mode
 * field. That mode decides the field's hint, icon and input type, the check the send button
 * applies, the form part that carries the value and the success text. Sending shows a blocking
 * progress dialog. The ForgetListenerMain callbacks hide it, then either show an alert that closes
 * the screen on OK or toast the error.
 */
package com.brinorix.imageslide;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ElmeLin.HealthOnPhone.R;
import com.brinorix.async.ForgetPswdAsync;
import com.brinorix.async.SendErrorAsync;
import com.brinorix.helper.Utill;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

public class ForgetPasswordActivity extends Activity {
	/**
	 * Mode values stored in CURRENT_SCREEN; every branch compares against only these two, so any
	 * other value would skip both validation and the value part.
	 */
	private static final int PHONE = 0;
	private static final int EMAIL = 1;
	/**
	 * Static so the inner listener class and the async tasks can reach it; set in onCreate, it
	 * points at the most recently created instance.
	 */
	public static Context mContext;
	EditText email_numberET;
	ImageView phone, email, send, cancel, crossImageV;
	/**
	 * Starts as EMAIL, but onCreate clicks the phone icon, so the screen actually opens in phone
	 * mode.
	 */
	private int CURRENT_SCREEN = EMAIL;
	ProgressDialog progress;
	RelativeLayout main, subMain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_forget_password);
			mContext = this;

			initializeView();
			// Listeners must be attached before the phone icon is clicked from code on the next
			// line, otherwise that click would not switch the mode.
			setOnClickListener();
			// Default phone selected
			phone.performClick();
		} catch (Exception e) {
			// Any failure during setup is reported through SendErrorAsync rather than left to
			// propagate.
			new SendErrorAsync(mContext, e).execute();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.forget_password, menu);
		return true;
	}

	void initializeView() {
		phone = (ImageView) findViewById(R.id.phone);
		email = (ImageView) findViewById(R.id.email);
		send = (ImageView) findViewById(R.id.send);
		cancel = (ImageView) findViewById(R.id.back);
		email_numberET = (EditText) findViewById(R.id.email_number);
		crossImageV = (ImageView) findViewById(R.id.cross);
		main = (RelativeLayout) findViewById(R.id.main);
		subMain = (RelativeLayout) findViewById(R.id.subMain);
	}

	void setOnClickListener() {
		// Touching either background layout hides the keyboard; returning false leaves the touch
		// unconsumed, so normal handling of the event continues.
		main.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				Utill.hideSoftKeyboard(ForgetPasswordActivity.this);
				return false;
			}
		});
		subMain.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				Utill.hideSoftKeyboard(ForgetPasswordActivity.this);
				return false;
			}
		});
		// The cross and back icons both close the screen; back also hides the keyboard first.
		crossImageV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CURRENT_SCREEN = PHONE;
				setImageAndHintToFields();
			}
		});
		email.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CURRENT_SCREEN = EMAIL;
				setImageAndHintToFields();
			}
		});
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utill.hideSoftKeyboard(ForgetPasswordActivity.this);
				validationCheack();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utill.hideSoftKeyboard(ForgetPasswordActivity.this);
				finish();
			}
		});
		Utill.hideSoftKeyboard(this);
	}

	/**
	 * Change hint and Icon as per selection
	 */
	private void setImageAndHintToFields() {
		// Each switch also clears the field, so text typed in one mode is not carried over into
		// the other.
		if (CURRENT_SCREEN == PHONE) {
			email_numberET.setHint("Mobile No.(10 Digits)");
			email_numberET.setCompoundDrawablesWithIntrinsicBounds(R.drawable.login_by_mobile, 0, 0, 0);
			// Only brings up a numeric keyboard; the 10-digit rule itself is enforced in
			// validationCheack.
			email_numberET.setInputType(InputType.TYPE_CLASS_NUMBER);// number
			email_numberET.setText("");
		} else if (CURRENT_SCREEN == EMAIL) {
			email_numberET.setHint("E-mail");
			email_numberET.setCompoundDrawablesWithIntrinsicBounds(R.drawable.login_by_email, 0, 0, 0);
			email_numberET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);// email
			email_numberET.setText("");
		}
	}

	/**
	 * validate UI and call Asynctask for forget password
	 */
	private void validationCheack() {
		// Spaces are stripped before checking and sending, so "12345 67890" becomes "1234567890",
		// has length 10 and passes.
		String number = email_numberET.getText().toString().replaceAll(" ", "");
		if (CURRENT_SCREEN == PHONE) {
			// Only the length is checked in phone mode: 9 or 11 characters shows a toast and stops
			// here.
			if (number.length() != 10) {
				Toast.makeText(mContext, "Please Enter 10(Digit)Number", Toast.LENGTH_SHORT).show();
				return;
			}
		} else if (CURRENT_SCREEN == EMAIL) {
			// Blank is checked before format, so an empty field gets its own message instead of
			// "Invalid Email".
			if (Utill.isStringNullOrBlank(number)) {
				Toast.makeText(mContext, "Please enter email", Toast.LENGTH_LONG).show();
				return;
			} else if (!Utill.isValidEmail(number)) {
				Toast.makeText(mContext, "Invalid Email", Toast.LENGTH_LONG).show();
				return;
			}
		}
		// With no network nothing is built or sent; Utill shows the network error instead.
		if (Utill.isNetworkAvailable(mContext)) {
			MultipartEntity multipart = new MultipartEntity();
			try {
				// Every request carries the key part, plus exactly one of mobile or email, chosen
				// by the current mode.
				multipart.addPart("key", new StringBody("YOUR_API_KEY"));
				if (CURRENT_SCREEN == PHONE)
					multipart.addPart("mobile", new StringBody(number));
				else if (CURRENT_SCREEN == EMAIL)
					multipart.addPart("email", new StringBody(number));
			} catch (UnsupportedEncodingException e) {
				// If a part cannot be encoded, the trace is printed and the request still goes out
				// with the parts added so far.
				e.printStackTrace();
			}
			// The dialog is shown before the task starts and is hidden only by the
			// ForgetListenerMain callbacks.
			showProgress();
			new ForgetPswdAsync(mContext, new ForgetListenerMain(), multipart).execute();
		} else {
			Utill.ShowNewNetworkError(mContext);
		}
	}

	/**
	 * Show progress
	 */
	public void showProgress() {
		try {
			// One dialog is created lazily and reused for later sends; it is not cancelable, so it
			// stays up until a callback dismisses it.
			if (progress == null)
				progress = new ProgressDialog(mContext);
			progress.setMessage("Please Wait..");
			progress.setCancelable(false);
			progress.show();
		} catch (Exception e) {
			e.printStackTrace();
			// If showing fails, a fresh dialog replaces the old one and is tried once; a second
			// failure is only printed.
			try {
				progress = new ProgressDialog(mContext);
				progress.setMessage("Please Wait..");
				progress.setCancelable(false);
				progress.show();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	/**
	 * hide progress
	 */
	public void hideProgress() {
		// Does nothing if no dialog was ever created.
		if (progress != null)
			progress.dismiss();
	}

	/**
	 * Alert Message for success
	 * 
	 * @param msg
	 */
	public void passworSentToMoble(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Tapping OK closes the screen; because the dialog is cancelable, dismissing it with back
		// leaves the screen open.
		builder.setMessage(msg).setCancelable(true).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				finish();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * 
	 * Inner class for taking response as success or failure
	 * 
	 */
	public class ForgetListenerMain {
		/**
		 * Success msg handling
		 * 
		 * @param msg
		 */
		public void onSuccess(String msg) {
			// The server's message is not shown; the text is picked from the mode that is current
			// when the response arrives.
			hideProgress();
			if (CURRENT_SCREEN == PHONE) {
				passworSentToMoble("Password SMS sent on Phone");

			} else {
				passworSentToMoble("Password sent on Email");
			}
		}

		/**
		 * Error msg handling
		 * 
		 * @param msg
		 */
		public void onError(String msg) {
			hideProgress();
			// The server's error text is shown as it is received.
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

		}
	}
}

/*
 * Runs a login screen where the user signs in with an e-mail address or a 10-digit mobile number
 * plus a password. onCreate binds the views, attaches every listener, then clicks the phone icon
 * in code, so the screen opens in mobile mode. The login button runs validationCheack, which
 * checks the fields, builds a multipart request and hands it to loginIndiaAsync; LoginListener
 * then routes to the home screen, to verification, or to an error dialog. The mode in
 * CURRENT_SCREEN decides hints, input limits, validation, request fields and error texts, and one
 * progress dialog is shared by the login and forgot-password requests. GCM registration stores its
 * id in AppConstant, where the login request reads it as token_id.
 */
package com.brinorix.imageslide;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ElmeLin.HealthOnPhone.R;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.brinorix.activities.UserVerificationActivity;
import com.brinorix.async.ForgetPswdAsync;
import com.brinorix.async.SendErrorAsync;
import com.brinorix.async.loginIndiaAsync;
import com.brinorix.fragments.LogoutMenuFragment;
import com.brinorix.helper.AppConstant;
import com.brinorix.helper.Utill;
import com.brinorix.hophome.LogoutMenuActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

public class LoginIndiaActivity extends Activity {

	/**
	 * Assigned in onCreate right after the layout is set; toasts, dialogs and async tasks all use
	 * it.
	 */
	Context mContext;
	
	ImageView phoneImageV, EmailImageV;
	private static final int PHONE = 0, EMAIL = 1;
	/**
	 * Starts as EMAIL, but onCreate switches it to PHONE through phoneImageV.performClick().
	 */
	private int CURRENT_SCREEN = EMAIL;
	
	/**
	 * Holds the forgot-password popup built by forgotPswdPopupView; the OK button in
	 * passworSentToMoble cancels it, so that popup must have been created first.
	 */
	Dialog d;
	EditText email_numberET, pswdET;
	TextView forgetPswdTV, termsTV, privacyPolicyTV, supportText;
	ScrollView mainScrollView;
	
	ImageView loginImageV, signUpImageV;
	ImageView crossImageV;
	
	/**
	 * Created lazily by showProgress and reused for every request afterwards.
	 */
	private ProgressDialog progress;
	
	/**
	 * Written on a background thread in registerInBackground and read again on the main thread in
	 * onPostExecute.
	 */
	private String gcmRegID;
	/**
	 * Preference key for the app versionCode that getRegistrationId compares against.
	 */
	private static final String PROPERTY_APP_VERSION = "appVersion";

	GoogleCloudMessaging gcm;
	public static final String PROPERTY_REG_ID = "registration_id";
	
	RelativeLayout main, subMain;
	
	public static final String EXTRA_MESSAGE = "message";
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is passed to SendErrorAsync instead of crashing the activity.
		try {

			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_simple_login);
			mContext = LoginIndiaActivity.this;

			
			
			// Views must be bound before listeners are attached, and listeners before
			// performClick, or the calls below hit null views or do nothing.
			initializeView();
			
			setOnclickListeners();
			
			
				
			// Runs the phone listener synchronously: it sets PHONE, applies the 10-digit hint and
			// filter, and clears both fields.
			phoneImageV.performClick();
			
			if(AppConstant.isIndian)
			{
				
			}
			else
			{
				
			}
			
		} catch (Exception e) {
			new SendErrorAsync(mContext, e).execute();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.simple_login, menu);
		return true;
	}

	private void initializeView() {
		
		supportText = (TextView) findViewById(R.id.supporttext);
		main = (RelativeLayout) findViewById(R.id.main);
		subMain = (RelativeLayout) findViewById(R.id.subMain);
		
		phoneImageV = (ImageView) findViewById(R.id.phone);
		EmailImageV = (ImageView) findViewById(R.id.email);

		email_numberET = (EditText) findViewById(R.id.email_number);

		pswdET = (EditText) findViewById(R.id.pswd);
		// Sets the default typeface and a password transformation, so characters are masked while
		// the font stays the same as in the other field.
		pswdET.setTypeface(Typeface.DEFAULT);
		pswdET.setTransformationMethod(new PasswordTransformationMethod());

		forgetPswdTV = (TextView) findViewById(R.id.forget_pswd);
		termsTV = (TextView) findViewById(R.id.terms);
		privacyPolicyTV = (TextView) findViewById(R.id.privacy);

		loginImageV = (ImageView) findViewById(R.id.login);
		signUpImageV = (ImageView) findViewById(R.id.signup);

		
		crossImageV = (ImageView) findViewById(R.id.cross);
		mainScrollView = (ScrollView) findViewById(R.id.mainScroll);

		
	}

	private void setOnclickListeners() {
		
		supportText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// The static flag is set before LogoutMenuActivity starts, so it is already in
				// place when that screen opens.
				LogoutMenuFragment.supportDierect = true;
				
				Intent intent = new Intent(LoginIndiaActivity.this, LogoutMenuActivity.class);
				startActivity(intent);
				
				
				
			}
		});
		
		pswdET.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				try {

					// Fires on both gaining and losing focus and scrolls so the identifier field's
					// top sits at the top of the scroll view; any exception is ignored.
					mainScrollView.scrollTo(0, (int) email_numberET.getY());
					
				} catch (Exception e) {
				}
			}
		});
		
		pswdET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	            // Pressing Done on the keyboard triggers the same path as tapping the login image.
	            if (actionId == EditorInfo.IME_ACTION_DONE) {

	            	loginImageV.performClick();
	            }
	            // Returning false leaves the action unconsumed, so the platform's default Done
	            // handling still runs.
	            return false;
	        }
	    });
		
		signUpImageV.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// This screen is finished before sign-up starts, so going back from sign-up does
				// not return here.
				finish();
				
				Intent intent = new Intent(LoginIndiaActivity.this, SignUpIndia.class);
				startActivity(intent);
				
				  // Only logs the GCM id currently stored in AppConstant.
				  try{
					   System.err.println(AppConstant.getUserGCMId());
					   Log.e("gcm", ""+AppConstant.getUserGCMId());
					  }
					  catch(Exception e)
					  {
						  System.out.println("exception LoginIndia signUpbutton");
						  
							finish();
							
							Intent intentA = new Intent(LoginIndiaActivity.this, SignUpIndia.class);
							startActivity(intentA);
							
						  e.printStackTrace();
					  }
					  
			}
		});

		loginImageV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// All checks and the request itself live in validationCheack.
				validationCheack();
				
			}
		});

		privacyPolicyTV.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				showTerms(PRIVACY);
				
			}
		});
		
		

		termsTV.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showTerms(TERMS);
				
			}
		});

		forgetPswdTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			
				// Opens ForgetPasswordActivity; the in-screen popup from forgotPswdPopupView is
				// not used by this link.
				Intent intent = new Intent(LoginIndiaActivity.this, ForgetPasswordActivity.class);
				startActivity(intent);
				
			}
		});
		
		phoneImageV.setOnClickListener(new OnClickListener() {
			
			public void onClick(View view) {
			
				// Switching mode also wipes both fields through setImageAndHintToFields.
				CURRENT_SCREEN = PHONE;
				
				setImageAndHintToFields();
			}
		});
		
		EmailImageV.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				CURRENT_SCREEN = EMAIL;
				
				setImageAndHintToFields();
			}
		});
		
		crossImageV.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				finish();
			}
		});
		
		
		// Touching the background hides the keyboard; returning false lets the touch continue to
		// other handlers.
		main.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {

		    	 InputMethodManager inputMethodManager = (InputMethodManager) mContext
		    	            .getSystemService(Activity.INPUT_METHOD_SERVICE);
		    	 if (getCurrentFocus() != null)
		    		 inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				
				
				return false;
			}
		});
		
		
		subMain.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {

		    	 InputMethodManager inputMethodManager = (InputMethodManager) mContext
		    	            .getSystemService(Activity.INPUT_METHOD_SERVICE);
		    	 if (getCurrentFocus() != null)
		    		 inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				
				
				return false;
			}
		});
		
	}

	/**
	 * Reconfigures the identifier field for the mode in CURRENT_SCREEN and then clears both
	 * fields.
	 */
	private void setImageAndHintToFields() {
		
		if (CURRENT_SCREEN == PHONE) {

			email_numberET.setHint("Mobile No.(10 Digits)");
			email_numberET.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.login_by_mobile, 0, 0, 0);
			// TYPE_CLASS_NUMBER brings up a numeric keyboard.
			email_numberET.setInputType(InputType.TYPE_CLASS_NUMBER);
			
			
			InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(10);
			// setFilters replaces the whole filter list, so going from phone to e-mail swaps the
			// 10-character cap for a 100-character one instead of stacking them.
			email_numberET.setFilters(FilterArray);

			pswdET.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.password_by_mobile, 0, 0, 0);
			
			
			// Clearing stops text typed in one mode from staying behind, such as an e-mail address
			// in a numeric field.
			clearText();
			
		} else if (CURRENT_SCREEN == EMAIL) {

			email_numberET.setHint("E-mail");
			email_numberET.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.login_by_email, 0, 0, 0);
			email_numberET.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

			
			InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(100);
			email_numberET.setFilters(FilterArray);
            
			
			pswdET.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.password_by_email, 0, 0, 0);
			
			
			clearText();
		}
		
	}

	/**
	 * Both identifier variables read the same field; the mode decides which one is checked and
	 * sent. Each failed check shows a toast and returns before anything is sent.
	 */
	private void validationCheack() {

		String email = email_numberET.getText().toString();
		String mobileNumber = email_numberET.getText().toString();
		String pswd = pswdET.getText().toString();

		if (CURRENT_SCREEN == EMAIL) {
			if (Utill.isStringNullOrBlank(email)) {
				
				Toast.makeText(mContext, "Please enter email", Toast.LENGTH_LONG).show();
				return;
			}
			if (!Utill.isValidEmail(email)) {
				
				Toast.makeText(mContext, "Invalid Email", Toast.LENGTH_LONG).show();
				return;
			}
		} else if (CURRENT_SCREEN == PHONE) {
			if (Utill.isStringNullOrBlank(mobileNumber)) {
				
				Toast.makeText(mContext, "Please enter mobile number", Toast.LENGTH_LONG).show();
				return;
			}
			// The length must be exactly 10: "98765" (5 characters) is rejected here, while the
			// input filter already stops an 11th character.
			if (!(mobileNumber.length()==10)) {
				
				Toast.makeText(mContext, "Please enter 10 digit mobile number", Toast.LENGTH_LONG).show();
				return;
			}
		}

		// The password is checked only after the identifier has passed; an empty password just
		// shows a toast.
		if (Utill.isStringNullOrBlank(pswd)) {
			
			Toast.makeText(mContext, "Please enter password", Toast.LENGTH_LONG).show();
			
		} else if (Utill.isNetworkAvailable(mContext)) {

			Utill.hideKeyBoard(mContext, pswdET);
			
			// Both branches send the same fields and differ only in the identifier part, "mobile"
			// or "email".
			MultipartEntity multi = new MultipartEntity();
			
			if (CURRENT_SCREEN == PHONE) {
				
				try {
					
					String deviceName = android.os.Build.MODEL;
					String deviceMan = android.os.Build.MANUFACTURER;
					// Build.MANUFACTURER and Build.MODEL joined with a space, so maker "M" and
					// model "X1" give "M X1".
					String browser = deviceMan + " " + deviceName;
					
					multi.addPart("browser", new StringBody(browser));
					multi.addPart("country_name", new StringBody("IN"));
					multi.addPart("IP", new StringBody(""+Utill.getLocalIpAddress()));
					multi.addPart("key", new StringBody("YOUR_API_KEY"));
					multi.addPart("password", new StringBody(pswd));
					multi.addPart("platform", new StringBody(HOPApllication.addedBy));
					multi.addPart("mobile", new StringBody(mobileNumber));
					// String concatenation turns a missing GCM id into the text "null" instead of
					// passing null.
					multi.addPart("token_id", new StringBody(""+AppConstant.getUserGCMId()));
					multi.addPart("added_by", new StringBody(HOPApllication.addedBy));
					
					
				} catch (UnsupportedEncodingException e) {

					e.printStackTrace();
				}

			} else {

				try {
					
					
					String deviceName = android.os.Build.MODEL;
					String deviceMan = android.os.Build.MANUFACTURER;
					String browser = deviceMan + " " + deviceName;
					
					multi.addPart("browser", new StringBody(browser));
					multi.addPart("country_name", new StringBody("IN"));
					multi.addPart("IP", new StringBody(""+Utill.getLocalIpAddress()));
					multi.addPart("key", new StringBody("YOUR_API_KEY"));
					multi.addPart("password", new StringBody(pswd));
					multi.addPart("platform", new StringBody(HOPApllication.addedBy));
					multi.addPart("email", new StringBody(email));
					multi.addPart("token_id", new StringBody(AppConstant.getUserGCMId()));
					multi.addPart("added_by", new StringBody(HOPApllication.addedBy));
					
					Log.e("email :", ":" + email);
				} catch (UnsupportedEncodingException e) {

					e.printStackTrace();
				}
			}
			
			// The dialog stays up until a LoginListener callback calls hideProgress.
			showProgress();
			new loginIndiaAsync(mContext, new LoginListener(), multi).execute();
		
		} else {
			
			
			 // With no network nothing is sent; only the network error is shown.
			 Utill.ShowNewNetworkError(mContext);
		}

	}

	/**
	 * Does nothing if the dialog was never created or is already dismissed.
	 */
	public void hideProgress() {
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}

	}

	public void showProgress() {
		if (progress == null)
			progress = new ProgressDialog(mContext);
		progress.setMessage("Please Wait..");
		// Not cancelable, so only hideProgress closes it while a request is running.
		progress.setCancelable(false);
		// The isShowing check avoids calling show a second time on an already visible dialog.
		if (!progress.isShowing())
			progress.show();
	}

	private void clearText() {
		
		email_numberET.setText("");
		pswdET.setText("");
		
	}

	/**
	 * "Sign Up" closes this screen and opens SignUpIndia; "Cancel" only dismisses the dialog.
	 */
	public void showMobileNumberNotRegDialogu(String msg) {
		
	    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage(msg)
	           .setCancelable(true)
	           .setNegativeButton("Cancel",null)
	           .setPositiveButton("Sign Up",
	                   new DialogInterface.OnClickListener() {
	         public void onClick(final DialogInterface dialog, final int id) {
	        		
	        	
	        		finish();
	        		
	        		Intent intent = new Intent(LoginIndiaActivity.this, SignUpIndia.class);
	        		startActivity(intent);

	        		
	            }
	        });
	    
	    final AlertDialog alert = builder.create();
	    alert.show();
	}

	/**
	 * Values passed to showTerms; TERMS picks the terms text.
	 */
	private static final int TERMS = 0;
	private static final int PRIVACY = 1;
	/**
	 * Builds a full-screen dialog with an empty placeholder view, shows it, widens its window,
	 * then replaces its content with the forget_pswd layout.
	 */
	public void forgotPswdPopupView()
	{
		try
		{
			AlertDialog.Builder adb = new AlertDialog.Builder(mContext);
				d = adb.setView(new View(mContext)).create();
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				lp.copyFrom(d.getWindow().getAttributes());
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				// FILL_PARENT has the same value as MATCH_PARENT, so the dialog fills the window
				// in both directions.
				lp.height = WindowManager.LayoutParams.FILL_PARENT;
				d.show();
				// Window attributes are applied after show(), once the dialog's window is in use.
				d.getWindow().setAttributes(lp);
				LayoutInflater li = (LayoutInflater)mContext.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View vi = li.inflate(R.layout.forget_pswd, null, false);
				d.setContentView(vi);
			
				final EditText phone=(EditText)vi.findViewById(R.id.forgetText);
				
				// The hint and keyboard follow the login mode active when the popup opens.
				if(CURRENT_SCREEN == PHONE)
				{
					phone.setHint("Enter Your Phone No.");
					phone.setInputType(InputType.TYPE_CLASS_NUMBER);
				}
				else if(CURRENT_SCREEN == EMAIL)
				{
					phone.setHint("Enter Your E-mail");
					phone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				}
				
				ImageButton sendBtn=(ImageButton)vi.findViewById(R.id.send);
				ImageView back=(ImageView)vi.findViewById(R.id.back);
				
				back.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
								
						d.cancel();
					}
				});

				
				sendBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Spaces are stripped first, so "98765 43210" becomes "9876543210" and
						// passes the length check.
						String number=phone.getText().toString().replaceAll(" ", "");
						if(CURRENT_SCREEN == PHONE)
						{
							if(number.length()!=10)
							{
								Toast.makeText(mContext,"Please Enter 10(Digit)Number", Toast.LENGTH_SHORT).show();
								return;
							}
						}
						else if(CURRENT_SCREEN == EMAIL)
						{
							// E-mail mode uses the same blank and format checks as login.
							if (Utill.isStringNullOrBlank(number)) {
								
								Toast.makeText(mContext, "Please enter email", Toast.LENGTH_LONG).show();
								return;
							}
							if (!Utill.isValidEmail(number)) {
								
								Toast.makeText(mContext, "Invalid Email", Toast.LENGTH_LONG).show();
								return;
							}
						}
						
						// The request carries the key part plus "mobile" or "email", depending on
						// the mode.
						MultipartEntity  multipart = new MultipartEntity();
						try {
							multipart.addPart("key", new StringBody("YOUR_API_KEY"));
							
							if (CURRENT_SCREEN == PHONE) {
								
								multipart.addPart("mobile", new StringBody(number));
							}
							else if (CURRENT_SCREEN == EMAIL) {
								
								multipart.addPart("email", new StringBody(number));
							}
						} catch (UnsupportedEncodingException e) {
							
							
							e.printStackTrace();
						}
						
						showProgress();
						// ForgetListener hides the progress dialog on both success and error.
						new ForgetPswdAsync(mContext, new ForgetListener(), multipart).execute();
						
					}
				});
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
/**
 * Callbacks used by ForgetPswdAsync; onSuccess does not show the server's message, while onError
 * shows it as a toast.
 */
public class ForgetListener
{
	public void onSuccess(String msg){
		hideProgress();
		// The message follows the mode at the time of the reply, not the mode the
		// request was sent in.
		if(CURRENT_SCREEN == PHONE)
		passworSentToMoble("Password SMS sent on Phone");
		else
			passworSentToMoble("Password sent on Email");
	}
	
	public void onError(String msg){
		hideProgress();
		
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}
}
	
/**
 * Confirmation dialog; its OK button also closes the forgot-password popup held in d.
 */
public void passworSentToMoble(String msg)
{
	   final AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage(msg)
	           .setCancelable(true)
	           .setPositiveButton("OK",
	                   new DialogInterface.OnClickListener() {
	         public void onClick(final DialogInterface dialog, final int id) 
	         {
	        	 d.cancel();
	         }
	        });
	    
	    final AlertDialog alert = builder.create();
	    alert.show();
}


/**
 * "Forgot Password" reuses forgetPswdTV's click handler, which opens ForgetPasswordActivity.
 */
public void showdForgetCancelDialogu(String msg){
	
	   final AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage(msg)
	           .setCancelable(true)
	           .setNegativeButton("Cancel",null)
	           .setNegativeButton("Cancel",null)
	           .setPositiveButton("Forgot Password",
	                   new DialogInterface.OnClickListener() {
	         public void onClick(final DialogInterface dialog, final int id) 
	         {
	        	 forgetPswdTV.performClick();
	         }
	        });
	    
	    final AlertDialog alert = builder.create();
	    alert.show();
}

// ***************** Hid key Board collections********************** 
public void setupUI(View view) {
    // Set up touch listener for non-text box views to hide keyboard.
    if (!(view instanceof EditText)) {
        // Only non-EditText views get the listener, so tapping a text field does not hide the
        // keyboard; the listener covers only this view, not its children.
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
            	Utill.hideSoftKeyboard(LoginIndiaActivity.this);
                return false;
            }
        });
    }
}

@Override
public boolean onTouchEvent(MotionEvent event) {
    // Touches that no view handled reach the activity and hide the keyboard.
    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
    if (getCurrentFocus() != null)
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    // Returns true, marking the event as consumed.
    return true;
}

/**
 * Callbacks used by loginIndiaAsync for the login result.
 */
public class LoginListener 
{
	public void onSuccess(String msg) {
		
		hideProgress();
		
		Intent intent = new Intent(LoginIndiaActivity.this, HomeScreen.class);
		// CLEAR_TOP removes any activities above an existing HomeScreen in the task instead of
		// stacking a new one on top of them.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		
		finish();
		
		try {

			// finishAffinity also finishes activities below this one in the task that share its
			// affinity; anything it throws is ignored.
			LoginIndiaActivity.this.finishAffinity();
			
		} catch (Exception e) {
		}
		
	}

	/**
	 * Takes the same exit as onSuccess, but opens UserVerificationActivity.
	 */
	public void onVarification() {

		Intent intent = new Intent(LoginIndiaActivity.this, UserVerificationActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		
		finish();
		
		try {

			LoginIndiaActivity.this.finishAffinity();
			
		} catch (Exception e) {
		}
		
	}

	public void onError(String msg) {
		hideProgress();

		// Matches server text exactly: "Invalid Username" offers sign-up and "Invalid Password"
		// offers password recovery, while any other message only closes the progress dialog.
		if (msg.equals("Invalid Username")) {

			if (CURRENT_SCREEN == PHONE) {
				
				showMobileNumberNotRegDialogu("Mobile No.not Registered");
				
			} else if (CURRENT_SCREEN == EMAIL) {

				showMobileNumberNotRegDialogu("Email not Registered");
			}
		} 
		else if (msg.equals("Invalid Password")) 
		{
			showdForgetCancelDialogu("Wrong Password");
		}
	}
}

// *************** Register GCM ***********************


public void registerToGCM()
{
	try
	{
		// GCMRegistrar throws if the device or the manifest does not support GCM; the catch below
		// absorbs it and stops registration.
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		// This receiver is unregistered again in onStop.
		registerReceiver(mHandleMessageReceiver, new IntentFilter("HealthOnPhone"));
		gcmRegID = GCMRegistrar.getRegistrationId(this);

		// With no stored id, registration runs in the background; otherwise the existing id goes
		// straight into AppConstant.
		if (gcmRegID == null || gcmRegID.equals("")) {
		    registerInBackground();
		} else {
			AppConstant.setUserGCMId(gcmRegID);
		}
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}
}


private void registerInBackground() {
    // gcm.register blocks on the network, so it runs in doInBackground; the client is created once
    // and reused.
    new AsyncTask() {
        
        @Override
        protected Object doInBackground(Object... params) {
            String msg;
            try {
            	
                if (gcm == null) {
                    gcm = GoogleCloudMessaging.getInstance(mContext);
                }
                gcmRegID = gcm.register("YOUR_GCM_SENDER_ID");
                msg = "Device registered, registration ID=" + gcmRegID;
                
                AppConstant.setUserGCMId(gcmRegID);
                
            } catch (IOException ex) {
                // After an IOException, gcmRegID keeps whatever value it had before.
                msg = "Error :" + ex.getMessage();
            }
            
            return msg;
        }

        protected void onPostExecute(Object msg) {
          
        Log.d("GCMMMMM", gcmRegID);
        // Stores the id again on the main thread after the background work ends.
        AppConstant.setUserGCMId(gcmRegID);
        }
    }.execute(null, null, null);

}

/**
 * Returns the stored registration id, or "" when none is stored or it was saved under a different
 * versionCode; stored 3 against current 4 gives "".
 */
private String getRegistrationId(Context context) {
	final SharedPreferences prefs = getGCMPreferences(context);
	String registrationId = prefs.getString(PROPERTY_REG_ID, "");
	if (registrationId.isEmpty()) {
		Log.i("", "Registration not found.");
		return "";
	}
	// If the app version changed, the stored registration ID is discarded.
	int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
	int currentVersion = getAppVersion(context);
	if (registeredVersion != currentVersion) {
		Log.i("", "App version changed.");
		return "";
	}
	return registrationId;
}

private SharedPreferences getGCMPreferences(Context context) {
	// Private preference file named after the class's simple name, "LoginIndiaActivity".
	return getSharedPreferences(LoginIndiaActivity.class.getSimpleName(),
			Context.MODE_PRIVATE);
}


private static int getAppVersion(Context context) {
	try {
		PackageInfo packageInfo = context.getPackageManager()
				.getPackageInfo(context.getPackageName(), 0);
		return packageInfo.versionCode;
	} catch (NameNotFoundException e) {
		// Not finding its own package is turned into an unchecked exception.
		throw new RuntimeException("Could not get package name: " + e);
	}
}

@Override
protected void onStop() {
	try{
		// unregisterReceiver throws if the receiver is not registered, for example when
		// registerToGCM never ran or onStop runs a second time; the catch absorbs that.
		unregisterReceiver(mHandleMessageReceiver);
	}catch (Exception e) {
		e.printStackTrace();
	}
	super.onStop();
}
/**
 * Registered by registerToGCM for the "HealthOnPhone" action; onReceive has no body.
 */
private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
	@Override
	public void onReceive(Context context, Intent intent) {

	}
};

public void showTerms(int id)
{
	try
	{
		
		AlertDialog.Builder adb = new AlertDialog.Builder(mContext);
		// This local d hides the field of the same name, so the forgot-password popup stored in
		// the field stays untouched; the back button cancels only this dialog.
		Dialog d = adb.setView(new View(mContext)).create();
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(d.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		d.show();
		d.getWindow().setAttributes(lp);
		LayoutInflater li = (LayoutInflater)mContext.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vi = li.inflate(R.layout.outer_terms, null, false);
		d.setContentView(vi);
		
		LinearLayout backLinear = (LinearLayout) vi.findViewById(R.id.backLinear);
		TextView header = (TextView) vi.findViewById(R.id.heading);
		TextView innerText = (TextView) vi.findViewById(R.id.text);
		
		
		// Any other id shows the privacy text.
		if (id == TERMS) {
			
			innerText.setText(getResources().getString(R.string.termstext));
			header.setText("Terms and Conditions");
		} else {
			
			innerText.setText(getResources().getString(R.string.privacytext));
			header.setText("Privacy Policy");
		}
		
		backLinear.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
						
				d.cancel();
			}
		});
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}
}



}

/*
 * Records one BMI entry for the person shown in the green label. The form collects weight, height,
 * their units, a date, a time and notes, and checks them. It then posts them as multipart fields
 * through AddBMIAsync, and the inner AddBMIListener closes the progress dialog and shows either a
 * follow-up dialog or a toast. getInstance keeps one shared fragment in a static field along with
 * the context and fragment manager, and sets openedAnew, which onStart consumes to reset the form.
 * The pickers and progress dialog use the static activity that onAttach stores.
 */
package com.brinorix.healthrecords.bmi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ElmeLin.HealthOnPhone.R;
import com.brinorix.fragments.RelativesFragment;
import com.brinorix.helper.ActionEditText;
import com.brinorix.helper.AppConstant;
import com.brinorix.helper.Utill;
import com.brinorix.imageslide.HOPApllication;
import com.brinorix.imageslide.HomeScreen;
import com.brinorix.imageslide.SignUpIndia;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

public class AddBMIFragment extends Fragment {

	TextView select_textView;
	/**
	 * Static, so it is shared with the static getInstance; it is used for toasts, dialogs and the
	 * request.
	 */
	static Context mContext;
	static FragmentManager mFragmentManager;
	/** Set by getInstance, so that onStart gives the form a fresh start once. */
	static boolean openedAnew;
	/**
	 * The single fragment handed out by getInstance; it is created on the first call and reused
	 * after that.
	 */
	static Fragment mfFragment;
	EditText weightET, heightET;
	EditText weightUnit,heightUnit;
	TextView dateTV, monthTV, yearTV, hrTV, minutTV, AmPmET;
	ActionEditText notesET;
	ImageButton save, cancel;
	/**
	 * The only type that swithFragment handles.
	 */
	public static final int SELECT_RELATIVE = 0;
	ArrayList<String> years;
	/**
	 * Set in onAttach; the date and time pickers and the progress dialog are built on it.
	 */
	static Activity mActivity;
	View hiddenView;
	
	private ProgressDialog progress;
	HomeScreen home;

	/**
	 * Stores the given context and manager in statics on every call, even when it returns the
	 * existing fragment.
	 */
	public static Fragment getInstance(Context ct, FragmentManager fm) {
		mContext = ct;
		mFragmentManager = fm;
		openedAnew = true;
		if (mfFragment == null)
			mfFragment = new AddBMIFragment();

		return mfFragment;
	}

	@Override
	public void onStart() {
		// onStart runs again on return from the relative picker, so the label is refreshed here.
		select_textView
				.setText(HOPApllication.currentUser.getName()
						+ "("
						+ HOPApllication.getCurrentUser().getRelation()
						+ ")");
		// A form opened anew starts blank and dated now; back from the relatives screen or
		// the app, it keeps what was entered. clearFields blanks the date, so it goes first.
		if (openedAnew) {
			openedAnew = false;
			clearFields();
			Utill.setCurrentDateAndTime(dateTV, monthTV, yearTV, minutTV, hrTV, AmPmET);
		}
		// Runs on each start, including the return from the relatives screen.
		HomeScreen.updateTitle("BMI");
		HomeScreen.showBackEnabled();
		HomeScreen.showHospitalOptionsMenus();
		super.onStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
		// fragment.
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.bmi_add_record, container, false);
		// The cast requires the host to be HomeScreen; any other activity throws
		// ClassCastException here.
		home = (HomeScreen) getActivity();
		initializeView(view);
		setOnClickeListeners();

		return view;
	}
	/**
	 * Shared by the weight, height and notes fields: hiddenView shows when one of them gains focus
	 * and is hidden when one loses it.
	 */
	View.OnFocusChangeListener FocusListener = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
				hiddenView.setVisibility(View.VISIBLE);
			}
			else{
				hiddenView.setVisibility(View.GONE);
			}
			
		}
	};

	public void initializeView(View view) {

		select_textView = (TextView) view.findViewById(R.id.green_TextView);
		weightET = (EditText) view.findViewById(R.id.weight);
		heightET = (EditText) view.findViewById(R.id.height);
		// Numeric keypad with a decimal point, so a value like 72.5 can be typed; there is no sign
		// flag, so a minus cannot be entered from it.
		weightET.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		heightET.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		weightUnit=(EditText) view.findViewById(R.id.weightUnit);
		heightUnit=(EditText) view.findViewById(R.id.heightUnit);
	
		dateTV = (TextView) view.findViewById(R.id.date);
		monthTV = (TextView) view.findViewById(R.id.month);
		yearTV = (TextView) view.findViewById(R.id.year);
		hrTV = (TextView) view.findViewById(R.id.hr);
		minutTV = (TextView) view.findViewById(R.id.min);
		AmPmET = (TextView) view.findViewById(R.id.sec);
		
		notesET = (ActionEditText) view.findViewById(R.id.note);
		save = (ImageButton) view.findViewById(R.id.save);
		cancel = (ImageButton) view.findViewById(R.id.cancel);
		
		// shown while one of the input fields has focus
		hiddenView	= view.findViewById(R.id.bot);
			
		
		// Years run newest first, from the current one down to 1900; with current year Y that
		// gives Y-1899 entries.
		years = new ArrayList<String>();
		for (int i = SignUpIndia.getCurrentYear(); i >= 1900; i--) {
			years.add("" + i);
		}
		
		weightET.setOnFocusChangeListener(FocusListener);
		heightET.setOnFocusChangeListener(FocusListener);
		notesET.setOnFocusChangeListener(FocusListener);

	}

	public void setOnClickeListeners() {

		// While a finger is on the notes field, the parent is asked not to intercept, so the notes
		// field can scroll its own text. ACTION_UP hands scrolling back to the parent, and
		// returning false lets the field still handle the touch.
		notesET.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v.getId() == R.id.note) {
					v.getParent().requestDisallowInterceptTouchEvent(
							true);
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_UP:
						v.getParent().requestDisallowInterceptTouchEvent(
								false);
						break;
					}
				}
				return false;
			}
		});
		
		weightUnit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showWeightUnit();
				
			}
		});
		heightUnit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showHeightunit();
				
			}
		});
		
		// Each date and time field opens a Utill picker for that field, built on mActivity and
		// mContext.
		hrTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utill.showHr(mActivity,mContext, hrTV);
			}
		});
		minutTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utill.showNewMinute(mActivity,mContext, minutTV);
			}
		});
		AmPmET.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utill.showAMPM(mActivity,mContext, AmPmET);
			}
		});

		dateTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utill.showNewDate(mActivity,mContext, dateTV);
			}
		});
		monthTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utill.showNewMonth(mActivity,mContext, monthTV);
			}
		});
		yearTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utill.showNewYear(mActivity,mContext, yearTV);
			}
		});

		// Opens the relatives list; on return, onStart rereads the current user into this label.
		select_textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				swithFragment(SELECT_RELATIVE);
			}
		});

		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cheackValidation();

			}
		});

		// Pops only when the back stack has an entry; the keyboard is hidden either way.
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mFragmentManager.getBackStackEntryCount() > 0) {
					mFragmentManager.popBackStack();

				}
				Utill.hideSoftKeyboard(mActivity);
			}
		});
	}

	/**
	 * The checks run in order and stop at the first failure with a single toast: weight, height,
	 * any blank date field, then Utill.isValidDate. Units and time are not checked. Only when a
	 * network is available does it hide the keyboard, show progress, build the request and start
	 * AddBMIAsync; otherwise it shows a network error and sends nothing.
	 */
	void cheackValidation() {

		String weight = weightET.getText().toString().trim();
		String height = heightET.getText().toString().trim();
		String notes = notesET.getText().toString().trim();

		String date = dateTV.getText().toString().trim();
		String month = monthTV.getText().toString().trim();
		String year = yearTV.getText().toString().trim();
		String hr = hrTV.getText().toString().trim();
		String min = minutTV.getText().toString().trim();
		String ampm = AmPmET.getText().toString().trim();
		// Example: hour 9, minute 05 and PM give "9:05 PM".
		String time = hr + ":" + min + " " + ampm;
		
		// Units are sent as shown, without trimming.
		String weightUnitStr=weightUnit.getText().toString();
		String heightUnitStr=heightUnit.getText().toString();

		if (Utill.isStringNullOrBlank(weight)) {
			Toast.makeText(mContext, "please enter weight", Toast.LENGTH_LONG).show();
		} else if (Utill.isStringNullOrBlank(height)) {
			Toast.makeText(mContext, "please enter height", Toast.LENGTH_LONG).show();
		} else if (Utill.isStringNullOrBlank(date) || Utill.isStringNullOrBlank(month) || Utill.isStringNullOrBlank(year)) {
			Toast.makeText(mContext, "invalid date", Toast.LENGTH_LONG).show();
		} else if(!Utill.isValidDate(date, month, year)){
			Toast.makeText(mContext, "invalid date", Toast.LENGTH_LONG).show();
		} else {
			if (Utill.isNetworkAvailable(mContext)) {
				
				Utill.hideKeyBoard(mContext, notesET);
				
				showProgress();
				MultipartEntity multipart = new MultipartEntity();
				try {

					multipart.addPart("key", new StringBody("YOUR_API_KEY"));
					multipart.addPart("user_id", new StringBody(HOPApllication.getCurrentUser().getUser_id()));
					multipart.addPart("weight", new StringBody(weight));
					multipart.addPart("height", new StringBody(height));
					multipart.addPart("w_unit", new StringBody(weightUnitStr));
					multipart.addPart("h_unit", new StringBody(heightUnitStr));
					multipart.addPart("added_by", new StringBody(HOPApllication.addedBy));
					// Day and year are sent as typed, and the month is converted by
					// Utill.getMonthNumber; the three are joined with dashes.
					multipart.addPart("report_date", new StringBody(date+"-"+Utill.getMonthNumber(month)+"-"+year));
					multipart.addPart("report_time", new StringBody(time));
					// Only notes, the free-text field, is given an explicit UTF-8 charset.
					multipart.addPart("comment", new StringBody(notes, Charset.forName("UTF-8")));
					

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				showProgress();
				// A new AddBMIListener is made for each request; its callbacks close the progress
				// dialog.
				new AddBMIAsync(mContext, new AddBMIListener(), multipart)
						.execute();
			} else {
				Utill.ShowNewNetworkError(mContext);
			}
		}
	}

	/**
	 * Shown after a successful save. It cannot be cancelled, so the user must pick a button: Add
	 * More clears the form and stamps the current date and time for another entry, while Done
	 * clears the form and leaves the screen.
	 */
	public void showdForgetCancelDialogu(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(msg)
				.setCancelable(false)
				.setNegativeButton("Cancel", null)
				.setPositiveButton("Add More",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								// clearFields blanks the date and time, so they are set
								// afterwards, in the same order as in onStart.
								clearFields();
								Utill.setCurrentDateAndTime(dateTV, monthTV, yearTV,
										minutTV, hrTV, AmPmET);

							}
						})
				.setNegativeButton("Done",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								clearFields();
								if (mFragmentManager.getBackStackEntryCount() > 0) {
									mFragmentManager.popBackStack();

								}

							}
						});
		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Receives the results of AddBMIAsync from onPostExecute on the UI thread; both callbacks hide
	 * the progress dialog first.
	 */
	public class AddBMIListener {

		public void onSuccess(String msg) {

			hideProgress();
			showdForgetCancelDialogu("Successfully Added");

		}

		public void onError(String msg) {

			hideProgress();
			// The message may be empty, a fixed text, or the server's error or message field.
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

		}
	}
	
	/**
	 * Does nothing when no dialog was created or it is already closed.
	 */
	public void hideProgress() {
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		mActivity = activity;
		super.onAttach(activity);
	}
	

	/**
	 * Reuses one dialog across requests. If creating or showing it throws, a fresh dialog is built
	 * on mActivity and tried once more; a second failure is only logged.
	 */
	public void showProgress() {
		try {
			if (progress == null)
				progress = new ProgressDialog(mActivity);
			progress.setMessage("Please Wait..");
			progress.setCancelable(false);
			progress.show();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				progress = new ProgressDialog(mActivity);
				progress.setMessage("Please Wait..");
				progress.setCancelable(false);
				progress.show();
			} catch (Exception e2) {
				e2.printStackTrace();
			}

		}
	}

	/**
	 * The action bar's home button pops the back stack as cancel does, and the event still goes to
	 * the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// back button
			if (mFragmentManager.getBackStackEntryCount() > 0) {
				mFragmentManager.popBackStack();

			}
			break;

		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Units and the person label are left as they are, so the next entry keeps the chosen units.
	 */
	void clearFields() {
		weightET.setText("");
		heightET.setText("");
		dateTV.setText("");
		monthTV.setText("");
		yearTV.setText("");
		hrTV.setText("");
		minutTV.setText("");
		AmPmET.setText("");
		notesET.setText("");
	}

	/**
	 * Hides the host's filter item while this form's menu is built; other items keep their state.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getItemId() == R.id.filter) {
				menu.getItem(i).setVisible(false);
			}

		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Replaces the container with the relatives list and records the change on the back stack, so
	 * back returns here. On that return, onStart keeps the entered values unless getInstance ran
	 * again and set openedAnew.
	 */
	public void swithFragment(int type) {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		Fragment mFragment;
		switch (type) {
		case SELECT_RELATIVE:
			mFragment = RelativesFragment
					.getInstance(mContext, mFragmentManager);
			ft.replace(R.id.container, mFragment, "");
			ft.addToBackStack(null);
			ft.commit();

			break;

		}
	}
	
	/**
	 * Shows AppConstant.weight_UNIT as a list in an AlertDialog. The tapped position indexes the
	 * same array, so its text goes into weightUnit and the dialog closes.
	 */
	private void showWeightUnit() {
		// custom dialog
		final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.listview, null);

		ListView listView = (ListView) v.findViewById(R.id.list);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
				R.layout.simpletextview, AppConstant.weight_UNIT);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				weightUnit.setText(AppConstant.weight_UNIT[position]);
				alertDialog.dismiss();


			}
		});

		alertDialog.setView(v);
		alertDialog.show();
	}
	/**
	 * Works like showWeightUnit, but with AppConstant.heightUnit and the heightUnit field.
	 */
	private void showHeightunit() {
		// custom dialog
		final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.listview, null);

		ListView listView = (ListView) v.findViewById(R.id.list);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
				R.layout.simpletextview, AppConstant.heightUnit);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				heightUnit.setText(AppConstant.heightUnit[position]);
				alertDialog.dismiss();


			}
		});

		alertDialog.setView(v);
		alertDialog.show();
	}
}

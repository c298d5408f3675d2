/*
 * Form for entering a temperature reading for the currently selected user. It collects value,
 * unit, date, time and notes, validates them, and sends them through AddTEMPURATUREAsync, whose
 * result comes back to AddTEMPURATUREListener to close the progress dialog and offer another
 * entry. getInstance hands out one shared instance, and the context, fragment manager and activity
 * are static, so every opening works on the same object. Unit, date and time are picked from
 * dialogs rather than typed. The relatives screen is reached through swithFragment and returns
 * here through the back stack.
 */
package com.brinorix.healthrecords.tempurature;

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

public class AddTEMPURATUREFragment extends Fragment {
	public static final int SELECT_RELATIVE = 0;
	View hiddenView;
	TextView select_textView, dateTV, monthTV, yearTV, hrTV, minutTV, AmPmET;
	EditText tepuratureEt, notesET,unitET;
	ImageButton save, cancel;
	 ArrayList<String> years;
	private ProgressDialog progress;
	/**
	 * The single instance returned by getInstance; every caller gets this same fragment and its
	 * fields.
	 */
	static Fragment mfFragment;
	static FragmentManager mFragmentManager;
	/** Set by getInstance, so that onStart gives the form a fresh start once. */
	static boolean openedAnew;
	HomeScreen home;
	/**
	 * Static and set by getInstance; used for toasts, dialogs, the picker helpers and the upload
	 * task.
	 */
	static Context mContext;

	/**
	 * Static and set in onAttach; the progress dialog is built on it and it is passed to the date
	 * and time pickers.
	 */
	static Activity mActivity;

	/**
	 * Records the context and manager for later navigation and marks the next onStart as a fresh
	 * opening. It then returns the shared instance, creating it only on the first call.
	 */
	public static Fragment getInstance(Context ct, FragmentManager fm) {
		mContext = ct;
		mFragmentManager = fm;
		openedAnew = true;
		if (mfFragment == null) {
			mfFragment = new AddTEMPURATUREFragment();
		}
		return mfFragment;
	}

	@Override
	public void onStart() {
		// Runs on every start, including the return from relative selection, and shows the
		// current user.
		select_textView.setText(HOPApllication.currentUser.getName() + "("
				+ HOPApllication.getCurrentUser().getRelation() + ")");
		// A form opened anew starts blank and dated now; back from the relatives screen or
		// the app, it keeps what was entered. clearFields blanks the date, so it goes first.
		if (openedAnew) {
			openedAnew = false;
			clearFields();
			Utill.setCurrentDateAndTime(dateTV, monthTV, yearTV, minutTV, hrTV, AmPmET);
		}
		HomeScreen.updateTitle("Temperature");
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
		View view = inflater.inflate(R.layout.tempurature_add_record,
				container, false);
		// The host must be a HomeScreen, or the cast throws.
		home = (HomeScreen) getActivity();
		initializeView(view);

		setOnClickeListeners();

		return view;

	}

	public void initializeView(View view) {
		hiddenView = view.findViewById(R.id.bot);
		select_textView = (TextView) view.findViewById(R.id.green_TextView);
		tepuratureEt = (EditText) view.findViewById(R.id.temp);
		// Numeric keypad with a decimal point, so readings such as 37.5 can be typed.
		tepuratureEt.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);
	
		unitET = (EditText) view.findViewById(R.id.unit);
		dateTV = (TextView) view.findViewById(R.id.date);
		monthTV = (TextView) view.findViewById(R.id.month);
		yearTV = (TextView) view.findViewById(R.id.year);
		hrTV = (TextView) view.findViewById(R.id.hr);
		minutTV = (TextView) view.findViewById(R.id.min);
		AmPmET = (TextView) view.findViewById(R.id.sec);
		notesET = (EditText) view.findViewById(R.id.note);
	
		save = (ImageButton) view.findViewById(R.id.save);
		cancel = (ImageButton) view.findViewById(R.id.cancel);

		
		years = new ArrayList<String>();
		// Years run from the current one down to 1900 inclusive, newest first.
		for (int i = SignUpIndia.getCurrentYear(); i >= 1900; i--) {
			years.add("" + i);
		}

		
	}

	public void setOnClickeListeners() {
		// The temperature and notes fields share one listener that shows hiddenView while the
		// field holds focus and hides it when focus leaves.
		tepuratureEt.setOnFocusChangeListener(FocusListener);
	
		notesET.setOnFocusChangeListener(FocusListener);
		notesET.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v.getId() == R.id.note) {
					// While a finger is on the notes field, the parent may not take the gesture,
					// so the field can scroll its own text. Lifting the finger hands touches back.
					// Returning false lets the EditText still handle the event.
					v.getParent().requestDisallowInterceptTouchEvent(true);
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_UP:
						v.getParent().requestDisallowInterceptTouchEvent(false);
						break;
					}
				}
				return false;
			}
		});
		unitET.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showTemp();

			}
		});

		hrTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Utill.showHr(mActivity, mContext, hrTV);

			}
		});
		
		minutTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Utill.showNewMinute(mActivity, mContext, minutTV);

			}
		});
		AmPmET.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Utill.showAMPM(mActivity, mContext, AmPmET);

			}
		});

		dateTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Utill.showNewDate(mActivity, mContext, dateTV);

			}
		});

		monthTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Utill.showNewMonth(mActivity, mContext, monthTV);

			}
		});

		yearTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Utill.showNewYear(mActivity, mContext, yearTV);

			}
		});

		
		select_textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				swithFragment(SELECT_RELATIVE);

			}
		});

		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				cheackValidation();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Returns to the previous screen only if the back stack has an entry; the keyboard
				// is hidden either way.
				if (mFragmentManager.getBackStackEntryCount() > 0) {

					mFragmentManager.popBackStack();
				}
				Utill.hideSoftKeyboard(mActivity);

			}
		});

	}

	View.OnFocusChangeListener FocusListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {

			if (hasFocus) {

				hiddenView.setVisibility(View.VISIBLE);

			} else {
				hiddenView.setVisibility(View.GONE);

			}

		}
	};

	/**
	 * Checks run in order and stop at the first problem: temperature present; day, month and year
	 * present; a real date according to Utill.isValidDate; then network access. Unit and notes may
	 * be empty.
	 */
	void cheackValidation() {
		String tempu = tepuratureEt.getText().toString().trim();
		String units = unitET.getText().toString().trim();
		String notes = notesET.getText().toString().trim();
		String date = dateTV.getText().toString().trim();
		String month = monthTV.getText().toString().trim();
		String year = yearTV.getText().toString().trim();
		String hr = hrTV.getText().toString().trim();
		String min = minutTV.getText().toString().trim();
		String ampm = AmPmET.getText().toString().trim();
		// Pieces are joined as hour:minute AM/PM; for example, "9", "05" and "PM" give "9:05 PM".
		String time = hr + ":" + min + " " + ampm;

		if (Utill.isStringNullOrBlank(tempu)) {
			Toast.makeText(mContext, "please enter temperature", Toast.LENGTH_LONG)
					.show();
		}

		else if (Utill.isStringNullOrBlank(date)
				|| Utill.isStringNullOrBlank(month) || Utill.isStringNullOrBlank(year)) {
			Toast.makeText(mContext, "invalid date", Toast.LENGTH_LONG).show();
		} else if (!Utill.isValidDate(date, month, year)) {
			Toast.makeText(mContext, "invalid date", Toast.LENGTH_LONG).show();
		}

		else if (Utill.isNetworkAvailable(mContext)) {
			Utill.hideKeyBoard(mContext, notesET);

			showProgress();
			MultipartEntity multipart = new MultipartEntity();
			try {
				multipart.addPart("key",
						new StringBody("YOUR_API_KEY"));
				multipart.addPart(
						"user_id",
						new StringBody(HOPApllication.getCurrentUser()
								.getUser_id()));
				multipart.addPart("value",
						new StringBody(tempu));
				multipart.addPart("unit",
						new StringBody(units));
				// The month text is turned into its number, so day "7", a month whose
				// getMonthNumber is 3, and year Y are sent as "7-3-Y".
				multipart.addPart("report_date", new StringBody(date+"-"+Utill.getMonthNumber(month)+"-"+year));
				multipart.addPart("report_time", new StringBody(time));
				// Only the comment is encoded as UTF-8, so free text in any script is carried; the
				// other parts use StringBody's default charset.
				multipart.addPart("comment",
						new StringBody(notes, Charset.forName("UTF-8")));
				
				multipart.addPart("added_by",
						new StringBody(HOPApllication.addedBy));
			
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			showProgress();
			// A fresh inner listener bound to this fragment receives the task's result on the UI
			// thread.
			new AddTEMPURATUREAsync(mContext, new AddTEMPURATUREListener(), multipart)
					.execute();

		} else {
			Utill.ShowNewNetworkError(mContext);
		}

	}

	public class AddTEMPURATUREListener {
		/**
		 * Both callbacks close the progress dialog first; success then asks whether to add another
		 * reading.
		 */
		public void onSuccess(String msg) {
			hideProgress();
			showdForgetCancelDialogu("Successfully Added");
		}

		public void onError(String msg) {
			hideProgress();

			// msg may be empty, because the task passes "" when the reply cannot be parsed.
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

		}

	}

	/**
	 * The dialog is not cancelable, so one of its buttons must be pressed. Add More clears the
	 * form and stamps the current date and time, staying here; Done clears and leaves. The builder
	 * keeps only one negative button, so the later Done replaces Cancel.
	 */
	public void showdForgetCancelDialogu(String msg) {

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

		builder.setMessage(msg)
				.setCancelable(false)
				.setNegativeButton("Cancel", null)
				.setPositiveButton("Add More",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								clearFields();
								Utill.setCurrentDateAndTime(dateTV, monthTV, yearTV,
										minutTV, hrTV, AmPmET);
							}
						})

				.setNegativeButton("Done", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						clearFields();
					
						if (mFragmentManager.getBackStackEntryCount() > 0) {
							mFragmentManager.popBackStack();
						}

					}
				});

		AlertDialog alert = builder.create();

		alert.show();
	}

	public void hideProgress() {
		// Does nothing when no dialog was made or it is already closed.
		if (progress != null && progress.isShowing())
			progress.dismiss();
	}

	@Override
	public void onAttach(Activity activity) {
		this.mActivity = activity;
		super.onAttach(activity);
	}

	public void showProgress() {
		try {

			// One dialog is reused across saves. If showing it throws, a new one built on the
			// current mActivity is tried once, and a second failure is only logged.
			if (progress == null) {
				progress = new ProgressDialog(mActivity);

			}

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
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		
		// The action-bar up button leaves the form when there is a screen to go back to; the event
		// is still passed on to the superclass.
		case android.R.id.home:
			if (mFragmentManager.getBackStackEntryCount() > 0) {
				mFragmentManager.popBackStack();
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * The unit field is not cleared, so the chosen unit carries over to the next reading.
	 */
	void clearFields(){
		tepuratureEt.setText("");
		dateTV.setText("");
		monthTV.setText("");
		yearTV.setText("");
		hrTV.setText("");
		minutTV.setText("");
		AmPmET.setText("");
		notesET.setText("");
		
		
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Hides the filter item among the items already in the menu; this fragment inflates no
		// menu of its own.
		for(int i=0;i<menu.size();i++)
		{
			if(menu.getItem(i).getItemId()==R.id.filter)
			{
				menu.getItem(i).setVisible(false);
			}
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	
	/**
	 * Only SELECT_RELATIVE is handled, and other types do nothing. The relatives fragment replaces
	 * the content of R.id.container, and the transaction goes on the back stack so that back
	 * returns to this form.
	 */
	public void swithFragment(int type) {

		FragmentTransaction ft = mFragmentManager.beginTransaction();
		Fragment mFragment;
		switch (type) {
		case SELECT_RELATIVE:
			mFragment = RelativesFragment.getInstance(mContext, mFragmentManager);
			ft.replace(R.id.container, mFragment, "");
			ft.addToBackStack(null);
			ft.commit();

			break;
		}

	}
	
	/**
	 * The list shows AppConstant.TEMP_UNIT, and a tap's position indexes that same array, so the
	 * chosen text goes into the unit field before the dialog closes.
	 */
	private void showTemp() {
		final AlertDialog alertDialog = new AlertDialog.Builder(mContext)
				.create();
		ListView listView;
		View v;

		LayoutInflater factory = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		v = factory.inflate(R.layout.listview, null);
		listView = (ListView) v.findViewById(R.id.list);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				mContext, R.layout.simpletextview, AppConstant.TEMP_UNIT);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				unitET.setText(AppConstant.TEMP_UNIT[position]);
				alertDialog.dismiss();

			}
		});

		alertDialog.setView(v);
		alertDialog.show();

	}

}

package com.brinorix.healthrecords.cholestrol;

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
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

/**
 * Form for adding one cholesterol reading (LDL, HDL, triglycerides, total cholesterol and their
 * unit) for the current user and posting it to the server. Context, fragment manager, activity
 * and instance are static, so every caller shares one copy.
 */
public class AddCholestrolFragment extends Fragment {

	public static final int SELECT_RELATIVE = 0;
	static Context mContext;
	static FragmentManager mFragmentManager;
	/** Set by getInstance, so that onStart gives the form a fresh start once. */
	static boolean openedAnew;
	static Activity mActivity;
	static Fragment mfFragment;
	TextView select_textView;
	EditText ldlET, hdlET, tgET, tcET, unitET;
	EditText notesET;
	TextView dateTV, monthTV, yearTV, hrTV, minutTV, AmPmET;
	HomeScreen home;
	ImageButton save, cancel;
	private ProgressDialog progress;
	View hiddenView;

	/**
	 * Only the first call creates the fragment. Every call replaces the stored context and
	 * manager.
	 */
	public static Fragment getInstance(Context ct, FragmentManager fm) {
		mContext = ct;
		mFragmentManager = fm;
		openedAnew = true;
		if (mfFragment == null)
			mfFragment = new AddCholestrolFragment();
		return mfFragment;
	}

	/**
	 * Runs each time the screen becomes visible, including on return from the relatives list: the
	 * header shows the current user, the form is cleared and then stamped with the current date
	 * and time.
	 */
	@Override
	public void onStart() {
		select_textView.setText(HOPApllication.currentUser.getName() + "("
				+ HOPApllication.getCurrentUser().getRelation() + ")");
		// A form opened anew starts blank and dated now; back from the relatives screen or
		// the app, it keeps what was entered. clearFields blanks the date, so it goes first.
		if (openedAnew) {
			openedAnew = false;
			clearFields();
			Utill.setCurrentDateAndTime(dateTV, monthTV, yearTV, minutTV, hrTV, AmPmET);
		}
		HomeScreen.updateTitle("Cholesterol");
		HomeScreen.showBackEnabled();
		HomeScreen.showHospitalOptionsMenus();
		super.onStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.cholestrol_add_record, container, false);
		home = (HomeScreen) getActivity();
		initializeView(view);
		setOnClickeListeners();
		return view;
	}

	public void initializeView(View view) {
		hiddenView = view.findViewById(R.id.bot);
		select_textView = (TextView) view.findViewById(R.id.green_TextView);
		ldlET = (EditText) view.findViewById(R.id.ldl);
		hdlET = (EditText) view.findViewById(R.id.hdl);
		tgET = (EditText) view.findViewById(R.id.tg);
		tcET = (EditText) view.findViewById(R.id.tc);
		unitET = (EditText) view.findViewById(R.id.unit);
		// Digits with a decimal point, no sign.
		ldlET.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		hdlET.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		tgET.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		tcET.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

		dateTV = (TextView) view.findViewById(R.id.date);
		monthTV = (TextView) view.findViewById(R.id.month);
		yearTV = (TextView) view.findViewById(R.id.year);
		hrTV = (TextView) view.findViewById(R.id.hr);
		minutTV = (TextView) view.findViewById(R.id.min);
		AmPmET = (TextView) view.findViewById(R.id.sec);
		notesET = (EditText) view.findViewById(R.id.note);
		save = (ImageButton) view.findViewById(R.id.save);
		cancel = (ImageButton) view.findViewById(R.id.cancel);
	}

	public void setOnClickeListeners() {
		ldlET.setOnFocusChangeListener(FocusListener);
		hdlET.setOnFocusChangeListener(FocusListener);
		tgET.setOnFocusChangeListener(FocusListener);
		tcET.setOnFocusChangeListener(FocusListener);
		notesET.setOnFocusChangeListener(FocusListener);

		// let the notes field scroll on its own while it is touched
		notesET.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v.getId() == R.id.note) {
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

		unitET.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showUnit();
			}
		});
		hrTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utill.showHr(mActivity, mContext, hrTV);
			}
		});
		minutTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utill.showNewMinute(mActivity, mContext, minutTV);
			}
		});
		AmPmET.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utill.showAMPM(mActivity, mContext, AmPmET);
			}
		});
		dateTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utill.showNewDate(mActivity, mContext, dateTV);
			}
		});
		monthTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utill.showNewMonth(mActivity, mContext, monthTV);
			}
		});
		yearTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utill.showNewYear(mActivity, mContext, yearTV);
			}
		});
		select_textView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				swithFragment(SELECT_RELATIVE);
			}
		});
		save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cheackValidation();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mFragmentManager.getBackStackEntryCount() > 0)
					mFragmentManager.popBackStack();
				Utill.hideSoftKeyboard(mActivity);
			}
		});
	}

	/**
	 * Checks run in order and only the first failure is shown: the four values, then the three
	 * date parts and the date itself. The note may be empty.
	 */
	void cheackValidation() {
		String ldl = ldlET.getText().toString().trim();
		String hdl = hdlET.getText().toString().trim();
		String tg = tgET.getText().toString().trim();
		String tc = tcET.getText().toString().trim();
		String unit = unitET.getText().toString().trim();
		String notes = notesET.getText().toString().trim();
		String date = dateTV.getText().toString().trim();
		String month = monthTV.getText().toString().trim();
		String year = yearTV.getText().toString().trim();
		String hr = hrTV.getText().toString().trim();
		String min = minutTV.getText().toString().trim();
		String ampm = AmPmET.getText().toString().trim();
		// Joined from the picker views as "hour:minute ampm", for example "07:30 AM".
		String time = hr + ":" + min + " " + ampm;

		if (Utill.isStringNullOrBlank(ldl))
			Toast.makeText(mContext, "please enter LDL", Toast.LENGTH_LONG).show();
		else if (Utill.isStringNullOrBlank(hdl))
			Toast.makeText(mContext, "please enter HDL", Toast.LENGTH_LONG).show();
		else if (Utill.isStringNullOrBlank(tg))
			Toast.makeText(mContext, "please enter triglycerides", Toast.LENGTH_LONG).show();
		else if (Utill.isStringNullOrBlank(tc))
			Toast.makeText(mContext, "please enter total cholesterol", Toast.LENGTH_LONG).show();
		else if (Utill.isStringNullOrBlank(date) || Utill.isStringNullOrBlank(month)
				|| Utill.isStringNullOrBlank(year))
			Toast.makeText(mContext, "invalid date", Toast.LENGTH_LONG).show();
		else if (!Utill.isValidDate(date, month, year))
			Toast.makeText(mContext, "invalid date", Toast.LENGTH_LONG).show();
		else {
			if (Utill.isNetworkAvailable(mContext)) {
				Utill.hideKeyBoard(mContext, notesET);
				MultipartEntity multipart = new MultipartEntity();
				try {
					multipart.addPart("key", new StringBody("YOUR_API_KEY"));
					multipart.addPart("user_id", new StringBody(HOPApllication.getCurrentUser().getUser_id()));
					multipart.addPart("ldl", new StringBody(ldl));
					multipart.addPart("hdl", new StringBody(hdl));
					multipart.addPart("tg", new StringBody(tg));
					multipart.addPart("tc", new StringBody(tc));
					multipart.addPart("unit", new StringBody(unit));
					// Year-month-day, the month text turned into its number.
					multipart.addPart("report_date", new StringBody(year + "-" + Utill.getMonthNumber(month) + "-" + date));
					multipart.addPart("report_time", new StringBody(time));
					multipart.addPart("comment", new StringBody(notes, Charset.forName("UTF-8")));
					multipart.addPart("added_by", new StringBody(HOPApllication.addedBy));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				showProgress();
				// AddCholestrolListener hides the progress dialog on both outcomes.
				new AddCholestrolAsync(mContext, new AddCholestrolListener(), multipart).execute();
			} else
				Utill.ShowNewNetworkError(mContext);
		}
	}

	/**
	 * Shown after a successful save. "Add More" keeps this screen and resets the form with the
	 * current date and time; "Done" clears the form and goes back.
	 */
	public void showdForgetCancelDialogu(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(msg).setCancelable(false)
				.setPositiveButton("Add More", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						clearFields();
						Utill.setCurrentDateAndTime(dateTV, monthTV, yearTV, minutTV, hrTV, AmPmET);
					}
				}).setNegativeButton("Done", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						clearFields();
						if (mFragmentManager.getBackStackEntryCount() > 0)
							mFragmentManager.popBackStack();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	public void hideProgress() {
		if (progress != null && progress.isShowing())
			progress.dismiss();
	}

	/**
	 * Callback passed to AddCholestrolAsync.
	 */
	public class AddCholestrolListener {
		public void onSuccess(String msg) {
			hideProgress();
			showdForgetCancelDialogu("Successfully Added");
		}

		public void onError(String msg) {
			hideProgress();
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		mActivity = activity;
		super.onAttach(activity);
	}

	/**
	 * Reuses one dialog; if showing it throws, a new one is tried once.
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

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			if (mFragmentManager.getBackStackEntryCount() > 0)
				mFragmentManager.popBackStack();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The unit is not cleared, so the chosen unit carries over to the next reading.
	 */
	void clearFields() {
		ldlET.setText("");
		hdlET.setText("");
		tgET.setText("");
		tcET.setText("");
		dateTV.setText("");
		monthTV.setText("");
		yearTV.setText("");
		hrTV.setText("");
		minutTV.setText("");
		AmPmET.setText("");
		notesET.setText("");
	}

	/**
	 * Hides the filter item on this screen.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getItemId() == R.id.filter)
				menu.getItem(i).setVisible(false);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Only SELECT_RELATIVE does anything. Back returns here, and onStart then shows the newly
	 * selected person.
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
		default:
			break;
		}
	}

	private void showUnit() {
		final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.listview, null);
		ListView listView = (ListView) v.findViewById(R.id.list);
		// Cholesterol is given in the same units as glucose.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.simpletextview,
				AppConstant.GLUCOSE_UNIT);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				unitET.setText(AppConstant.GLUCOSE_UNIT[position]);
				alertDialog.dismiss();
			}
		});
		alertDialog.setView(v);
		alertDialog.show();
	}

	/**
	 * hiddenView is visible only while one of the typed fields holds focus.
	 */
	OnFocusChangeListener FocusListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				hiddenView.setVisibility(View.VISIBLE);
			} else {
				hiddenView.setVisibility(View.GONE);
			}
		}
	};
}

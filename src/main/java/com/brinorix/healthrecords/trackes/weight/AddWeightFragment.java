package com.brinorix.healthrecords.trackes.weight;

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

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

/**
 * Form for adding one weight record. The static fields keep one instance, context and fragment
 * manager shared across every call to getInstance.
 */
public class AddWeightFragment extends Fragment {
	private ProgressDialog progress;
	static Fragment mfFragment;
	static Activity mActivity;
	static Context mContext;
	HomeScreen home;
	EditText weightET, notesET;
	EditText weightUnit;
	ImageButton save, cancel;
	public static final int SELECT_RELATIVE = 0;
	static FragmentManager mFragmentManager;
	/** Set by getInstance, so that onStart gives the form a fresh start once. */
	static boolean openedAnew;
	TextView dateTV, monthTV, yearTV, hrTV, minutTV, AmPmET, select_textView;
	View hiddenView;

	/**
	 * Always returns the same instance once created. Each call overwrites the stored context and
	 * fragment manager.
	 */
	public static Fragment getInstance(Context ct, FragmentManager fm) {

		mContext = ct;
		mFragmentManager = fm;
		openedAnew = true;
		if (mfFragment == null) {

			mfFragment = new AddWeightFragment();
		}
		return mfFragment;
	}

	@Override
	public void onStart() {
		// Runs on every start, so returning from the relatives screen refreshes the person.
		select_textView.setText(HOPApllication.currentUser.getName() + "("
				+ HOPApllication.getCurrentUser().getRelation() + ")");
		// A form opened anew starts blank and dated now; back from the relatives screen or
		// the app, it keeps what was entered. clearFields blanks the date, so it goes first.
		if (openedAnew) {
			openedAnew = false;
			clearFields();
			Utill.setCurrentDateAndTime(dateTV, monthTV, yearTV, minutTV, hrTV, AmPmET);
		}

		HomeScreen.updateTitle("Weight");
		HomeScreen.showBackEnabled();
		HomeScreen.showHospitalOptionsMenus();
		super.onStart();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.weight_add_record, container, false);
		home = (HomeScreen) getActivity();
		initializeView(view);
		setOnClickeListeners();
		return view;
	}

	public void initializeView(View view) {
		hiddenView = view.findViewById(R.id.bot);
		select_textView = (TextView) view.findViewById(R.id.green_TextView);
		weightET = (EditText) view.findViewById(R.id.weight);
		// Digits with a decimal point are allowed, such as 72.5, but no sign.
		weightET.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		weightUnit = (EditText) view.findViewById(R.id.weightUnit);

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
		// The weight and notes fields show the bottom view while either has focus.
		weightET.setOnFocusChangeListener(FocusListener);
		notesET.setOnFocusChangeListener(FocusListener);

		hrTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utill.showHr(mActivity, mContext, hrTV);
			}
		});

		minutTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utill.showNewMinute(mActivity, mContext, minutTV);
			}
		});

		AmPmET.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utill.showAMPM(mActivity, mContext, AmPmET);
			}
		});

		dateTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utill.showNewDate(mActivity, mContext, dateTV);
			}
		});

		monthTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utill.showNewMonth(mActivity, mContext, monthTV);
			}
		});

		yearTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utill.showNewYear(mActivity, mContext, yearTV);
			}
		});

		// Returning false lets the notes field still handle the touch itself.
		notesET.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Keep the parent from intercepting touches so the notes field can scroll.
				if (v.getId() == R.id.note) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_UP:
						v.getParent().requestDisallowInterceptTouchEvent(false);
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
	 * Checks the weight, the date parts, then date validity. The first failure shows a toast and
	 * nothing is sent. The note may be empty and goes out as an empty string.
	 */
	void cheackValidation() {
		String weight = weightET.getText().toString().trim();
		String notes = notesET.getText().toString().trim();
		String date = dateTV.getText().toString().trim();
		String month = monthTV.getText().toString().trim();
		String year = yearTV.getText().toString().trim();
		String weightUnitStr = weightUnit.getText().toString().trim();
		String hr = hrTV.getText().toString().trim();
		String min = minutTV.getText().toString().trim();
		String ampm = AmPmET.getText().toString().trim();
		// Joins the three picker texts, for example "09:30 PM".
		String time = hr + ":" + min + " " + ampm;

		if (Utill.isStringNullOrBlank(weight)) {
			Toast.makeText(mContext, "please enter weight", Toast.LENGTH_LONG).show();
		} else if (Utill.isStringNullOrBlank(date) || Utill.isStringNullOrBlank(month)
				|| Utill.isStringNullOrBlank(year)) {
			Toast.makeText(mContext, "invalid date", Toast.LENGTH_LONG).show();
		} else if (!Utill.isValidDate(date, month, year)) {
			Toast.makeText(mContext, "invalid date", Toast.LENGTH_LONG).show();
		} else {
			if (Utill.isNetworkAvailable(mContext)) {
				Utill.hideKeyBoard(mContext, notesET);

				MultipartEntity multipart = new MultipartEntity();

				try {
					multipart.addPart("key", new StringBody("YOUR_API_KEY"));
					multipart.addPart("user_id", new StringBody(HOPApllication.getCurrentUser().getUser_id()));
					multipart.addPart("weight", new StringBody(weight));
					multipart.addPart("w_unit", new StringBody(weightUnitStr));
					// Day, month number and year joined by hyphens, day first.
					multipart.addPart("report_date", new StringBody(date + "-" + Utill.getMonthNumber(month) + "-" + year));
					multipart.addPart("report_time", new StringBody(time));
					multipart.addPart("comment", new StringBody(notes, Charset.forName("UTF-8")));
					multipart.addPart("added_by", new StringBody(HOPApllication.addedBy));

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				showProgress();
				// The outcome arrives on AddWeightListener. Success offers Add More or Done, and an
				// error shows the server message as a toast.
				new AddWeightAsync(mContext, new AddWeightListener(), multipart).execute();
			} else {
				Toast.makeText(mContext, "No network", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Callback for AddWeightAsync. Both paths dismiss the progress dialog before anything else.
	 */
	public class AddWeightListener {
		public void onSuccess(String msg) {
			hideProgress();
			showdForgetCancelDialogu("Successfully Added");
		}

		public void onError(String msg) {
			hideProgress();
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Not cancelable, so the user must choose a button. Add More keeps this screen with a fresh
	 * form dated now. Done clears the form and pops back when the stack has an entry.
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

					@Override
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
		if (progress != null && progress.isShowing())
			progress.dismiss();
	}

	@Override
	public void onAttach(Activity activity) {
		// The pickers and the progress dialog read this static field.
		mActivity = activity;
		super.onAttach(activity);
	}

	public void showProgress() {
		// If showing throws, one retry is made with a new dialog.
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
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			if (mFragmentManager.getBackStackEntryCount() > 0) {
				mFragmentManager.popBackStack();
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The unit field and the relative label are not cleared, so the last chosen unit carries over
	 * to the next record.
	 */
	void clearFields() {
		weightET.setText("");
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

		// Hides the shared filter item while this screen owns the menu.
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getItemId() == R.id.filter) {
				menu.getItem(i).setVisible(false);
			}
		}

		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Only SELECT_RELATIVE does anything. The relatives screen goes on the back stack, so Back
	 * returns here and onStart refreshes the label.
	 */
	public void swithFragment(int type) {

		Fragment mFragment;
		FragmentTransaction ft = mFragmentManager.beginTransaction();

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

	/**
	 * Lists AppConstant.weight_UNIT. Tapping an entry writes it into the field and closes the
	 * dialog.
	 */
	private void showWeightUnit() {
		final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.listview, null);
		ListView listView = (ListView) v.findViewById(R.id.list);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.simpletextview, AppConstant.weight_UNIT);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				weightUnit.setText(AppConstant.weight_UNIT[position]);
				alertDialog.dismiss();
			}
		});
		alertDialog.setView(v);
		alertDialog.show();
	}
}

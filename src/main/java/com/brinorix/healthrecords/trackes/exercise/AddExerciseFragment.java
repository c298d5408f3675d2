/*
 * A data-entry screen records one exercise session for the current user: duration, distance,
 * activity, steps, calories, units, date, time and notes. It checks the required values and sends
 * everything as one multipart request through AddExerciseAsync. One fragment instance is kept in a
 * static field and reused. getInstance stores the context and fragment manager in statics, and
 * onAttach stores the activity, so both must have run before the pickers or dialogs are used.
 * onCreateView binds the views and wires the listeners. Save runs cheackValidation, which sends
 * the request, and AddExerciseListener turns the reply into a dialog or a toast.
 */
package com.brinorix.healthrecords.trackes.exercise;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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

public class AddExerciseFragment extends Fragment {
	/**
	 * Created on first use in showProgress and reused after that, so one dialog serves every
	 * request made by this instance.
	 */
	private ProgressDialog progress;
	/**
	 * Static, so every getInstance call returns the same fragment, with the views and field values
	 * it already holds.
	 */
	static Fragment		    mfFragment;
	static Activity			mActivity;
	static Context			mContext;
	HomeScreen				home;
	EditText 					duration,distance,steps,caloresBurned,notesET,exerActivity;
	EditText durationUnit,distanceUnit;
	ImageButton 			save,cancel;
	public static final int SELECT_RELATIVE  = 0;
	/**
	 * Used for every back-stack pop on this screen and for opening the relatives screen.
	 */
	static FragmentManager	mFragmentManager;
	/** Set by getInstance, so that onStart gives the form a fresh start once. */
	static boolean openedAnew;
	TextView			   dateTV, monthTV, yearTV,hrTV,minutTV, AmPmET, select_textView ;
	/**
	 * Shown only while one of the six text fields wired to FocusListener has focus.
	 */
	View hiddenView;
	ArrayList<String>	  years;
	
	/**
	 * Each call replaces the stored context and manager and sets openedAnew, even when the
	 * existing fragment is returned.
	 */
	public static Fragment getInstance(Context ct, FragmentManager fm) {
		
		mContext = ct;
		mFragmentManager = fm;
		openedAnew = true;
		if (mfFragment == null) {
			
			mfFragment = new AddExerciseFragment();
		}
		return mfFragment;
	}

	@Override
	public void onStart() {
		// This runs on every start, so the label always shows the current user's name followed by
		// the relation in parentheses.
		select_textView.setText(HOPApllication.currentUser.getName()+	"("
	+			HOPApllication.getCurrentUser().getRelation()+")"
				);
		// A form opened anew starts blank and dated now; back from the relatives screen or
		// the app, it keeps what was entered. clearFields blanks the date, so it goes first.
		if (openedAnew) {
			openedAnew = false;
			clearFields();
			Utill.setCurrentDateAndTime(dateTV, monthTV, yearTV, minutTV, hrTV, AmPmET);
		}
		
		HomeScreen.updateTitle("Exercise");
		HomeScreen.showBackEnabled();
		HomeScreen.showHospitalOptionsMenus();
		super.onStart();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
		// this fragment.
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.exercise_add_record, container,
				false);
		// The cast requires the host activity to be a HomeScreen, or it throws ClassCastException.
		home = (HomeScreen) getActivity();
		// initializeView must run first, because the listeners attach to the views it binds.
		initializeView(view);
		setOnClickeListeners();
		return view;
	}

	public void initializeView(View view) {
		hiddenView = view.findViewById(R.id.bot);
		select_textView = (TextView) view.findViewById(R.id.green_TextView);
		duration = (EditText) view.findViewById(R.id.duration);
		distance = (EditText) view.findViewById(R.id.distance);
		exerActivity = (EditText) view.findViewById(R.id.activity);
		steps = (EditText) view.findViewById(R.id.steps);
		caloresBurned = (EditText) view.findViewById(R.id.calories_burned);
		
		distanceUnit	= (EditText) view.findViewById(R.id.distUnit);
		durationUnit	= (EditText) view.findViewById(R.id.durUnit);
		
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
		// Counts down from the current year, so a current year Y gives Y, Y-1 and so on down to
		// "1900", which is Y-1899 entries.
		for (int i = SignUpIndia.getCurrentYear(); i >= 1900; i--) {

			years.add(i + "");

		}
	}

	public void setOnClickeListeners() {
		distance.setOnFocusChangeListener(FocusListener);
		duration.setOnFocusChangeListener(FocusListener);
		exerActivity.setOnFocusChangeListener(FocusListener);
		steps.setOnFocusChangeListener(FocusListener);
		caloresBurned.setOnFocusChangeListener(FocusListener);
		notesET.setOnFocusChangeListener(FocusListener);

        hrTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every picker needs mActivity, set in onAttach, and mContext, set in getInstance.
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
		
		notesET.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {

		        // Keep the parent from intercepting touches so the notes field can scroll.
		        if (v.getId() == R.id.note) {
		            v.getParent().requestDisallowInterceptTouchEvent(true);
		            // ACTION_MASK removes the pointer-index bits, so a multi-touch release is
		            // still seen as ACTION_UP and lets the parent intercept again.
		            switch (event.getAction() & MotionEvent.ACTION_MASK) {
		            case MotionEvent.ACTION_UP:
		                v.getParent().requestDisallowInterceptTouchEvent(false);
		          
		            }
		        } return false;
			
				
			}
		});
		// The unit fields are EditTexts, but their values come from a list dialog opened on click.
		distanceUnit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDistanceUnit();
				
			}
		});
		
		durationUnit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDurationUnit();	
			}
		}); 
		
		select_textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The relatives screen goes on the back stack, and openedAnew is already false, so
				// returning here keeps what was typed.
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

				// With an empty back stack, cancel only hides the keyboard.
				if (mFragmentManager.getBackStackEntryCount() > 0) {
					mFragmentManager.popBackStack();

				}
				Utill.hideSoftKeyboard(mActivity);
			}
		});

	
		
	}
	/**
	 * Focus moving to a view that lacks this listener hides the bottom view, and nothing shows it
	 * again.
	 */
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
	 * The checks run in order and the first failure shows a toast and stops. Steps, calories,
	 * activity, units and notes are optional and may be sent blank.
	 */
	void cheackValidation() {
		String durStr = duration.getText().toString().trim();
		String distStr = distance.getText().toString().trim();
		String notes = notesET.getText().toString().trim();
		String date = dateTV.getText().toString().trim();
		String month = monthTV.getText().toString().trim();
		String year = yearTV.getText().toString().trim();
		
		String calorieStr = caloresBurned.getText().toString().trim();
		String stepStr = steps.getText().toString().trim();
		String activitStr = exerActivity.getText().toString().trim();
		
		String durUnitStr	=	durationUnit.getText().toString().trim();
		String distUnitStr	=	distanceUnit.getText().toString().trim();
		// Only the distance unit is upper-cased; the duration unit is sent as entered.
		distUnitStr	=	distUnitStr.toUpperCase();
		String hr = hrTV.getText().toString().trim();
		String min = minutTV.getText().toString().trim();
		String ampm = AmPmET.getText().toString().trim();
		// For example, hr "9", min "05" and ampm "PM" give "9:05 PM".
		String time = hr+":"+min+" "+ampm;

		// The text is trimmed first, so a value of only spaces counts as missing.
		if (Utill.isStringNullOrBlank(durStr)) {
			Toast.makeText(mContext, "please enter duration", Toast.LENGTH_LONG)
					.show();
		} else if (Utill.isStringNullOrBlank(distStr)) {
			Toast.makeText(mContext, "please enter distance", Toast.LENGTH_LONG)
					.show();

		} 
		else if (Utill.isStringNullOrBlank(date)
				|| Utill.isStringNullOrBlank(month)
				|| Utill.isStringNullOrBlank(year)) {
			Toast.makeText(mContext, "invalid date", Toast.LENGTH_LONG)
					.show();
		}
		else if (!Utill.isValidDate(date,month,year)) {
			Toast.makeText(mContext, "invalid date", Toast.LENGTH_LONG)
					.show();
		}
		else {
			// With no network, nothing is sent, and the form keeps its values so the user can
			// retry.
			if (Utill.isNetworkAvailable(mContext)) {
				Utill.hideKeyBoard(mContext, notesET);
				showProgress();
				

				MultipartEntity	multipart;
				multipart = new MultipartEntity();

				try {
					multipart.addPart("key",
							new StringBody("YOUR_API_KEY"));

					multipart.addPart("user_id", new StringBody(HOPApllication
							.getCurrentUser().getUser_id()));

					multipart.addPart("duration", new StringBody(durStr));
					multipart.addPart("distance", new StringBody(distStr));
					// Day, month number and year are joined with hyphens; for example, day "7", a
					// month number of 3 and year Y give "7-3-Y".
					multipart.addPart("report_date", new StringBody(date+"-"+Utill.getMonthNumber(month)+"-"+year));
					multipart.addPart("report_time", new StringBody(time));
					// The free-text parts, activity and comment, are encoded in UTF-8. The other
					// parts use StringBody's default charset.
					multipart.addPart("activity", new StringBody(activitStr, Charset.forName("UTF-8")));
					multipart.addPart("step", new StringBody(stepStr));
					multipart.addPart("calories_burned", new StringBody(calorieStr));
					multipart.addPart("dur_unit", new StringBody(durUnitStr));
					multipart.addPart("dis_unit", new StringBody(distUnitStr));
					multipart.addPart("comment", new StringBody(notes, Charset.forName("UTF-8")));
					multipart.addPart("added_by", new StringBody(HOPApllication.addedBy));

				} catch (UnsupportedEncodingException e) {

					e.printStackTrace();
				}

				showProgress();
				// The outcome arrives on AddExerciseListener. Success offers Add More or Done, and an
				// error shows the server message as a toast.
				new AddExerciseAsync(mContext, new AddExerciseListener(),
						multipart).execute();
			} else {
				Toast.makeText(mContext, "No network", Toast.LENGTH_LONG).show();
			}
		}//else
	}// cheackValidation

	/**
	 * Both callbacks close the progress dialog before reporting the outcome.
	 */
	public class AddExerciseListener {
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
	 * The dialog can't be dismissed without a button. Add More clears the form and dates it now
	 * for another entry; Done clears it and leaves the screen when the back stack allows.
	 */
	public void showdForgetCancelDialogu(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				mContext);
		builder.setMessage(msg).setCancelable(false)
				.setNegativeButton("Cancel", null)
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
	/**
	 * Does nothing if no dialog was created or if it is already closed.
	 */
	public void hideProgress() {
		if (progress != null && progress.isShowing())
			progress.dismiss();

	}

	@Override
	public void onAttach(Activity activity) {
		// Stored in a static, so the pickers and the progress dialog use the most recently
		// attached activity.
		mActivity = activity;
		super.onAttach(activity);
	}

	/**
	 * If creating or showing the dialog throws, it retries once with a new dialog. A second
	 * failure is only logged, and the request still goes ahead.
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
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case android.R.id.home:

			// The home button pops this screen when possible, then still defers to the superclass
			// and returns its result.
			if (mFragmentManager.getBackStackEntryCount() > 0) {
				mFragmentManager.popBackStack();

			}

		}
		return super.onOptionsItemSelected(item);
	}

	
	/**
	 * The unit fields and the user label are not cleared, so chosen units carry over to the next
	 * entry.
	 */
	void clearFields() {
		duration.setText("");
		distance.setText("");
		
		exerActivity.setText("");
		steps.setText("");
		caloresBurned.setText("");
		

		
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

		// Checks every item, so any item with the filter id is hidden on this screen.
		for (int i = 0; i < menu.size(); i++) {

			if (menu.getItem(i).getItemId() == R.id.filter) {
				menu.getItem(i).setVisible(false);

			}

		}

		super.onCreateOptionsMenu(menu, inflater);
	}
	
	public void swithFragment(int type) {

		Fragment		 mFragment;
		
		FragmentTransaction ft = mFragmentManager.beginTransaction();

		switch (type) {

		

		case SELECT_RELATIVE:
			// The relatives screen gets the same context and manager and is added with an empty
			// tag.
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
	 * Lists AppConstant.bpContext in a dialog and writes the tapped entry into the calories field.
	 */
	private void showContext() {
		final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.listview, null);
        ListView listView = (ListView) v.findViewById(R.id.list);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,R.layout.simpletextview, AppConstant.bpContext);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				caloresBurned.setText(AppConstant.bpContext[position]);
				alertDialog.dismiss();
			}
		});
        alertDialog.setView(v);
        alertDialog.show();
	}
	
	/**
	 * Lists AppConstant.yes_no in a dialog and writes the tapped entry into the steps field.
	 */
	private void showYesNo() {
		final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.listview, null);
        ListView listView = (ListView) v.findViewById(R.id.list);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,R.layout.simpletextview, AppConstant.yes_no);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				steps.setText(AppConstant.yes_no[position]);
				alertDialog.dismiss();
			}
		});
        alertDialog.setView(v);
        alertDialog.show();
	}
	
	/**
	 * The tapped position indexes the same array the adapter shows, so the text written always
	 * matches the row that was tapped.
	 */
	private void showDistanceUnit() {
		final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.listview, null);
        ListView listView = (ListView) v.findViewById(R.id.list);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,R.layout.simpletextview, AppConstant.dist_UNIT);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				distanceUnit.setText(AppConstant.dist_UNIT[position]);
				alertDialog.dismiss();
			}
		});
        alertDialog.setView(v);
        alertDialog.show();
	}

	/**
	 * Works like showDistanceUnit, but uses AppConstant.duration_UNIT and the duration unit field.
	 */
	private void showDurationUnit() {
		final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.listview, null);
        ListView listView = (ListView) v.findViewById(R.id.list);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,R.layout.simpletextview, AppConstant.duration_UNIT);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				durationUnit.setText(AppConstant.duration_UNIT[position]);
				alertDialog.dismiss();
			}
		});
        alertDialog.setView(v);
        alertDialog.show();
	}
}

/*
 * Fills in and submits one blood pressure reading for the current user, whose name and relation
 * head the form. getInstance stores the context and fragment manager in static fields and returns
 * one cached fragment, and onAttach stores the activity. The listeners, pickers, toasts and
 * dialogs all read those statics, so both must have run before the form is used. Tapping save runs
 * cheackValidation, which checks the required fields, packs every field into a multipart body and
 * hands it to AddBPAsync. The task reports back through AddBPListener, which hides the progress
 * dialog and then either offers to add another reading or shows the error text.
 */
package com.brinorix.healthrecords.bp;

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
import com.brinorix.imageslide.SignUpIndia;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

public class AddBPFragment extends Fragment{
	
	
	public static final int SELECT_RELATIVE = 0;
	/**
	 * Static and set only by getInstance; toasts, the choice dialogs and the network check use
	 * this context, and every back-stack call uses the manager below.
	 */
	static Context mContext;
	static FragmentManager mFragmentManager;
	/** Set by getInstance, so that onStart gives the form a fresh start once. */
	static boolean openedAnew;
	/**
	 * Set in onAttach before the superclass call; the date and time pickers, keyboard hiding and
	 * the progress dialog are all given this activity.
	 */
	static Activity mActivity;
	/**
	 * The one cached fragment: getInstance creates it on the first call and returns the same
	 * object after that, so its instance fields carry over between visits.
	 */
	static Fragment mfFragment;
	TextView select_textView;
	EditText systolicET,diastolicET,heartBeatET,irragularHeartBeatET,contextET,systoUnit,diaoUnit,heartBeatUnit;
	EditText notesET;
	 /**
	  * Static, so each onCreateView repoints them at the newest view's widgets;
	  * Utill.setCurrentDateAndTime and the pickers write straight into them.
	  */
	 static TextView dateTV,monthTV,yearTV,hrTV,minutTV,AmPmET;
	HomeScreen home;
	ImageButton save, cancel;
	private ProgressDialog progress;
	
	ArrayList<String> years;
	View hiddenView;
	
	/**
	 * Always sets openedAnew, even when the cached fragment is returned, so the next onStart
	 * resets the form.
	 */
	public static Fragment getInstance(Context ct,FragmentManager fm)
	{
		mContext = ct;
		mFragmentManager = fm;
		openedAnew = true;
		if(mfFragment == null)
			mfFragment = new AddBPFragment();
		return mfFragment;
	}

	@Override
	public void onStart() {

        // With name A and relation B the header reads "A(B)"; tapping it opens the relatives list
        // through swithFragment.
        select_textView.setText(HOPApllication.currentUser.getName()+"("+HOPApllication.getCurrentUser().getRelation()+")");
		// A form opened anew starts blank and dated now; back from the relatives screen or
		// the app, it keeps what was entered. clearFields blanks the date, so it goes first.
		if (openedAnew) {
			openedAnew = false;
			clearFields();
			Utill.setCurrentDateAndTime(dateTV, monthTV, yearTV, minutTV, hrTV, AmPmET);
		}
		HomeScreen.updateTitle("Blood Pressure");
		HomeScreen.showBackEnabled();
		HomeScreen.showHospitalOptionsMenus();
	    
		super.onStart();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without this the menu callbacks below, which hide the filter item and handle the home
		// button, would not be called.
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.bp_add_record, container,
				false);
		// The cast throws ClassCastException unless the host activity is a HomeScreen.
		home = (HomeScreen) getActivity();
		initializeView(view);
		// Must follow initializeView, since every listener is attached to a widget that
		// initializeView looks up.
		setOnClickeListeners();
		return view;
	}
	
	public void initializeView(View view){
		// FocusListener shows this view while one of the typed fields has focus and hides it again
		// when focus leaves.
		hiddenView = view.findViewById(R.id.bot);
		select_textView = (TextView) view.findViewById(R.id.green_TextView);
		systolicET = (EditText) view.findViewById(R.id.systolic);
		diastolicET = (EditText) view.findViewById(R.id.Diaslotic);
		heartBeatET = (EditText) view.findViewById(R.id.heart_beat);
		irragularHeartBeatET = (EditText) view.findViewById(R.id.irragular_heart_beat);
		contextET = (EditText) view.findViewById(R.id.context);
		systoUnit = (EditText) view.findViewById(R.id.systoliUnit);
		diaoUnit = (EditText) view.findViewById(R.id.diasloticUnit);
		heartBeatUnit= (EditText) view.findViewById(R.id.heart_bean_unit);
		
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
		// Newest year first, down to 1900 inclusive, so a current year Y gives Y - 1899 entries.
		for(int i =  SignUpIndia.getCurrentYear() ; i >=1900 ;i--){
			years.add(""+i);
		}
	}
	
	public void setOnClickeListeners(){
		systolicET.setOnFocusChangeListener(FocusListener);
		diastolicET.setOnFocusChangeListener(FocusListener);
		heartBeatET.setOnFocusChangeListener(FocusListener);
		notesET.setOnFocusChangeListener(FocusListener);
		
		// let the notes field scroll on its own while it is touched
		notesET.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v,MotionEvent event) {
				if(v.getId() == R.id.note){
					// Stops the enclosing scroll container from taking over the drag; the request
					// is lifted on ACTION_UP, and returning false still lets the EditText handle
					// every event itself.
					v.getParent().requestDisallowInterceptTouchEvent(true);
					// Masking drops the pointer index bits, so the comparison looks at the action
					// alone.
					switch (event.getAction()&MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_UP:
						v.getParent().requestDisallowInterceptTouchEvent(false); 
						break;
					}
				}
				return false;
			}
		});
		
		hrTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each picker writes the chosen value back into the tapped TextView;
				// cheackValidation later reads these texts exactly as they stand.
				Utill.showHr( mActivity,  mContext,  hrTV);
			}
		});
		minutTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utill.showNewMinute( mActivity,  mContext,  minutTV);
			}
		});
		AmPmET.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utill.showAMPM( mActivity,  mContext,  AmPmET);
			}
		});
		dateTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utill.showNewDate( mActivity,  mContext,  dateTV);
					
			}
		});

		monthTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utill.showNewMonth( mActivity,  mContext,  monthTV);
			}
		});

		yearTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utill.showNewYear( mActivity,  mContext,  yearTV);
			}
		});
		
		contextET.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The context and irregular-heartbeat values are filled by the list dialogs
				// defined below.
				showContext();
				
			}
		});
		irragularHeartBeatET.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 showYesNo();
				 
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
				// Pops only when an entry exists; the keyboard is hidden either way.
				if (mFragmentManager.getBackStackEntryCount() > 0)
					mFragmentManager.popBackStack();
				Utill.hideSoftKeyboard(mActivity);
			}
		});
	}
	
	/**
	 * Stops at the first failed check and shows only that toast: systolic, then diastolic, then
	 * the three date parts for blanks, then Utill.isValidDate on them. Pulse, context, irregular
	 * heartbeat, notes and time are not checked and are sent even when blank.
	 */
	void cheackValidation(){
		String systolic = systolicET.getText().toString().trim();
		String diastolic = diastolicET.getText().toString().trim();
		String notes = notesET.getText().toString().trim();
		String date = dateTV.getText().toString().trim();
		String month = monthTV.getText().toString().trim();
		String year = yearTV.getText().toString().trim();
		String ccontext = contextET.getText().toString().trim();
		String irreg = irragularHeartBeatET.getText().toString().trim();
		String pulse = heartBeatET.getText().toString().trim();
		String hr = hrTV.getText().toString().trim();
		String min = minutTV.getText().toString().trim();
		String ampm = AmPmET.getText().toString().trim();
		// Hour "9", minute "05" and "AM" join as "9:05 AM".
		String time = hr + ":" + min+" " +ampm;
		
		
		// checking for blank fields
		
		if (Utill.isStringNullOrBlank(systolic))
			Toast.makeText(mContext, "please enter systolic", Toast.LENGTH_LONG).show();
		else if (Utill.isStringNullOrBlank(diastolic))
			Toast.makeText(mContext, "please enter diastolic",Toast.LENGTH_LONG).show();
		else if (Utill.isStringNullOrBlank(date)
				|| Utill.isStringNullOrBlank(month)
				|| Utill.isStringNullOrBlank(year))
			Toast.makeText(mContext, "invalid date", Toast.LENGTH_LONG).show();
		else if (!Utill.isValidDate(date, month, year))
			Toast.makeText(mContext, "invalid date", Toast.LENGTH_LONG).show();
		else 
		{

				// With no network only Utill.ShowNewNetworkError runs; nothing is sent and the
				// entries stay in the form.
				if (Utill.isNetworkAvailable(mContext)) {
					Utill.hideKeyBoard(mContext, notesET);
					showProgress();
					MultipartEntity multipart = new MultipartEntity();
					try {
						multipart.addPart("key", new StringBody("YOUR_API_KEY"));
						multipart.addPart("user_id", new StringBody(HOPApllication.getCurrentUser().getUser_id()));
						multipart.addPart("systolic", new StringBody(systolic));
						multipart.addPart("diastolic", new StringBody(diastolic));
						// Year, month number and day joined by hyphens; the month text is turned
						// into a number by Utill.getMonthNumber, while the day goes in exactly as
						// shown.
						multipart.addPart("report_date", new StringBody(year+"-"+Utill.getMonthNumber(month)+"-"+date));
						multipart.addPart("report_time", new StringBody(time));
						multipart.addPart("pulse", new StringBody(pulse));
						multipart.addPart("added_by", new StringBody(HOPApllication.addedBy));
						multipart.addPart("irregular_heart_beat", new StringBody(irreg));
						multipart.addPart("context", new StringBody(ccontext));
						// Only the free-text comment is given UTF-8 explicitly; the other parts
						// use StringBody's default charset.
						multipart.addPart("comment", new StringBody(notes, Charset.forName("UTF-8")));
						

					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					showProgress();

					// The outcome comes back through the listener's onSuccess or onError, which
					// close the progress dialog.
					new AddBPAsync(mContext, new AddBPListener(),
							multipart).execute();
				}
				else
					Utill.ShowNewNetworkError(mContext);
			}

	}
	
	/**
	 * Cannot be dismissed by tapping outside, so a button must be pressed. "Add More" clears the
	 * form and dates it now again while staying here; "Done" clears it and leaves by popping the
	 * back stack.
	 */
	public void showdForgetCancelDialogu(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(msg)
				.setCancelable(false)
				.setNegativeButton("Cancel", null)
				.setPositiveButton("Add More", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int id){
						clearFields();
						Utill.setCurrentDateAndTime( dateTV, monthTV, yearTV,
								minutTV, hrTV, AmPmET);

					}
				})
			
				.setNegativeButton("Done", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						clearFields();
						if (mFragmentManager.getBackStackEntryCount() > 0)
							mFragmentManager.popBackStack();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Does nothing if no dialog was ever made or it is already closed.
	 */
	public void hideProgress() {
		if (progress != null) {
			if (progress.isShowing())
				progress.dismiss();
		}
	}

	/**
	 * Callback handed to AddBPAsync; both methods close the progress dialog before telling the
	 * user the outcome.
	 */
	public class AddBPListener{
		public void onSuccess(String msg) {
			hideProgress();
			showdForgetCancelDialogu("Successfully Added");
		}

		public void onError(String msg) {
			hideProgress();
			// The message text is shown as given.
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		}
	}

	
	@Override
	public void onAttach(Activity activity) {
		mActivity = activity;
		super.onAttach(activity);
	}
	
	/**
	 * Reuses one dialog across saves; if creating or showing it throws, a new dialog is made and
	 * shown once more, and a second failure is only logged.
	 */
	public void showProgress() {

		try {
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
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	switch (item.getItemId()){
    	
    	// The home (up) button pops the back stack when it has an entry, and the item still goes
    	// on to the superclass.
    	case android.R.id.home:
			if (mFragmentManager.getBackStackEntryCount() > 0)
				mFragmentManager.popBackStack();
			break;
    	}
    	return super.onOptionsItemSelected(item);
    }
	
	/**
	 * Unit fields keep their text. The date and time texts are blanked too, so callers that keep
	 * the form open refill them with Utill.setCurrentDateAndTime afterwards.
	 */
	void clearFields(){
		systolicET.setText("");
		diastolicET.setText("");
		heartBeatET.setText("");
		irragularHeartBeatET.setText("");
		contextET.setText("");
		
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
		// Hides any item with the filter id while this fragment contributes to the menu.
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getItemId() == R.id.filter)
				menu.getItem(i).setVisible(false);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	/**
	 * Only SELECT_RELATIVE does anything; other types are ignored. The relatives screen replaces
	 * this one in the container and is added to the back stack, so going back returns to this form
	 * with openedAnew still false.
	 */
	public void swithFragment(int type) {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		Fragment mFragment;
		switch (type) {
		case SELECT_RELATIVE:
			mFragment = RelativesFragment.getInstance(mContext,
					mFragmentManager);
			ft.replace(R.id.container, mFragment, "");
			ft.addToBackStack(null);
			ft.commit();
			break;
		default:
			break;
		}
	}
	
	private void showContext(){

		final AlertDialog alertDialog=new AlertDialog.Builder(mContext).create();
		LayoutInflater inflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v=inflater.inflate(R.layout.listview, null);
		final ListView listView=(ListView)v.findViewById(R.id.list);
		   ArrayAdapter<String> adapter=new ArrayAdapter<String>(mContext, R.layout.simpletextview, AppConstant.bpContext);
		   listView.setAdapter(adapter);
		   listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Position 0 of AppConstant.bpContext clears the field and any other position
				// copies its text, so the first entry stands for no choice.
				if(position==0)
					   contextET.setText("");
				else
					   contextET.setText(AppConstant.bpContext[position]);
				
				alertDialog.dismiss();
				}
		   });
		   alertDialog.setView(v);
		   alertDialog.show();
  
	}
	private void showYesNo(){

		final AlertDialog alertDialog=new AlertDialog.Builder(mContext).create();
		LayoutInflater inflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v=inflater.inflate(R.layout.listview, null);
		final ListView listView=(ListView)v.findViewById(R.id.list);
		   ArrayAdapter<String> adapter=new ArrayAdapter<String>(mContext, R.layout.simpletextview, AppConstant.yes_no);
		   listView.setAdapter(adapter);
		   listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Same rule as showContext: row 0 of AppConstant.yes_no blanks the field.
				if(position==0)
					   irragularHeartBeatET.setText("");
				else
					   irragularHeartBeatET.setText(AppConstant.yes_no[position]);
				
				alertDialog.dismiss();
				}
		   });
		   alertDialog.setView(v);
		   alertDialog.show();
  
	}
	/**
	 * Unlike the two pickers above, every row, row 0 included, is copied into the unit field.
	 */
	private void showSystoUnit(){

		final AlertDialog alertDialog=new AlertDialog.Builder(mContext).create();
		LayoutInflater inflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v=inflater.inflate(R.layout.listview, null);
		final ListView listView=(ListView)v.findViewById(R.id.list);
		   ArrayAdapter<String> adapter=new ArrayAdapter<String>(mContext, R.layout.simpletextview, AppConstant.systo_UNIT);
		   listView.setAdapter(adapter);
		   listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				   systoUnit.setText(AppConstant.systo_UNIT[position]);
				alertDialog.dismiss();
				}
		   });
		   alertDialog.setView(v);
		   alertDialog.show();
  
	}
	
	private void showdiaoUnit(){

		final AlertDialog alertDialog=new AlertDialog.Builder(mContext).create();
		LayoutInflater inflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v=inflater.inflate(R.layout.listview, null);
		final ListView listView=(ListView)v.findViewById(R.id.list);
		   ArrayAdapter<String> adapter=new ArrayAdapter<String>(mContext, R.layout.simpletextview, AppConstant.diao_UNIT);
		   listView.setAdapter(adapter);
		   listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				   diaoUnit.setText(AppConstant.diao_UNIT[position]);
				alertDialog.dismiss();
				}
		   });
		   alertDialog.setView(v);
		   alertDialog.show();
  
	}
	private void showPulseUnit(){

		final AlertDialog alertDialog=new AlertDialog.Builder(mContext).create();
		LayoutInflater inflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v=inflater.inflate(R.layout.listview, null);
		final ListView listView=(ListView)v.findViewById(R.id.list);
		   ArrayAdapter<String> adapter=new ArrayAdapter<String>(mContext, R.layout.simpletextview, AppConstant.pulse_UNIT);
		   listView.setAdapter(adapter);
		   listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				   heartBeatUnit.setText(AppConstant.pulse_UNIT[position]);
				alertDialog.dismiss();
				}
		   });
		   alertDialog.setView(v);
		   alertDialog.show();
  
	}
	
	
	/**
	 * Shared by the systolic, diastolic, pulse and notes fields: gaining focus shows hiddenView
	 * and losing it hides it.
	 */
	OnFocusChangeListener FocusListener=new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus ==true) {
				hiddenView.setVisibility(View.VISIBLE);
			}
			else
			{
				hiddenView.setVisibility(View.GONE);
			}

			
		}
	};

}

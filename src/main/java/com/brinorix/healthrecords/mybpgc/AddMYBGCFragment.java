/*
 * Collects one blood glucose reading (value, unit, insulin yes/no, context, date, time and notes),
 * checks it, and posts it as a multipart form through AddMYBGCAsync. Every view is found in
 * onCreateView before listeners are attached, and onStart then fills the header and, for a freshly
 * requested form, clears it and stamps the current date and time. Context, activity and fragment
 * manager sit in static fields written by getInstance and onAttach and read by every picker,
 * dialog and back-stack call, and getInstance hands back one shared fragment instance. A saved
 * reading ends in AddMYBGCListener, which closes the progress dialog and offers Add More or Done.
 */
package com.brinorix.healthrecords.mybpgc;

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
import com.brinorix.imageslide.SignUpIndia;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

public class AddMYBGCFragment extends Fragment {

	HomeScreen home;
	EditText	measureMentUnit;

	TextView  insulinET;
	TextView  	 monthTV   ;
	TextView     yearTV    ;
	TextView       minutTV  ;
	TextView       hrTV     ;
	TextView   AmPmET       ;

	EditText	measurementET,notesET,contextET;

	/**
	 * Choices for the insulin picker; cheackValidation sends 1 for any case of "yes" and 0 for
	 * anything else.
	 */
	public static final String [] yes_no={"Yes","No"};

	private ProgressDialog progress;
	/**
	 * Type code understood by swithFragment; it is the only value that method acts on.
	 */
	public static final int SELECT_RELATIVE=0;
	/**
	 * Single fragment handed out by getInstance, so later requests reuse the same object and its
	 * fields.
	 */
	static Fragment mfFragment;
	/**
	 * Context for toasts, dialogs and network checks; getInstance sets it first and onAttach
	 * overwrites it with the attaching activity.
	 */
	static Context mContext;
	/**
	 * Activity passed to the Utill pickers and used to build the progress dialog; only onAttach
	 * sets it.
	 */
	static Activity mActivity;	
	/**
	 * Used for every back-stack pop and for the relatives transaction; onAttach replaces the one
	 * given to getInstance with the fragment's own manager.
	 */
	static FragmentManager mFragmentManager;
	/** Set by getInstance, so that onStart gives the form a fresh start once. */
	static boolean openedAnew;
	TextView select_textView,dateTV;
	/**
	 * Years from the current one down to 1900, newest first, so a current year Y gives Y - 1900 +
	 * 1 entries.
	 */
	ArrayList<String> years;
	/**
	 * Shown only while the measurement or notes field has focus, through FocusListener.
	 */
	View hiddenView;

	ImageButton save,cancel;
	
	 
	public AddMYBGCFragment() {}

	/**
	 * Records the caller's context and manager and marks the form to be reset on its next onStart,
	 * then returns the shared instance, creating it on the first call.
	 */
	public static Fragment getInstance(Context ct, FragmentManager fm){
		AddMYBGCFragment.mContext=ct;
		mFragmentManager=fm;
		openedAnew = true;
		if(mfFragment==null){
			mfFragment=new AddMYBGCFragment();
		}
		return mfFragment;
	}

	@Override
	public void onStart() {
		// Header shows the current user as name(relation), refreshed on each start so a choice
		// made on the relatives screen appears on return.
		select_textView.setText(HOPApllication.currentUser.getName()+"("+ HOPApllication.getCurrentUser().getRelation()+")");
		// A form opened anew starts blank and dated now; back from the relatives screen or
		// the app, it keeps what was entered. clearFields blanks the date, so it goes first.
		if (openedAnew) {
			openedAnew = false;
			clearFields();
			Utill.setCurrentDateAndTime(dateTV,monthTV,yearTV,minutTV,hrTV,AmPmET);
		}
		HomeScreen.updateTitle("Blood Glucose");
		HomeScreen.showBackEnabled();
		HomeScreen.showHospitalOptionsMenus();
		
		super.onStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Without this the host would not call onCreateOptionsMenu or onOptionsItemSelected on
		// this fragment.
		setHasOptionsMenu(true);
		View view=inflater.inflate(R.layout.bpgc_add_record, container,false);
		home= (HomeScreen) getActivity();
		// Views must be found before setOnClickeListeners, which attaches handlers to every one of
		// them.
		initializeView(view);
		setOnClickeListeners();
		return view;
	}

	public void initializeView(View view) {
		hiddenView = view.findViewById(R.id.bot);
		insulinET = (TextView) view.findViewById(R.id.insulin);
		select_textView = (TextView)view.findViewById(R.id.green_TextView);
		measurementET = (EditText) view.findViewById(R.id.Measurement);
		// Allows digits and a decimal point, so a reading such as 5.6 can be typed.
		measurementET.setInputType(InputType.TYPE_CLASS_NUMBER| InputType.TYPE_NUMBER_FLAG_DECIMAL );

		measureMentUnit=(EditText)view.findViewById(R.id.MeasurementUnit);
		contextET = (EditText)view.findViewById(R.id.context);
		dateTV = (TextView) view.findViewById(R.id.date);
		monthTV = (TextView) view.findViewById(R.id.month);
		yearTV = (TextView)view.findViewById(R.id.year);
		hrTV = (TextView)view.findViewById(R.id.hr);
		minutTV = (TextView)view.findViewById(R.id.min);
		AmPmET = (TextView)view.findViewById(R.id.sec);
		notesET = (EditText)view.findViewById(R.id.note);
		save = (ImageButton)view.findViewById(R.id.save);
		cancel = (ImageButton)view.findViewById(R.id.cancel);
		
		years=new ArrayList<String>();
		for(int i=SignUpIndia.getCurrentYear();i>=1900;i--){
			years.add(""+i);
		}
		// Both fields share one listener, so focus on either reveals hiddenView and losing focus
		// hides it.
		measurementET.setOnFocusChangeListener(FocusListener);
		notesET.setOnFocusChangeListener(FocusListener);
		
	}
	/**
	 * Apart from the notes touch handler, each handler opens a picker or dialog that writes its
	 * choice back into the tapped view; the date and time pickers go through Utill with mActivity
	 * and mContext.
	 */
	public void setOnClickeListeners() {
		insulinET.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showYesNo();
			}
		});
		
		hrTV.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Utill.showHr(mActivity, mContext, hrTV);
				
			}
		});
		
		minutTV.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Utill.showNewMinute(mActivity, mContext,minutTV);
			}
		});
		AmPmET.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Utill.showAMPM(mActivity, mContext,AmPmET );
				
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
			public void onClick(View arg0) {
				
				Utill.showNewMonth(mActivity, mContext, monthTV);
			}
		});
		yearTV.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Utill.showNewYear(mActivity, mContext, yearTV);
				
			}
		});
		
		// lets the notes field scroll on its own while it is being touched
		notesET.setOnTouchListener(new OnTouchListener() {  
			   // Checking the id keeps this to the notes view; returning false still lets the
			   // EditText handle the touch itself.
			   public boolean onTouch(View v, MotionEvent event) {
			      if (v.getId() == R.id.note) {
			         v.getParent().requestDisallowInterceptTouchEvent(true);
			         switch (event.getAction() & MotionEvent.ACTION_MASK){
			         // Once the finger lifts, the parent may intercept touches again.
			         case MotionEvent.ACTION_UP:
			            v.getParent().requestDisallowInterceptTouchEvent(false);
			            break;  
			         }
			      }  
			         return false;  
			   }  
			});
		
		measureMentUnit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShowUnit();
				
			}
		});
		
		
		contextET.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showContext();
				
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
			public void onClick(View arg0) {
				
				cheackValidation();
				
			}
		});
		
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Pops only when there is an entry to pop, then hides the keyboard the form may
				// have left open.
				if(mFragmentManager.getBackStackEntryCount()>0){
	             	mFragmentManager.popBackStack();
	             	}
				Utill.hideSoftKeyboard(mActivity);
				
			}
		});
	}



	/**
	 * Checks run in order and stop at the first failure: blank measurement, then any blank date
	 * part, then Utill.isValidDate, then network availability; only past all four is the request
	 * built and sent.
	 */
	void cheackValidation() {
	 
		String measurementStr=measurementET.getText().toString().trim();
		String measurementUnitStr=measureMentUnit.getText().toString().trim();
		String notes=notesET.getText().toString().trim();



		String date=dateTV.getText().toString().trim();
		String month=monthTV.getText().toString().trim();
		String year=yearTV.getText().toString().trim();
		String ccontext=contextET.getText().toString().trim();
		
		String hr=hrTV.getText().toString().trim();
		String min=minutTV.getText().toString().trim();
		String ampm=AmPmET.getText().toString().trim();
		
		// For example hr 09, min 30 and ampm AM give "09:30 AM".
		String time=hr+":"+min+" "+ampm;
		
		
		if(Utill.isStringNullOrBlank(measurementStr)){
			Toast.makeText(mContext, "please enter measurement", Toast.LENGTH_LONG).show();
		}else if(Utill.isStringNullOrBlank(date) ||Utill.isStringNullOrBlank(month) || Utill.isStringNullOrBlank(year)){
			Toast.makeText(mContext, "invalid date",Toast.LENGTH_LONG).show();
		}else{
			if(!Utill.isValidDate(date, month, year)){
				//date is invalid
				Toast.makeText(mContext, "invalid date",Toast.LENGTH_LONG).show();
			}else{
				if(Utill.isNetworkAvailable(mContext)){
					Utill.hideKeyBoard(mContext,notesET);
					showProgress();

					MultipartEntity multipart=new MultipartEntity();

					try {

						multipart.addPart("key", new StringBody("YOUR_API_KEY"));
						multipart.addPart("user_id",new StringBody(HOPApllication.getCurrentUser().getUser_id()));
						multipart.addPart("value",new StringBody(measurementStr));
						multipart.addPart("unit", new StringBody(measurementUnitStr));


						// Sent as year, month number from Utill.getMonthNumber, then day, joined
						// by dashes.
						multipart.addPart("report_date", new StringBody(year+"-"+Utill.getMonthNumber(month)+"-"+date));
						multipart.addPart("report_time", new StringBody(time));
						// Read from the view at send time; the initial label and "No" both send 0.
						String insulin = insulinET.getText().toString();
						if(insulin.equalsIgnoreCase("yes")){
							insulin="1";
						}else{
							insulin="0";
						}
						multipart.addPart("insulin", new StringBody(insulin));
						// "Context" is the label clearFields puts in this field, so an untouched
						// choice is sent as an empty string.
						if(ccontext.equalsIgnoreCase("Context")){
							ccontext="";
						}
						// Context and comment are encoded explicitly as UTF-8; the other parts use
						// StringBody's default charset.
						multipart.addPart("context", new StringBody(ccontext, Charset.forName("UTF-8")));
						multipart.addPart("comment", new StringBody(notes, Charset.forName("UTF-8")));
						multipart.addPart("added_by", new StringBody(HOPApllication.addedBy));

					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					showProgress();
					// Both callbacks of AddMYBGCListener close the progress dialog.
					new AddMYBGCAsync(mContext, new AddMYBGCListener(), multipart).execute();
				}else{
					Utill.ShowNewNetworkError(mContext);
				}
			}
		}
	}

	/**
	 * Built with setCancelable(false), so the user must pick a button. Add More clears the form
	 * and re-stamps the current date and time while staying on this screen; Done clears it and
	 * pops the back stack. The second setNegativeButton call replaces the first, so the buttons
	 * shown are Add More and Done.
	 */
	public void showdForgetCancelDialogu(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(msg)
		       .setCancelable(false)
		       .setNegativeButton("Cancel", null)
		       .setPositiveButton("Add More", new DialogInterface.OnClickListener() {
		           public void onClick(final DialogInterface dialog, final int id) {
		        	   clearFields();
		        	   Utill.setCurrentDateAndTime(dateTV,monthTV,yearTV,minutTV,hrTV,AmPmET);

		           }
		       }).setNegativeButton("Done",  new DialogInterface.OnClickListener() {
		           public void onClick(final DialogInterface dialog, final int which) {
		        	   clearFields();
		        	   if(mFragmentManager.getBackStackEntryCount()>0){
		        		   mFragmentManager.popBackStack();
			           }
		           }
		       });
		final AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * Does nothing when no dialog was ever created or it is not showing, so both listener
	 * callbacks can call it unconditionally.
	 */
	public void hideProgress() {
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
	}




	@Override
	public void onAttach(Activity activity) {
		// Stored statically for pickers and the progress dialog built later.
		mActivity=activity;
		// A form that Android attaches anew, as after a rotation, works on its new activity.
		mContext=activity;
		// Back-stack pops and the relatives transaction then use the manager this fragment is
		// attached to.
		mFragmentManager=getFragmentManager();
		super.onAttach(activity);
	}

	/**
	 * Reuses one dialog across saves; if creating or showing it throws, a new dialog is built on
	 * mActivity and shown once more, and a second failure is only printed.
	 */
	public void showProgress() {
		try {
			if (progress == null) {
				progress = new ProgressDialog(mActivity);
			}
			progress.setMessage("Please Wait..");
			progress.setCancelable(false);
			progress.show();
		}catch (Exception e){
			e.printStackTrace();
			try{
				progress = new ProgressDialog(mActivity);
			progress.setMessage("Please Wait..");
			progress.setCancelable(false);
			progress.show();
			}catch (Exception e1){
				e1.printStackTrace();
			}
		}
	}


	/**
	 * Inner class so both callbacks can reach the fragment's dialog and form; onSuccess ignores
	 * its message and always shows "Successfully Added".
	 */
	public class AddMYBGCListener {
		public void onSuccess(String msg) {
			hideProgress();
			showdForgetCancelDialogu("Successfully Added");
		}

		/**
		 * Shows the message from the request task, which may be empty.
		 */
		public void onError(String msg) {
			hideProgress();
			Toast.makeText(mContext , msg, Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			 // The home/up button pops the back stack when it holds an entry; other items go
			 // straight to the superclass.
			 if(mFragmentManager.getBackStackEntryCount()>0){
           	mFragmentManager.popBackStack();
           	}
			break;

		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Insulin and unit are left as they were, so after Add More those two keep the last choice.
	 */
	void clearFields(){
		
		measurementET.setText("");
		// Restores the label that cheackValidation treats as no context.
		contextET.setText("Context");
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
		// Hides any filter item already in the menu, since this form has nothing to filter.
		for (int i =0; i<menu.size();i++){
			if(menu.getItem(i).getItemId()==R.id.filter){
				menu.getItem(i).setVisible(false);
			}
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Only SELECT_RELATIVE leads to a transaction; any other value commits nothing.
	 */
	public void swithFragment(int type) {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		Fragment mFragment;
		switch (type) {
		case SELECT_RELATIVE:

			mFragment = RelativesFragment.getInstance(mContext, mFragmentManager);
			ft.replace(R.id.container, mFragment, "");
			// Adding to the back stack lets back or cancel on the relatives screen return to this
			// form.
			ft.addToBackStack(null);
			ft.commit();
			break;
		}
	}
	
	
	/**
	 * Lists AppConstant.glucoseContext in a dialog; the tapped position indexes the same array the
	 * adapter shows, and its entry replaces the field text before the dialog closes.
	 */
	private void showContext() {
	
		final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.listview, null);
		ListView listView = (ListView) v.findViewById(R.id.list);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.simpletextview, AppConstant.glucoseContext);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				contextET.setText(AppConstant.glucoseContext[position]);
				alertDialog.dismiss();

			}
		});


		alertDialog.setView(v);
		alertDialog.show();	
	}
	/**
	 * Same list dialog as showContext, filled from AppConstant.GLUCOSE_UNIT and writing into the
	 * unit field.
	 */
	private void ShowUnit() {
		
		final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.listview, null);
		ListView listView = (ListView) v.findViewById(R.id.list);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.simpletextview, AppConstant.GLUCOSE_UNIT);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				measureMentUnit.setText(AppConstant.GLUCOSE_UNIT[position]);
				alertDialog.dismiss();

			}
		});


		alertDialog.setView(v);
		alertDialog.show();	
	}
	
	
	/**
	 * Same list dialog over yes_no; the chosen word goes into the insulin view, where
	 * cheackValidation later turns it into 1 or 0.
	 */
	private void showYesNo() {
		
		final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.listview, null);
		ListView listView = (ListView) v.findViewById(R.id.list);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.simpletextview, yes_no);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				insulinET.setText(yes_no[position]);
				alertDialog.dismiss();

			}
		});


		alertDialog.setView(v);
		alertDialog.show();	
	}
	
	
	/**
	 * Gaining focus shows hiddenView and losing it hides it with GONE, so it also stops taking
	 * layout space.
	 */
	OnFocusChangeListener FocusListener=new OnFocusChangeListener() {
		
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

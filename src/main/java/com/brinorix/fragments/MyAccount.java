/*
 * Shows the signed-in user's account screen. Each resume asks the server for the profile, fills
 * the form from the returned bean, and marks a pending notification as read when its stored status
 * is "0". Picker dialogs fill the blood group, gender and date fields. The update button reads the
 * form back, rebuilds the date as year-month-day and posts it, and a dialog posts a new password
 * once both entries match. Every network call runs in an async task that receives one of the
 * listener inner classes, and showProgress is called first so that listener's hideProgress closes
 * the shared dialog.
 */
package com.brinorix.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ElmeLin.HealthOnPhone.R;
import com.database.DatabaseHandler;
import com.brinorix.async.ChangePswdAsync;
import com.brinorix.async.GetUserProfileAsync;
import com.brinorix.async.SendErrorAsync;
import com.brinorix.async.UpdateProfileAsync;
import com.brinorix.beans.RelativeBean;
import com.brinorix.beans.User;
import com.brinorix.beans.UserProfileBean;
import com.brinorix.helper.AppConstant;
import com.brinorix.helper.Utill;
import com.brinorix.imageslide.HOPApllication;
import com.brinorix.imageslide.HomeScreen;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

public class MyAccount extends Fragment
{

	/**
	 * The one instance handed out by getInstance; it is created on the first call and reused
	 * afterwards.
	 */
	static Fragment mfFragment;
	/**
	 * Overwritten on every getInstance call. Dialogs, toasts, the database handler and the network
	 * checks all use it.
	 */
	static Context mContext;
	static FragmentManager mFragmentManager;
	/**
	 * Set in onAttach; the progress dialog and the date, month and year pickers are built on it.
	 */
	static Activity mActivity;

	TextView RecordsET, EmergencyProfileET;
	HomeScreen home;
	/**
	 * Latest profile from the server, stored by UserProfileListener and read by setUserProfile;
	 * being static, it is shared by every instance of the class.
	 */
	public static UserProfileBean userProBean;
	EditText userNameET, countryET, mobileET, bloodET, EmailET, genderET;
	TextView dateTV, monthTV, yearTV, relativesET, recordUploadedET;
	
	/**
	 * Created lazily by showProgress and reused by later requests.
	 */
	ProgressDialog progress;
	Button updateBtn, changePswdBtn;
	ImageView profileImageView;
	/**
	 * The change-password dialog, kept in a field so passwordChangeListener can close it on
	 * success.
	 */
	Dialog d;

	/**
	 * These three hold onResume's working values; an empty string means not known yet.
	 */
	private String getNotificationID = "";
	private String getUserID = "";
	private String status = "";
	private DatabaseHandler dataHandler = null ;

	/**
	 * Type codes accepted by swithFragment.
	 */
	public static final int MESERMENT = 0;
	public static final int RECORDS = 1;

	/**
	 * The context and manager are replaced even when the instance already exists, so the most
	 * recent caller's values apply to the shared fragment.
	 */
	public static Fragment getInstance(Context ct, FragmentManager fm)
	{
		mContext = ct;
		mFragmentManager = fm;
		if (mfFragment == null)
		{
			mfFragment = new MyAccount();
		}
		return mfFragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Needed so onCreateOptionsMenu is called and can hide the filter item.
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.my_account, container, false);
		// The host activity must be a HomeScreen or this cast throws.
		home = (HomeScreen) getActivity();
		
		// Views must be looked up before setOnClickeListeners runs, since it calls methods on each
		// of them.
		initializeView(view);
		setOnClickeListeners();
		
		return view;
	}

	@Override
	public void onResume() {
		try {
			
			super.onResume();
			// The profile is fetched on every resume, so when the reply arrives any unsaved edits
			// in the form are overwritten with server data.
			getUserProfile();
			
			dataHandler = new DatabaseHandler(mContext);
			
			// A failure here is only logged, and getNotificationID keeps its earlier value, which
			// is empty at first.
			try {
				getNotificationID = HOPApllication.getNotificationID();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// With no notification ID the database is not queried and status keeps its previous
			// value.
			if(!getNotificationID.equalsIgnoreCase(""))
			{
				status = dataHandler.getNotificationStatus(getNotificationID);
			}
			System.out.println("status in uploadHome>>"+status);

			User mUser = Utill.getUserPreferance(getActivity());
			getUserID = mUser.getUserId();
			System.out.println("getUserID>>>>>>>"+getUserID);

			// A read is reported only when both IDs are present and the stored status is exactly
			// "0" (case-insensitively); any other status is only logged.
			if(!getUserID.equalsIgnoreCase("") && !getNotificationID.equalsIgnoreCase(""))

			{
				if(status.equalsIgnoreCase("0"))
				{
					HomeScreen.readNotification(getUserID,getNotificationID);
					System.out.println("statuc>>"+status+"notificataion async read");

				}
				else
				{
					System.out.println("statuc>>"+status+"notificataion already read");
				}

			}

		} catch (Exception e) {
			// Any exception during resume is handed to SendErrorAsync instead of being thrown.
			new SendErrorAsync(mContext, e).execute();
		}
	
	}

	public void initializeView(View view)
	{
		userNameET = (EditText) view.findViewById(R.id.name);
		countryET = (EditText) view.findViewById(R.id.country);
		mobileET = (EditText) view.findViewById(R.id.number);
		bloodET = (EditText) view.findViewById(R.id.blood);
		EmailET = (EditText) view.findViewById(R.id.email);
		genderET = (EditText) view.findViewById(R.id.gender);
		dateTV = (TextView) view.findViewById(R.id.date);
		monthTV = (TextView) view.findViewById(R.id.month);
		yearTV = (TextView) view.findViewById(R.id.year);
		relativesET = (TextView) view.findViewById(R.id.relativeCount);
		recordUploadedET = (TextView) view.findViewById(R.id.recordCount);
		updateBtn = (Button) view.findViewById(R.id.update);
		changePswdBtn = (Button) view.findViewById(R.id.change_password);
	}

	/**
	 * Gender accepts "m"/"male" and "f"/"female" in any case; any other value leaves the field's
	 * current text. The user and record counts and the location are shown as the bean returns
	 * them.
	 */
	public void setUserProfile()
	{
		if (userProBean != null)
		{
			userNameET.setText(userProBean.getName());
			bloodET.setText(userProBean.getBlood_group());
			EmailET.setText(userProBean.getEmail());
			String genderStr = userProBean.getGender();
			if(genderStr.equalsIgnoreCase("m") || genderStr.equalsIgnoreCase("male"))
			{
				genderET.setText("Male");
			}
			else if(genderStr.equalsIgnoreCase("f") || genderStr.equalsIgnoreCase("female"))
			{
				
				genderET.setText("Female");
			}
			// DOB is read as day-month-year: "07-03-1990" puts "07" in the day field, the name
			// Utill.getMonthName gives for index 2 in the month field, and "1990" in the year
			// field. Missing parts or a non-numeric month are caught, and fields already set keep
			// their new text.
			String [] dateParts = userProBean.getDOB().split("-");
			try {
				dateTV.setText(dateParts[0]);
				String mon = Utill.getMonthName(Integer.parseInt(dateParts[1]) -1);
				monthTV.setText(mon);
				yearTV.setText(dateParts[2]);	
				
			} catch (Exception e) {
				System.out.println("exception for Setting Date>>>");
			}
			relativesET.setText(userProBean.getTotal_relatives());
			recordUploadedET.setText(userProBean.getTotal_records());
			countryET.setText(userProBean.getLocation());
				
			try {
				// The number shown is the part after the first dash, so "91-9876543210" shows
				// "9876543210"; with no dash the exception is swallowed and the field is left
				// unchanged.
				String[] mobileParts = userProBean.getMobile().split("-");
				mobileET.setText(mobileParts[1]);
			} catch (Exception e) {
				
			}
		}

	}

	/**
	 * Posts the key and the active user's ID. The progress dialog is shown only after the parts
	 * are built, so an encoding failure leaves no dialog open. Without a network, an error is
	 * shown and no request is made.
	 */
	private void getUserProfile()
	{
		if(Utill.isNetworkAvailable(mContext))
		{
			MultipartEntity multi = new MultipartEntity();

			try
			{
				multi.addPart("key", new StringBody("YOUR_API_KEY"));
				multi.addPart("user_id", new StringBody(HOPApllication.getActiveUser().getUserId()));
				showProgress();
				new GetUserProfileAsync(mContext, new UserProfileListener(), multi).execute();

			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			Utill.ShowNewNetworkError(mContext);
		}

	}

	/**
	 * Gender and blood group open list pickers; the date, month and year fields each open a Utill
	 * chooser that writes into the tapped TextView.
	 */
	public void setOnClickeListeners()
	{
		genderET.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				showGenderGroup();
			}
		});

		bloodET.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				showBloodGroup();
			}
		});
		
		dateTV.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				Utill.showNewDate(mActivity, mContext, dateTV);

			}
		});
		monthTV.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				Utill.showNewMonth(mActivity, mContext, monthTV);

			}
		});
		yearTV.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Utill.showNewYear(mActivity, mContext, yearTV);

			}
		});
		
		updateBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				updateUserProfile();

			}
		});
		changePswdBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				ChangePswdPopupView();

			}
		});

	}

	@Override
	public void onStart()
	{
		
		// Title, back arrow and menus are set on every start, so coming back through the back
		// stack restores them.
		HomeScreen.updateTitle("My Account");
		HomeScreen.showBackEnabled();
		HomeScreen.showHospitalOptionsMenus();
		super.onStart();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{

		// Hides the filter item wherever it sits in the menu; the other items are left as they
		// are.
		for (int i = 0; i < menu.size(); i++)
		{
			if (menu.getItem(i).getItemId() == R.id.filter)
				menu.getItem(i).setVisible(false);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * On success the bean is stored before the form is filled, because setUserProfile reads the
	 * static field. On error only the dialog is closed and the form keeps its contents.
	 */
	public class UserProfileListener
	{

		public void onSuccess(String msg, UserProfileBean userProfileBean)
		{
			userProBean = userProfileBean;
			setUserProfile();
			hideProgress();
		}

		public void onError(String msg)
		{
			hideProgress();
		}

	}

	/**
	 * The chosen screen replaces the container content and is added to the back stack, so Back
	 * returns here. An unknown type leaves the transaction uncommitted.
	 */
	public void swithFragment(int type)
	{
		Fragment mFragment;
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		switch (type)
		{
			case MESERMENT:

				mFragment = UploadHomeFragment.getInstance(mContext, mFragmentManager);
				ft.replace(R.id.container, mFragment, "");
				ft.addToBackStack(null);
				ft.commit();

				break;

			case RECORDS:
				mFragment = LabRecieptFragment.getInstance(mContext, mFragmentManager);
				ft.replace(R.id.container, mFragment, "");
				ft.addToBackStack(null);
				ft.commit();
				break;

		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		
		switch (item.getItemId())
		{

			// Respond to the action bar's Up/Home button
			case android.R.id.home:

				// Up pops one entry only when the back stack has any; either way the item is
				// passed on to super.
				if (mFragmentManager.getBackStackEntryCount() > 0)
				{
					mFragmentManager.popBackStack();
				}
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onAttach(Activity activity)
	{
		// Stored before super so the dialogs built later in this class have an activity.
		mActivity = activity;
		super.onAttach(activity);
	}

	public void showProgress()
	{
		try
		{
			// The dialog is reused across requests. If showing it throws, a new one is built on
			// the current mActivity and tried once more; a second failure is only logged.
			if (progress == null)
			{
				progress = new ProgressDialog(mActivity);
			}
			progress.setMessage("Please Wait..");
			progress.setCancelable(false);
			progress.show();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			try
			{
				progress = new ProgressDialog(mActivity);
				progress.setMessage("Please Wait..");
				progress.setCancelable(false);
				progress.show();
			}
			catch (Exception ee)
			{
				ee.printStackTrace();
			}
		}

	}

	public void hideProgress()
	{
		// Does nothing when no dialog has been created yet.
		if (progress != null)
		{
			progress.dismiss();
		}

	}

	/**
	 * Only the name, date of birth, gender and blood group are posted with the key and user ID.
	 */
	private void updateUserProfile()
	{
		String usrNamStr = userNameET.getText().toString().trim();
		String countryStr = countryET.getText().toString().trim();
		String numbStr = mobileET.getText().toString().trim();
		String bloodStr = bloodET.getText().toString().trim();
		String emailStr = EmailET.getText().toString().trim();
		String genderStr = genderET.getText().toString().trim();
		
		String dateStr = dateTV.getText().toString().trim();
		String monthStr = monthTV.getText().toString().trim();
		String yearStr = yearTV.getText().toString().trim();
		
		String relativesNumberStr = relativesET.getText().toString().trim();
		
		// Reverses the order setUserProfile reads: day "07", month "March" and year "1990" give
		// "1990-" plus whatever Utill.getMonthNumber returns for "March" plus "-07".
		String dateFinal = yearStr + "-" + Utill.getMonthNumber(monthStr) + "-" +  dateStr;
		
		if(Utill.isNetworkAvailable(mContext))
		{
			MultipartEntity multipart = new MultipartEntity();
			try
			{

				multipart.addPart("key", new StringBody("YOUR_API_KEY"));
				multipart.addPart("user_id", new StringBody(HOPApllication.getActiveUser().getUserId()));
				multipart.addPart("name", new StringBody(usrNamStr));
				multipart.addPart("dob", new StringBody(dateFinal));
				// Either case of male or female is sent capitalised; any other text is sent as
				// typed.
				if(genderStr.equalsIgnoreCase("male"))
				{
					genderStr = "Male";
				}
				else if(genderStr.equalsIgnoreCase("female"))
				{
					genderStr = "Female";
				}
				multipart.addPart("gender", new StringBody(genderStr));
				multipart.addPart("blood_group", new StringBody(bloodStr));
				showProgress();

				new UpdateProfileAsync(mContext, new updateProfileListener(), multipart).execute();

			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			Utill.ShowNewNetworkError(mContext);
		}

	}
	
	/**
	 * The dialog is built with a placeholder view and shown first. It is then widened to fill the
	 * window, and the inflated layout replaces its content with setContentView.
	 */
	public void ChangePswdPopupView() {
		try {

			AlertDialog.Builder adb = new AlertDialog.Builder(mContext);
			d = adb.setView(new View(mContext)).create();
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.copyFrom(d.getWindow().getAttributes());
			lp.width = WindowManager.LayoutParams.FILL_PARENT;
			lp.height = WindowManager.LayoutParams.FILL_PARENT;
			d.show();
		d.getWindow().setAttributes(lp);
			
			LayoutInflater li = (LayoutInflater) mContext
					.getApplicationContext().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
			View vi = li.inflate(R.layout.change_pswd, null, false);
			d.setContentView(vi);

			final EditText newPswd = (EditText) vi.findViewById(R.id.new_pswd);
			final EditText newPswdAgain = (EditText) vi
					.findViewById(R.id.new_pswd_again);
			
			LinearLayout backLinear = (LinearLayout) vi.findViewById(R.id.backLinear);
			ImageButton sendBtn = (ImageButton) vi.findViewById(R.id.send);
			ImageView menuBtn = (ImageView) vi.findViewById(R.id.menubutton);
			menuBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					d.cancel();
					// Closes this dialog and passes the home screen's settings item to its menu
					// handler.
					home.onOptionsItemSelected(HomeScreen.HomeScreenMenu.findItem(R.id.action_settings));
					
				}
			});

			
			
				backLinear.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					d.cancel();
				}
			});
			
			sendBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					String newStr = newPswd.getText().toString().trim();
					String newAgainStr = newPswdAgain.getText().toString().trim();
					
					// Checks run in order: first field blank, second field blank, then a mismatch.
					// Only two equal, non-blank entries are sent, and only the first is posted.
					if(Utill.isStringNullOrBlank(newStr))
					{
						Toast.makeText(mContext, "Please enter new password", Toast.LENGTH_SHORT).show();
						
					}
					else if(Utill.isStringNullOrBlank(newAgainStr))
					{
						Toast.makeText(mContext, "Please enter new password again", Toast.LENGTH_SHORT).show();
					}
					else if(!newStr.equals(newAgainStr))
					{
						Toast.makeText(mContext, "Please enter the same value again", Toast.LENGTH_SHORT).show();
					}
					else 
					{
						if(Utill.isNetworkAvailable(mContext))
						{
							MultipartEntity multi = new MultipartEntity();

							try
							{
								multi.addPart("key", new StringBody("YOUR_API_KEY"));
								multi.addPart("user_id", new StringBody(HOPApllication.getActiveUser().getUserId()));
								multi.addPart("new_password", new StringBody(newStr));
							
								showProgress();
								new ChangePswdAsync(mContext, new passwordChangeListener(), multi).execute();

							}
							catch (UnsupportedEncodingException e)
							{
								e.printStackTrace();
							}
							
						}
						else 
						{
							Utill.ShowNewNetworkError(mContext);
						}
						
					}
				}
			});
		} catch (Exception e) {

			e.printStackTrace();
		}

	}
	
	/**
	 * On success the server message is shown and the dialog closed. On error the dialog stays open
	 * so the user can try again.
	 */
	public class passwordChangeListener {

		public void onSuccess(String msg) {
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			if (d != null)
				d.cancel();
			hideProgress();
		}

		public void onError(String msg) {
			hideProgress();
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * On error only the progress dialog closes; no message is shown and the form keeps the user's
	 * edits.
	 */
	public class updateProfileListener
	{

		/**
		 * The new name is written into the stored preference and into the relatives list's own "Me"
		 * entry, which becomes the current user. This keeps the rest of the app in step without a new profile
		 * fetch.
		 */
		public void onSuccess(String msg)
		{
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			User user = Utill.getUserPreferance(mContext);
			user.setName(userNameET.getText().toString());
			// Entry 0 of the relatives list is taken to be the user's own; an empty list throws
			// here before the progress dialog is closed.
			RelativeBean activeUser = AppConstant.getRelativesList().get(0);
			activeUser.setName(user.getName());
			HOPApllication.setCurrentUser(activeUser);
			HOPApllication.setActiveUser(user);
			Utill.createUserPreference(user, mContext);
			try{
			// A failed click is only logged, so hideProgress below still runs.
			home.homeHospital.performClick();
			}catch (Exception e) {
				e.printStackTrace();
			}
			hideProgress();
		}

		public void onError(String msg)
		{
			hideProgress();
		}

	}

	private void showBloodGroup()
	{
		// Lists AppConstant.bloodGroup; tapping a row writes the entry at that position into the
		// field and closes the dialog.
		final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();

		LayoutInflater liInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = liInflater.inflate(R.layout.listview, null);
		ListView listView = (ListView) v.findViewById(R.id.list);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.simpletextview, AppConstant.bloodGroup);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				bloodET.setText(AppConstant.bloodGroup[position]);
				alertDialog.dismiss();

			}
		});
		alertDialog.setView(v);
		alertDialog.show();

	}

	/**
	 * Lists AppConstant.gender the same way; updateUserProfile later capitalises male or female
	 * before sending.
	 */
	private void showGenderGroup()
	{
		final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();

		LayoutInflater liInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = liInflater.inflate(R.layout.listview, null);
		ListView listView = (ListView) v.findViewById(R.id.list);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.simpletextview, AppConstant.gender);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				genderET.setText(AppConstant.gender[position]);
				alertDialog.dismiss();

			}
		});
		alertDialog.setView(v);
		alertDialog.show();

	}

	@Override
	public void onDetach()
	{
		
		super.onDetach();
	}
}

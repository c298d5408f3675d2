/*
 * Shows the current user's BMI records, or those of all relatives, in a list. The user can sort
 * them by upload date, share chosen ones by email or mobile number, or delete them. getInstance
 * hands out one shared instance. onCreateView binds the views, wires the listeners and starts the
 * load, and GetBMIListener copies the result into mainList and builds the adapter through
 * setAdapterAccordingToId. SHARE_DELETE holds the current mode: the toolbar share and delete
 * buttons toggle it, and the bottom action button runs deletSync, which either opens the share
 * dialog or sends the delete request. Row selection is read from the static cheackStatus array of
 * BMIAdapterShareDelete, indexed in step with mainList, and DeleteShareBMIListener returns to the
 * normal list afterwards, reloading it after a delete.
 */
package com.brinorix.healthrecords.bmi;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ElmeLin.HealthOnPhone.R;
import com.brinorix.async.SendErrorAsync;
import com.brinorix.fragments.LabRecieptFragment;
import com.brinorix.fragments.SelectRelativesFragment;
import com.brinorix.fragments.UploadHomeFragment;
import com.brinorix.helper.AppConstant;
import com.brinorix.helper.Utill;
import com.brinorix.helper.WebServices;
import com.brinorix.imageslide.HOPApllication;
import com.brinorix.imageslide.HomeScreen;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import net.welnovia.showtipsview.ShowTipsBuilder;
import net.welnovia.showtipsview.ShowTipsView;
import net.welnovia.showtipsview.ShowTipsViewInterface;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

public class BMIHomeFragment extends Fragment{
	
	/**
	 * Static, so getInstance can set it before the fragment exists; every call overwrites it, and
	 * all requests, toasts and dialogs here use the latest value.
	 */
	static Context mContext;
	static FragmentManager mFragmentManager;
	/**
	 * The one shared instance, so its fields such as mainList and SHARE_DELETE last as long as the
	 * object, across view recreation.
	 */
	static Fragment mfFragment;
	ListView mListView;
	TextView selectPersonTV;
	/**
	 * Targets for swithFragment, together with ADD_BMI.
	 */
	public static final int MESERMENT = 0;
	public static final int RECORDS = 1;
	public static final int SELECT_RELATIVE =2;
	ArrayList<BMIBean> mainList;
	BMIAdapterShareDelete adapter;
	HomeScreen home;
	/**
	 * Sort choice of the filter dialog, one of NORMAL, OLD_FIRST or NEW_FIRST; public and static,
	 * and reset to NORMAL in onStart.
	 */
	public static int WHAT_FIRST = -1;
	public static final int NORMAL = -1;
	public static final int OLD_FIRST = 0;
	public static final int NEW_FIRST = 1;
	LinearLayout share_delete;
	/**
	 * Mode values for SHARE_DELETE and setAdapterAccordingToId, where NORMAL (-1) is the third
	 * mode.
	 */
	public static final int DELETE = 1;
	public static final int SHARE = 0;
	Button shareBtn, cancelBtn;
	static Activity mActivity;
	/**
	 * Starts at 0, which equals SHARE, until setAdapterAccordingToId first assigns it.
	 */
	private int SHARE_DELETE;
	public static final int ADD_BMI = 3;
	ProgressDialog progress;
	/**
	 * Keeps the order the server returned; sorting acts only on mainList.
	 */
	ArrayList<BMIBean> UNfilteredList;


	/**
	 * Creates the fragment once and returns that same object on every call.
	 */
	public static Fragment getInstance(Context ct,FragmentManager fm){
		mContext=ct;
		mFragmentManager=fm;;
		if(mfFragment==null){
			mfFragment=new BMIHomeFragment();;
		}
		return mfFragment;
	}

	/**
	 * With no network nothing is sent and no progress dialog opens; otherwise the dialog opened
	 * here is closed by either callback of GetBMIListener.
	 */
	private void getBMIList() {
		if(!SelectRelativesFragment.showAllSelected ){
			selectPersonTV.setText(HOPApllication.getCurrentUser().getName()+"("+HOPApllication.getCurrentUser().getRelation()+")");
			if(Utill.isNetworkAvailable(mContext)){
				MultipartEntity multi = new MultipartEntity();  
				try {
					multi.addPart("key",new StringBody("YOUR_API_KEY"));
					multi.addPart("user_id", new StringBody(HOPApllication.getCurrentUser().getUser_id()));
					multi.addPart("table_name", new StringBody("mv_measure_bmi"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					// If a part fails to encode, the error is reported and the request is still
					// sent with the parts added so far.
					new SendErrorAsync(mContext, e).execute();
				}
				showProgress();
				new BMIAsync(mContext, new GetBMIListener(), multi).execute();
			}
		}
		else if (SelectRelativesFragment.showAllSelected) {
			selectPersonTV.setText("All");
			// Joins every relative's id with commas and no trailing comma, e.g. ids 5, 9 and 12
			// give "5,9,12".
			String id = "";
			for (int i = 0; i < AppConstant.getRelativesList().size(); i++) {
				if (i == AppConstant.getRelativesList().size() - 1) {
					id = id + AppConstant.getRelativesList().get(i).getUser_id();
				} else {
					id = id + AppConstant.getRelativesList().get(i).getUser_id()+",";
				}
			}
			if(Utill.isNetworkAvailable(mContext)){
				MultipartEntity multi = new MultipartEntity();  
				try {
					multi.addPart("key",new StringBody("YOUR_API_KEY"));
					multi.addPart("user_id", new StringBody(id));
					multi.addPart("table_name", new StringBody("mv_measure_bmi"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					new SendErrorAsync(mContext, e).execute();
				}
				showProgress();
				new BMIAsync(mContext, new GetBMIListener(), multi).execute();
			}
		}
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without this the fragment would not receive onCreateOptionsMenu and
		// onOptionsItemSelected, which handle the home and filter items.
		setHasOptionsMenu(true);
		View view=inflater.inflate(R.layout.bp_main, container, false);
		home=(HomeScreen) getActivity();
		// Views are bound first because the listeners and getBMIList both use these fields.
		initializeView(view);
		setOnClickeListeners();
		getBMIList();
		return view;
	}

	public void initializeView(View view){
		selectPersonTV=(TextView)view.findViewById(R.id.selectperson);
		mListView = (ListView)view.findViewById(R.id.listview);
		share_delete=(LinearLayout) view.findViewById(R.id.linear_share_delete);
		shareBtn=(Button)view.findViewById(R.id.share);
		cancelBtn=(Button)view.findViewById(R.id.cancel);
	}

	public void setOnClickeListeners(){
		selectPersonTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				swithFragment(SELECT_RELATIVE);

			}
		});
		// These toolbar buttons are static fields on HomeScreen, so each view creation replaces
		// their listeners, and the isVisible check keeps a click from acting while this fragment
		// is not on screen.
		HomeScreen.addMoreButtonPrevious.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mfFragment.isVisible()) {
					swithFragment(ADD_BMI);
				}

			}
		});

		HomeScreen.shareButtonPrevious.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mfFragment.isVisible()) {
					// A second tap on the active mode's button returns to the normal list; any
					// other state enters this mode, e.g. in DELETE a tap on share switches
					// straight to SHARE.
					if (SHARE_DELETE == SHARE) {
						setAdapterAccordingToId(NORMAL);
					} else {
						setAdapterAccordingToId(SHARE);
					}
				}
			}
		});
		HomeScreen.deleteButtonPrevious.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mfFragment.isVisible()) {
					if (SHARE_DELETE == DELETE) {
						setAdapterAccordingToId(NORMAL);
					} else {
						setAdapterAccordingToId(DELETE);

					}

				}
			}
		});

		// One button serves both actions: setAdapterAccordingToId sets its label, and deletSync
		// reads SHARE_DELETE to choose share or delete.
		shareBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				deletSync();

			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setAdapterAccordingToId(NORMAL);

			}
		});
	}

	@Override
	public void onStart() {
		HomeScreen.updateTitle("BMI");
		HomeScreen.showBackEnabled();
		HomeScreen.showPreviousUploadMenus();
		// Runs on each start, so the filter dialog opens with neither box checked; the list order
		// itself is not changed here.
		WHAT_FIRST=NORMAL;
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		for (int i = 0; i < menu.size(); i++) {
			int id = menu.getItem(i).getItemId();
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Each known type replaces the container content and is added to the back stack, so the home
	 * arrow in onOptionsItemSelected returns here; an unknown type begins a transaction but
	 * commits nothing.
	 */
	public void swithFragment(int type){
		Fragment mFragment = null;  
		FragmentTransaction ft=mFragmentManager.beginTransaction();
		switch (type) {
		case MESERMENT:
			mFragment = UploadHomeFragment.getInstance(mContext, mFragmentManager); 
			ft.replace(R.id.container,mFragment,"");
			ft.addToBackStack(null);
			ft.commit();

			break;
		case RECORDS:
			mFragment = LabRecieptFragment.getInstance(mContext, mFragmentManager);
			ft.replace(R.id.container,mFragment,"");
			ft.addToBackStack(null);
			ft.commit();
			break;
		case SELECT_RELATIVE:
			mFragment = SelectRelativesFragment.getInstance(mContext,mFragmentManager,false);
			ft.replace(R.id.container,mFragment,"");
			ft.addToBackStack(null);
			ft.commit();
			break;
		case ADD_BMI:
			mFragment = AddBMIFragment.getInstance(mContext,mFragmentManager);
			ft.replace(R.id.container,mFragment,"");
			ft.addToBackStack(null);
			ft.commit();
			break;
		default:
			break;
		}
	}

	/**
	 * Both outcomes of the tip record it through Utill; accepting it also asks HomeScreen to show
	 * a tip on the BMI tab.
	 */
	private void showGreenTopbar(View view){
	
		ShowTipsView showFirsttips = new ShowTipsBuilder(getActivity()).setTarget(view).setTitle("Show All")
				.setDescription("Click to view your relatives.").setCallback(new ShowTipsViewInterface() {
					@Override
					public void gotItClicked() {
						HomeScreen.showBMITab("Click to make your first entry.");
						Utill.setShowedBMIScreenTipsPref(mContext);
					}

					@Override
					public void gotSkiped() {
						Utill.setShowedBMIScreenTipsPref(mContext);

					}
				}).build();
		showFirsttips.setButtonText("Ok");
		showFirsttips.show(getActivity());
		
	}

	public class GetBMIListener{
		public void onSuccess(String msg, ArrayList<BMIBean> bmiList){
			// clone makes shallow copies: they hold the same BMIBean objects as bmiList but can be
			// reordered independently.
			mainList=(ArrayList<BMIBean>) bmiList.clone();
			UNfilteredList=(ArrayList<BMIBean>) bmiList.clone();
			// Forces a fresh normal-mode adapter, an empty one when no record is left.
			adapter=null;
			setAdapterAccordingToId(NORMAL);
			hideProgress();
			// The tip check runs after success and failure alike.
			if(Utill.isShownBMIScreenTipsPref(mContext)){
				showGreenTopbar(selectPersonTV);
			}
		}
		public void onError(String msg){
			// On failure the list and action bar are hidden and the toolbar icons reset, but
			// mainList and SHARE_DELETE keep their earlier values.
			hideProgress();
			onErrorSet();
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			if(Utill.isShownBMIScreenTipsPref(mContext)){
				showGreenTopbar(selectPersonTV);
			}
		}
	}
	
	void onErrorSet() {
		mListView.setVisibility(View.INVISIBLE);
		share_delete.setVisibility(View.GONE);
		HomeScreen.shareButtonPrevious.setImageResource(R.drawable.share);
		HomeScreen.deleteButtonPrevious.setImageResource(R.drawable.delete);
	}
	
	/**
	 * Reuses one dialog across calls; if showing it throws, a fresh dialog is built and shown once
	 * more, and if that also fails the first exception is the one reported.
	 */
	public void showProgress() {
		try {
			if (progress == null) {
				// mActivity is set in onAttach, which runs before onCreateView starts the first
				// load.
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
				new SendErrorAsync(mContext, e).execute();
			}
		}
	}

	/**
	 * Only dismisses; the dialog object is kept for the next showProgress.
	 */
	public void hideProgress() {
		if (progress != null) {
			progress.dismiss();
		}
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		mActivity=activity;
		super.onAttach(activity);
	}	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home arrow pops one back-stack entry when there is one, and the filter item opens
		// the sort dialog; in every case the superclass is still called and its result returned.
		switch (item.getItemId()) {
		case android.R.id.home:
			if(mFragmentManager.getBackStackEntryCount()>0){
				mFragmentManager.popBackStack();
			}
			break;
		case R.id.filter:
			showFilterPopUP();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Tapping a row only records the choice in WHAT_FIRST and the boxes; the list is reordered
	 * when Done is pressed. A failure while building the dialog is reported and no dialog shows.
	 */
	void showFilterPopUP(){
		try{
			final Dialog dialog = new Dialog(mContext,android.R.style.Theme_Black_NoTitleBar);
			LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			View vi = li.inflate(R.layout.filter_popup, null,false);                
			dialog.setContentView(vi);
			Button clearAll=(Button)vi.findViewById(R.id.clearAll);
			Button done=(Button)vi.findViewById(R.id.done);
			TextView newFirst=(TextView)vi.findViewById(R.id.newfirst);
			TextView oldFirst=(TextView)vi.findViewById(R.id.oldfirst);

			TextView header=(TextView)vi.findViewById(R.id.header);
			ImageView filterImage=(ImageView)vi.findViewById(R.id.filterbutton);
			ImageView menuImage=(ImageView)vi.findViewById(R.id.menubutton);

			filterImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();

				}
			});
			menuImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Forwards HomeScreen's settings menu item to the activity's handler, then
					// closes the dialog.
					home.onOptionsItemSelected(HomeScreen.HomeScreenMenu.findItem(R.id.action_settings));
					dialog.dismiss();
				}
			});
			TextView reportType = (TextView) vi.findViewById(R.id.sortbyreporttype);
			reportType.setVisibility(View.GONE);
			header.setText("BMI");
			newFirst.setText("Newest First");
			oldFirst.setText("Oldest First");
			LinearLayout newestFirstL = (LinearLayout) vi.findViewById(R.id.sort_by_upload_date);
			LinearLayout oldestFirstL = (LinearLayout) vi.findViewById(R.id.sort_by_report_date);
			final CheckBox newFirstCheack = (CheckBox) vi.findViewById(R.id.sort_by_upload_date_cheack);
			final CheckBox oldFirstCheack = (CheckBox) vi.findViewById(R.id.sort_by_report_date_cheack);
			// The boxes mirror WHAT_FIRST, so a choice made earlier since the last onStart shows
			// as checked.
			if (WHAT_FIRST == NEW_FIRST) {
				newFirstCheack.setChecked(true);
				oldFirstCheack.setChecked(false);

			} else if (WHAT_FIRST == OLD_FIRST) {
				oldFirstCheack.setChecked(true);
				newFirstCheack.setChecked(false);
			}else{
				oldFirstCheack.setChecked(false);
				newFirstCheack.setChecked(false);
			}
			newestFirstL.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// WHAT_FIRST changes at once, so closing without Done still keeps this choice
					// for the next opening.
					WHAT_FIRST = NEW_FIRST;
					newFirstCheack.setChecked(true);
					oldFirstCheack.setChecked(false);;


				}
			});
			oldestFirstL.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					WHAT_FIRST = OLD_FIRST;
					newFirstCheack.setChecked(false);
					oldFirstCheack.setChecked(true);

				}
			});

			done.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// An absent or empty list is not sorted. Otherwise mainList is sorted in place
					// by getDateUploaded ascending and reversed for newest first, e.g. uploads
					// A<B<C give A,B,C for oldest first and C,B,A otherwise.
					if(mainList!=null && mainList.size()>0){
						if (oldFirstCheack.isChecked()) {
							Collections.sort(mainList, new Comparator<BMIBean>() {
								public int compare(BMIBean o1,
										BMIBean o2) {
									return o1.getDateUploaded().compareTo(o2.getDateUploaded());
								}
							});
							if(adapter!= null){
								adapter.notifyDataSetChanged();
							}
						}else{

							// Reached whenever the oldest box is unchecked, including when neither
							// box is checked after Clear All, so that case also sorts newest
							// first.
							Collections.sort(mainList, new Comparator<BMIBean>() {
								public int compare(BMIBean o1, BMIBean o2) {
									return o1.getDateUploaded().compareTo(o2.getDateUploaded());
								}
							});
							Collections.reverse(mainList);
							if(adapter!= null){
								adapter.notifyDataSetChanged();
							}
						}
					}
					dialog.dismiss();
				}
			});
			clearAll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Resets the choice but not the order; the current order stays until Done
					// sorts again.
					newFirstCheack.setChecked(false);
					oldFirstCheack.setChecked(false);
					WHAT_FIRST = NORMAL;
				}
			});

			LinearLayout linearBack=(LinearLayout)vi.findViewById(R.id.backLinear);
			linearBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}catch(Exception e){
			e.printStackTrace();
			new SendErrorAsync(mContext, e).execute();
		}

	}
	
	/**
	 * Invalid input shows a toast and returns before dismiss, so the dialog stays open for
	 * correction.
	 */
	public void sharePopUP(){
		final Dialog dialog = new Dialog(mContext,android.R.style.Theme_Black_NoTitleBar);
		dialog.setContentView(R.layout.logout_xml);
		Button share_yes=(Button)dialog.findViewById(R.id.logout_yes);
		Button share_no=(Button)dialog.findViewById(R.id.logout_no);
		final EditText num=(EditText)dialog.findViewById(R.id.sharetext);
		share_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String number_email=num.getText().toString();
				if(Utill.isStringNullOrBlank(number_email)){
					Toast.makeText(mContext, "Please enter Email or Mobile no.", Toast.LENGTH_SHORT).show();
				}else{
					// All-digit input counts as a mobile number and needs exactly 10 digits, so
					// "98765" is refused; any other input must pass Utill.isValidEmail.
					if(number_email.matches("[0-9]+")){
						if(number_email.length()!=10){
							Toast.makeText(mContext, "Please enter 10 Digit Mobile no.", Toast.LENGTH_SHORT).show();;
							return;
						}
					}else{
						if(!Utill.isValidEmail(number_email)){
							Toast.makeText(mContext, "Please enter valid Email", Toast.LENGTH_SHORT).show();;
							return;
						}
					}
					shareSynch(number_email);
					dialog.dismiss();
				}
			}
		});
		share_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * cheackStatus is indexed like mainList, so it needs at least mainList.size() entries.
	 */
	public void shareSynch(String mob) {
		Utill.hideSoftKeyboard(mActivity);
		MultipartEntity multi = new MultipartEntity();
		try {

			// Every id is followed by a comma, e.g. checked ids 12 and 15 give "12,15,".
			StringBuilder reportIds = new StringBuilder();
			for(int i=0;i<mainList.size();i++){
				if(BMIAdapterShareDelete.cheackStatus[i]){
					reportIds.append(mainList.get(i).getId()+",");
				}
			}
			// The user id here comes from getActiveUser, while getBMIList sends the getCurrentUser
			// id.
			String userId = HOPApllication.getActiveUser().getUserId();
			multi.addPart("key", new StringBody("YOUR_API_KEY"));
			multi.addPart("user_id", new StringBody(userId));
			multi.addPart("report_ids", new StringBody(reportIds.toString()));
			multi.addPart("send_to", new StringBody(mob));
			multi.addPart("type", new StringBody("bmi"));
			multi.addPart("uniq_key", new StringBody("YOUR_UNIQUE_KEY"));
			showProgress();
			new DeleteShareBMIAsync(mContext, new DeleteShareBMIListener(), multi,
					WebServices.WEBSERVICE_SHARE_MESURMENT).execute();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			new SendErrorAsync(mContext, e).execute();
		}
	}
	
	/**
	 * Checks in order for an empty list, no checked row and no network, each with its own message;
	 * only then does it open the share dialog or send the delete.
	 */
	public void deletSync() {
		if (mainList.size() == 0) {
			Toast.makeText(mContext, "No report", Toast.LENGTH_SHORT).show();

		} else if (!cheackSelection()) {
			Toast.makeText(mContext, "Please Select at least one ", Toast.LENGTH_SHORT).show();
		} else if (Utill.isNetworkAvailable(mContext)) {
			if (SHARE_DELETE == SHARE) {
				// The network check above runs before the dialog opens; shareSynch does not repeat
				// it.
				sharePopUP();
			} else if (SHARE_DELETE == DELETE) {

				MultipartEntity multi = new MultipartEntity();
				try {

					multi.addPart("key", new StringBody("YOUR_API_KEY"));
					StringBuilder reportIds = new StringBuilder();
					StringBuilder userIds = new StringBuilder();
					// Report ids and owner ids are built in the same row order, so the nth report
					// id pairs with the nth user id, e.g. rows (id 3, user 7) and (id 8, user 9)
					// give "3,8," and "7,9,".
					for (int i = 0; i < mainList.size(); i++) {
						if (BMIAdapterShareDelete.cheackStatus[i]) {

							reportIds.append(mainList.get(i).getId() + ",");
							userIds.append(mainList.get(i).getUser_id() + ",");
						}
					}
					for (int i = 0; i < BMIAdapterShareDelete.cheackStatus.length; i++) {
						Log.e("Ehkhklj", "ppp" + BMIAdapterShareDelete.cheackStatus[i]);
					}

					Log.e("Delete data user id", HOPApllication.currentUser.getUser_id());

					Log.e("Delete data REPORT ID'S", reportIds.toString());
					multi.addPart("user_id", new StringBody(userIds.toString()));
					multi.addPart("report_id", new StringBody(reportIds.toString()));
					multi.addPart("table_name", new StringBody("mv_measure_bmi"));
					showProgress();
					new DeleteShareBMIAsync(mContext, new DeleteShareBMIListener(), multi,
							WebServices.WEBSERVICE_DELETE_MEASUREMENT).execute();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					new SendErrorAsync(mContext, e).execute();
				}

			}
		} else {

			Utill.ShowNewNetworkError(mContext);

		}

	}
	
	/**
	 * True when at least one of the first mainList.size() entries of cheackStatus is set.
	 */
	public boolean cheackSelection() {
		int count = 0;
		for (int i = 0; i < mainList.size(); i++) {
			if (BMIAdapterShareDelete.cheackStatus[i]) {
				count++;
			}
		}
		if (count == 0) {

			return false;
		} else {
			return true;
		}

	}
	
	/**
	 * SHARE (0) and DELETE (1) show checkboxes and the action bar. Any other id gives the normal
	 * list. With a null list, or an empty one for SHARE and DELETE, nothing changes, including
	 * SHARE_DELETE.
	 */
	public void setAdapterAccordingToId(int id) {
		if (mainList == null || mainList.size() == 0 && id != NORMAL) {

		} else {
			// Every mode builds a new adapter over mainList, with the last argument true for the
			// two checkbox modes and false for NORMAL; the active mode's toolbar icon switches to
			// its active drawable and the other is reset.
			if (id == SHARE) {
				SHARE_DELETE = SHARE;
				share_delete.setVisibility(View.VISIBLE);
				shareBtn.setText("Share");
				HomeScreen.shareButtonPrevious.setImageResource(R.drawable.share_active);
				HomeScreen.deleteButtonPrevious.setImageResource(R.drawable.delete);
				adapter = new BMIAdapterShareDelete(mContext, mainList, true);
				mListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();

			} else if (id == DELETE) {
				SHARE_DELETE = DELETE;
				share_delete.setVisibility(View.VISIBLE);
				shareBtn.setText("Delete");
				adapter = new BMIAdapterShareDelete(mContext, mainList, true);
				HomeScreen.shareButtonPrevious.setImageResource(R.drawable.share);
				HomeScreen.deleteButtonPrevious.setImageResource(R.drawable.delete_active);
				mListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();

			} else {
				SHARE_DELETE = NORMAL;
				share_delete.setVisibility(View.GONE);
				adapter=null;
				adapter = new BMIAdapterShareDelete(mContext, mainList, false);
				HomeScreen.shareButtonPrevious.setImageResource(R.drawable.share);
				HomeScreen.deleteButtonPrevious.setImageResource(R.drawable.delete);
				mListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();

			}
		}
	}
	
	/**
	 * Serves both request kinds and tells them apart by SHARE_DELETE at the moment the reply
	 * arrives.
	 */
	public class DeleteShareBMIListener {

		public void onSuccess(String msg) {
			// After a delete the list is reloaded when online. Setting NORMAL here does not touch
			// the views; the reload's success handler rebuilds the normal adapter through
			// setAdapterAccordingToId(NORMAL).
			if (SHARE_DELETE == DELETE) {
				hideProgress();
				Toast.makeText(mContext, "Successfully deleted.", Toast.LENGTH_SHORT).show();
				if(Utill.isNetworkAvailable(mContext)){
					getBMIList();
				}

				SHARE_DELETE=NORMAL;

			} else if (SHARE_DELETE == SHARE) {
				// After a share the same rows are shown again in the normal list, without a
				// reload.
				hideProgress();
				adapter = null;
				setAdapterAccordingToId(NORMAL);
				Utill.showShareMsg(mContext);

			}

		}

		/**
		 * On failure the progress dialog closes, but the mode, checked rows and action bar stay,
		 * so the action can be tried again.
		 */
		public void onError(String msg) {
			hideProgress();
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

		}
	}
}

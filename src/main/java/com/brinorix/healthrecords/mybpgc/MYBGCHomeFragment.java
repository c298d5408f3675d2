/*
 * Shows a person's blood glucose readings, fetched from the server for the current user or for all
 * relatives, and lets the user sort them, pick rows to share or delete, or open other screens.
 * onCreateView finds the views, wires click handlers (some on toolbar buttons owned by HomeScreen)
 * and then starts the fetch; GetMYBGCListener stores the result and builds the list adapter
 * through setAdapterAccordingToId. SHARE_DELETE holds the current mode (NORMAL, SHARE or DELETE),
 * which decides what the bottom button does and which toolbar icons are lit. Share and delete both
 * post the ids of checked rows through DeleteShareMYBGCAsync, whose listener then resets or
 * reloads the list. The context, fragment manager and fragment are kept in static fields, and
 * getInstance returns the same fragment after its first call.
 */
package com.brinorix.healthrecords.mybpgc;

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
import android.view.View.OnClickListener;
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

public class MYBGCHomeFragment extends Fragment {
	
	/**
	 * Values for WHAT_FIRST; NORMAL (-1) stands for neither order being chosen.
	 */
	public static final int NEW_FIRST = 1;
	public static final int OLD_FIRST = 0;
	
	/**
	 * Static, so set by whichever getInstance or onAttach call ran last; swithFragment, the
	 * dialogs and the async tasks use these instead of getActivity().
	 */
	static Context mContext;
	static FragmentManager mFragmentManager;
	static Activity mActivity;
	/**
	 * Static sort choice read by the filter dialog to preset its boxes; the dialog rows change it
	 * at once, and onStart resets it.
	 */
	public static int WHAT_FIRST=-1;
	/**
	 * One dialog reused by showProgress; hideProgress dismisses it but keeps the object.
	 */
	ProgressDialog progress ;
	TextView selectPersonTV;
	ListView mListView;
	Button shareBtn,cancelBtn;
	LinearLayout share_delete;
	HomeScreen home;
	
	public static final int NORMAL = -1;
	public static final int SHARE = 0;
	public static final int DELETE = 1;
	/**
	 * Current mode, changed only by setAdapterAccordingToId and by the delete branch of
	 * DeleteShareMYBGCListener.onSuccess.
	 */
	private int SHARE_DELETE;
	
	/**
	 * The list the adapter shows; the filter sorts it in place, and row positions here must match
	 * the adapter's cheackStatus flags.
	 */
	ArrayList<MYBGCBean> mainList;
	MYBGCAdapterShareDelete adapter;
	/**
	 * Second copy taken at the same time as mainList, so sorting mainList leaves this one in fetch
	 * order.
	 */
	ArrayList<MYBGCBean> UNfilteredList;
	
	/**
	 * The shared instance; the toolbar handlers check its isVisible() so they act only while this
	 * screen is on show.
	 */
	static Fragment mfFragment;
	
	/**
	 * Type codes accepted by swithFragment.
	 */
	public static final int MESERMENT=0;
	public static final int RECORDS=1;
	public static final int SELECT_RELATIVE=2;
	public static final int ADD_MYBGC=3;
	

	/**
	 * Overwrites the static context and manager on every call, even when the fragment already
	 * exists.
	 */
	public static Fragment getInstance(Context ct,FragmentManager fm){
		mContext=ct;
		mFragmentManager=fm;
		if(mfFragment==null){
			mfFragment=new MYBGCHomeFragment();
		}
		
		return mfFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Needed so onOptionsItemSelected receives the home and filter items.
		setHasOptionsMenu(true);
		View view=inflater.inflate(R.layout.bp_main, container,
				false);
		// The cast assumes the host activity is HomeScreen and throws otherwise.
		home=(HomeScreen) getActivity();
		initializeView(view);
		// Listeners need the views found by initializeView. getMYBGCList comes last because its
		// callback writes into those views.
		setOnClickeListeners();
		getMYBGCList();
		return view;
	}
	
	public void initializeView(View view){
		selectPersonTV=(TextView) view.findViewById(R.id.selectperson);
		mListView=(ListView) view.findViewById(R.id.listview);
		share_delete=(LinearLayout) view.findViewById(R.id.linear_share_delete);
		shareBtn=(Button) view.findViewById(R.id.share);
		cancelBtn=(Button) view.findViewById(R.id.cancel);
	}
	
	public void setOnClickeListeners(){
		selectPersonTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				swithFragment(MYBGCHomeFragment.SELECT_RELATIVE);
			}
		});
		
		// These buttons are static views on HomeScreen, so each onCreateView replaces whatever
		// listener they had before.
		HomeScreen.addMoreButtonPrevious.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(mfFragment.isVisible()){
					swithFragment(MYBGCHomeFragment.ADD_MYBGC);				
				} 
			}
		});
		
		// Toggle: pressing share while in SHARE goes back to NORMAL; from NORMAL or DELETE it
		// switches straight to SHARE.
		HomeScreen.shareButtonPrevious.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View view) {
				if(mfFragment.isVisible()){
					if(SHARE_DELETE==MYBGCHomeFragment.SHARE){
							setAdapterAccordingToId(MYBGCHomeFragment.NORMAL);
					}else{
						setAdapterAccordingToId(MYBGCHomeFragment.SHARE);
					}
				}
				
			}
		});
		
		HomeScreen.deleteButtonPrevious.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View view) {
				if(mfFragment.isVisible()){
					if(SHARE_DELETE==MYBGCHomeFragment.DELETE){
							setAdapterAccordingToId(MYBGCHomeFragment.NORMAL);
					}else{
						setAdapterAccordingToId(MYBGCHomeFragment.DELETE);
					}
				}
				
			}
		});
		
		// Labelled "Share" or "Delete" by setAdapterAccordingToId; deletSync picks the action from
		// SHARE_DELETE.
		shareBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				deletSync();
			}
		});
		
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setAdapterAccordingToId(MYBGCHomeFragment.NORMAL);
			}
		});
	}
	
	@Override
	public void onStart() {
			HomeScreen.updateTitle("Blood Glucose");
			HomeScreen.showBackEnabled();
			HomeScreen.showPreviousUploadMenus();
		    // NORMAL means no sort order is chosen, so each start opens the filter with both boxes
		    // unchecked.
		    WHAT_FIRST=NORMAL;
		super.onStart();
	}
	

	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		MenuItem item;
		for (int i = 0; i < menu.size(); i++) {
			item = menu.getItem(i);
			item.getItemId();
		}

		super.onCreateOptionsMenu(menu, inflater);
	}
	
	/**
	 * Each case replaces the container and adds the step to the back stack, so Back returns here;
	 * a type not listed commits nothing.
	 */
	public void swithFragment(int type) {
		Fragment mFragment;
		FragmentTransaction ft=mFragmentManager.beginTransaction();
		switch (type) {
		case MESERMENT:
			mFragment=UploadHomeFragment.getInstance(mContext, mFragmentManager);
			ft.replace(R.id.container, mFragment, "");
			ft.addToBackStack(null);
			ft.commit();
			break;
		case RECORDS:
			mFragment=LabRecieptFragment.getInstance(mContext, mFragmentManager);
			ft.replace(R.id.container, mFragment, "");
			ft.addToBackStack(null);
			ft.commit();
			break;
		case SELECT_RELATIVE:
			mFragment=SelectRelativesFragment.getInstance(mContext, mFragmentManager, false);
			ft.replace(R.id.container, mFragment, "");
			ft.addToBackStack(null);
			ft.commit();
			break;
		case ADD_MYBGC:
			mFragment=AddMYBGCFragment.getInstance(mContext, mFragmentManager);
			ft.replace(R.id.container, mFragment, "");
			ft.addToBackStack(null);
			ft.commit();
			break;
		}
	}

	
  /**
   * Shows a one-time tip anchored to the given view; both the Ok and the skip path call
   * setShowedBGlucoseScreenTipsPref, and Ok also hands the next hint to
   * HomeScreen.showBGlucoseTab.
   */
  private void showGreenTopbar(View view) {
	  ShowTipsView showFirsttips = new ShowTipsBuilder(getActivity())
		.setTarget(view)
		.setTitle("Show All")
		.setDescription("Click to view your relatives.")
		.setCallback(new ShowTipsViewInterface() {
			@Override
			public void gotItClicked() {
				HomeScreen.showBGlucoseTab("Click to make your first entry.");
				Utill.setShowedBGlucoseScreenTipsPref(mContext);
			}

			@Override
			public void gotSkiped() {
				Utill.setShowedBGlucoseScreenTipsPref(mContext);
			}
		}).build();
		showFirsttips.setButtonText("Ok");
		showFirsttips.show(getActivity());
     }

	/**
	 * Hides the list and the bottom bar and resets both toolbar icons, but leaves SHARE_DELETE as
	 * it was.
	 */
	void onErrorSet() {
		mListView.setVisibility(ListView.INVISIBLE);
		share_delete.setVisibility(LinearLayout.GONE);
		HomeScreen.shareButtonPrevious.setImageResource(R.drawable.share);
		HomeScreen.deleteButtonPrevious.setImageResource(R.drawable.delete);
	}

	/**
	 * Reuses the stored dialog; if building or showing it throws, a second attempt uses a fresh
	 * dialog, and only a failure of that attempt is sent through SendErrorAsync. Relies on
	 * mActivity from onAttach.
	 */
	public void showProgress() {
        try{
            if(progress == null)
              progress = new ProgressDialog(mActivity);  
              
              progress.setMessage("Please Wait..");
              progress.setCancelable(false);
              progress.show();
        }catch(Exception e){
            e.printStackTrace();
            try{
	              progress = new ProgressDialog(mActivity);          
	              progress.setMessage("Please Wait..");
	              progress.setCancelable(false);
	              progress.show();
            }catch(Exception ex){
            	ex.printStackTrace();
    			new SendErrorAsync(mContext, ex).execute();
            }
        }
	}
	
	public void hideProgress() {
		if (progress != null) {
				progress.dismiss();
		}
	}
	
	/**
	 * Picks one user or all relatives from SelectRelativesFragment.showAllSelected. With no
	 * network no request is sent, no progress is shown, and the list keeps its previous content.
	 * If a StringBody throws, the error is reported and the request still goes out with the parts
	 * added so far.
	 */
	private void getMYBGCList() {
		if(!SelectRelativesFragment.showAllSelected){
			
			selectPersonTV.setText(HOPApllication.getCurrentUser().getName()+"("+HOPApllication.getCurrentUser().getRelation()+")");
			
			if (Utill.isNetworkAvailable(mContext)) {
				MultipartEntity multi = new MultipartEntity();
				try {
					multi.addPart("key", new StringBody("YOUR_API_KEY"));
					multi.addPart("user_id", new StringBody(HOPApllication.getCurrentUser().getUser_id()));
					multi.addPart("table_name", new StringBody("mv_measure_bg"));
					 
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					new SendErrorAsync(mContext, e).execute();
				}
				showProgress();
				new MYBGCAsync(mContext, new GetMYBGCListener(), multi).execute();
			}
		}else{
			      if(SelectRelativesFragment.showAllSelected){
			    	  
			    	  selectPersonTV.setText("All");
			    	  
			    	  	// comma-separated user ids of all relatives
			    	  	String id = "";
			    		// Joins ids with commas and none at the end: relatives with ids 12, 15 and
			    		// 20 give "12,15,20"; an empty relatives list gives "".
			    		for (int i = 0; i < AppConstant.getRelativesList().size(); i++) {
			    			if (i == AppConstant.getRelativesList().size() - 1) {
			    				id += AppConstant.getRelativesList().get(i).getUser_id();
			    			} else {
			    				id += AppConstant.getRelativesList().get(i).getUser_id()+ ",";
			    			}
			    		}
			    		if (Utill.isNetworkAvailable(mContext)) {
			    			MultipartEntity multi = new MultipartEntity();
			    			try {
			    				multi.addPart("key", new StringBody("YOUR_API_KEY"));
			    				multi.addPart("user_id", new StringBody(id));
			    				multi.addPart("table_name", new StringBody("mv_measure_bg"));
			    			} catch (UnsupportedEncodingException e) {
			    				e.printStackTrace();
			    				new SendErrorAsync(mContext, e).execute();
		    				}
		    					showProgress();
		    					new MYBGCAsync(mContext, new GetMYBGCListener(),multi).execute();
		    			}
		    			return;
		    		}
		}
	}
	
	/**
	 * Callbacks for MYBGCAsync; both hide the progress dialog and may show the first-run tip.
	 */
	public class GetMYBGCListener {
		public void onSuccess(String msg, ArrayList<MYBGCBean> mybgcList) {
			
			// clone() gives shallow copies, so sorting mainList reorders neither the caller's list
			// nor UNfilteredList, while the beans themselves are shared.
			mainList=(ArrayList<MYBGCBean>) mybgcList.clone();
			UNfilteredList=(ArrayList<MYBGCBean>) mybgcList.clone();
			
			adapter=null;
			// NORMAL is accepted even for an empty result, so a fetch that returns no rows still
			// replaces the adapter.
			setAdapterAccordingToId(MYBGCHomeFragment.NORMAL);
			
			hideProgress();
			
			// The tip is offered after both success and error, gated by the same preference check.
			if (Utill.isShownBGlucoseScreenTipsPref(mContext)) {			
				showGreenTopbar(selectPersonTV);
			}
		}

		/**
		 * Shows the server message, clears the list area and leaves mainList from any earlier
		 * fetch in place.
		 */
		public void onError(String msg) {
			hideProgress();
			onErrorSet();
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			if (Utill.isShownBGlucoseScreenTipsPref(mContext)) {			
				showGreenTopbar(selectPersonTV);
			}
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		// Kept for showProgress and for hiding the soft keyboard in shareSynch.
		mActivity = activity;
		super.onAttach(activity);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Home pops one entry only when the stack has one; in both cases the item still goes
			// on to super.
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
	 * Full-screen dialog whose boxes start from WHAT_FIRST. Tapping a row sets WHAT_FIRST at once,
	 * so a choice made and then closed with Back is still preset next time even though the list
	 * was never re-sorted.
	 */
	void showFilterPopUP(){
		
		try{
		final Dialog dialog = new Dialog(mContext,android.R.style.Theme_Black_NoTitleBar);
		LayoutInflater li = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		View vi=li.inflate(R.layout.filter_popup, null, false);
		dialog.setContentView(vi);
		
		Button clearAll=(Button)vi.findViewById(R.id.clearAll);
		Button done=(Button)vi.findViewById(R.id.done);
		TextView newFirst=(TextView)vi.findViewById(R.id.newfirst);
		TextView oldFirst=(TextView)vi.findViewById(R.id.oldfirst);
		TextView header=(TextView)vi.findViewById(R.id.header);
		
		ImageView filterImage=(ImageView)vi.findViewById(R.id.filterbutton);
		ImageView menuImage=(ImageView)vi.findViewById(R.id.menubutton);
		
		filterImage.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		menuImage.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Forwards the settings item to HomeScreen as if it were picked from its menu,
				// then closes the dialog.
				home.onOptionsItemSelected(HomeScreen.HomeScreenMenu.findItem(R.id.action_settings));
				dialog.dismiss();
			}
		});
		
		TextView reportType=(TextView)vi.findViewById(R.id.sortbyreporttype);
		// Only two sort choices apply here, so the report-type row is hidden.
		reportType.setVisibility(TextView.GONE);
		
		header.setText("Blood Glucose");
		newFirst.setText("Newest First");
		oldFirst.setText("Oldest First");
		
		LinearLayout newestFirstL=(LinearLayout)vi.findViewById(R.id.sort_by_upload_date);
		LinearLayout oldestFirstL=(LinearLayout)vi.findViewById(R.id.sort_by_report_date);
		
		final CheckBox newFirstCheack=(CheckBox)vi.findViewById(R.id.sort_by_upload_date_cheack);
		final CheckBox oldFirstCheack=(CheckBox)vi.findViewById(R.id.sort_by_report_date_cheack);
	
		
		if(MYBGCHomeFragment.WHAT_FIRST==MYBGCHomeFragment.NEW_FIRST){
			newFirstCheack.setChecked(true);
			oldFirstCheack.setChecked(false);
		}else if(MYBGCHomeFragment.WHAT_FIRST==MYBGCHomeFragment.OLD_FIRST){
			oldFirstCheack.setChecked(true);
			newFirstCheack.setChecked(false);
		}else{
			oldFirstCheack.setChecked(false);
			newFirstCheack.setChecked(false);
		}
		
		newestFirstL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MYBGCHomeFragment.WHAT_FIRST=MYBGCHomeFragment.NEW_FIRST;
				newFirstCheack.setChecked(true);
				oldFirstCheack.setChecked(false);
			}
		});
		
		oldestFirstL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MYBGCHomeFragment.WHAT_FIRST=MYBGCHomeFragment.OLD_FIRST;
				newFirstCheack.setChecked(false);
				oldFirstCheack.setChecked(true);
			}
		});
		
		
		// Sorts only a non-empty mainList, in place by getDateUploaded()'s compareTo; the adapter
		// already holds mainList, so notifyDataSetChanged is enough. The dialog closes in every
		// case.
		done.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mainList!=null && mainList.size()>0){
					if(oldFirstCheack.isChecked()){
						Collections.sort(mainList, new Comparator<MYBGCBean>() {
							@Override
							public int compare(MYBGCBean o1, MYBGCBean o2) {
								return o1.getDateUploaded().compareTo(o2.getDateUploaded());
							}
						});
						if(adapter!=null){
							adapter.notifyDataSetChanged();
						}
					}else{
						
						// Runs when "Oldest First" is unchecked, including when neither box is
						// checked: ascending then reversed, so uploads A < B < C show as C, B, A.
						Collections.sort(mainList, new Comparator<MYBGCBean>() {
							@Override
							public int compare(MYBGCBean o1, MYBGCBean o2) {
								return o1.getDateUploaded().compareTo(o2.getDateUploaded());
							}
						});
						Collections.reverse(mainList);
						if(adapter!=null){
							adapter.notifyDataSetChanged();
						}
					}
				}
				
				
				dialog.dismiss();
			}
		});
		
		// Clears the boxes and WHAT_FIRST but leaves mainList in its current order.
		clearAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				newFirstCheack.setChecked(false);
				oldFirstCheack.setChecked(false);
				
				MYBGCHomeFragment.WHAT_FIRST=NORMAL;
			}
		});
		

		LinearLayout linearBack=(LinearLayout)vi.findViewById(R.id.backLinear);
		linearBack.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
		}catch (Exception e) {
			e.printStackTrace();
			new SendErrorAsync(mContext, e).execute();
		}
	}
	
	/**
	 * Reuses the logout layout with an added text field. All-digit input must be exactly 10 digits
	 * ("98765" is refused); anything else must pass isValidEmail. On a refusal the dialog stays
	 * open for another try.
	 */
	public void sharePopUP() {
		final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar);
		dialog.setContentView(R.layout.logout_xml);
		Button share_yes, share_no;
		share_yes = (Button) dialog.findViewById(R.id.logout_yes);
		share_no = (Button) dialog.findViewById(R.id.logout_no);
		final EditText num = (EditText) dialog.findViewById(R.id.sharetext);
		share_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String number_email = num.getText().toString();
				if (Utill.isStringNullOrBlank(number_email)) {
					Toast.makeText(mContext,"Please enter Email or Mobile no.",Toast.LENGTH_SHORT).show();
					} else {
						if (number_email.matches("[0-9]+")) {
						if (number_email.length() != 10) {
							Toast.makeText(mContext,"Please enter 10 Digit Mobile no.",
								Toast.LENGTH_SHORT).show();
							return;
							}
						} else {
							if (!Utill.isValidEmail(number_email)) {
								Toast.makeText(mContext, "Please enter valid Email",
								Toast.LENGTH_SHORT).show();
								return;
								}
								}
								shareSynch(number_email);
								dialog.dismiss();
								}
						}
						});
		share_no.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
		dialog.dismiss();
		}
		});
		dialog.show();

		}
	
	/**
	 * Builds the ids of checked rows, each followed by a comma: rows 0 and 2 with ids 7 and 9 give
	 * "7,9,". The user id sent is the active user's, whatever person the rows belong to.
	 */
	public void shareSynch(String mob) {
		Utill.hideSoftKeyboard(mActivity);
		MultipartEntity multi = new MultipartEntity();
		try {
				multi.addPart("key", new StringBody("YOUR_API_KEY"));
				String ids = "";
				for (int i = 0; i < mainList.size(); i++) {
					// Indexed by mainList position, so cheackStatus must have at least
					// mainList.size() entries and line up with the current order.
					if (MYBGCAdapterShareDelete.cheackStatus[i]) {
					ids += mainList.get(i).getId() + ",";
					}
					}
					String userIds="";
					userIds = HOPApllication.getActiveUser().getUserId();
					multi.addPart("user_id", new StringBody(userIds));
					multi.addPart("report_ids", new StringBody(ids));
					multi.addPart("send_to", new StringBody(mob));
					multi.addPart("type", new StringBody("blood_glucose"));
					multi.addPart("uniq_key", new StringBody("YOUR_UNIQUE_KEY"));
					showProgress();
					new DeleteShareMYBGCAsync(mContext,new DeleteShareMYBGCListener(),multi,WebServices.WEBSERVICE_SHARE_MESURMENT).execute();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						new SendErrorAsync(mContext, e).execute();
						}
						}
	
	/**
	 * Runs from the bottom button. It stops with a toast on an empty list or no ticked row, and
	 * without one when offline. SHARE asks for a recipient first; DELETE posts at once; in NORMAL
	 * it does nothing.
	 */
	public void deletSync() {
		if (mainList.size() == 0) {
		Toast.makeText(mContext, "No report",Toast.LENGTH_SHORT).show();
		return;
		}
		if (!cheackSelection()) {
		Toast.makeText(mContext, "Please Select at least one ",Toast.LENGTH_SHORT).show();
		return;
		}
		if (Utill.isNetworkAvailable(mContext)) {
			if (SHARE_DELETE == MYBGCHomeFragment.SHARE) {
				sharePopUP();
			} else if (SHARE_DELETE == MYBGCHomeFragment.DELETE) {
				MultipartEntity multi = new MultipartEntity();
						try {
								multi.addPart("key", new StringBody("YOUR_API_KEY"));
								String ids = "";
								String userIds = "";
								// ids and userIds grow together, so the n-th entry of each belongs
								// to the same row; in the "All" view rows from different relatives
								// give pairs such as "7,9," and "3,5,".
								for (int i = 0; i < mainList.size(); i++) {
									if (MYBGCAdapterShareDelete.cheackStatus[i]) {
									ids += mainList.get(i).getId() + ",";
									userIds += mainList.get(i).getUser_id() + ",";
									
										}
										}
											for(int i=0; i<MYBGCAdapterShareDelete.cheackStatus.length;i++){
												Log.e("Ehkhklj", "ppp" + MYBGCAdapterShareDelete.cheackStatus[i]);
											}
								
							
							Log.e("Delete data user id", HOPApllication.currentUser.getUser_id());
							Log.e("Delete data REPORT ID'S", ids);
							multi.addPart("user_id", new StringBody(userIds));
							multi.addPart("report_id", new StringBody(ids));
							multi.addPart("table_name", new StringBody("mv_measure_bg"));
							showProgress();
							new DeleteShareMYBGCAsync(mContext,new DeleteShareMYBGCListener(),multi,WebServices.WEBSERVICE_DELETE_MEASUREMENT).execute();
							}
							catch(UnsupportedEncodingException e){
							e.printStackTrace();
							new SendErrorAsync(mContext, e).execute();
							}
							}
							}
							}

	
	/**
	 * Callbacks for DeleteShareMYBGCAsync; onSuccess chooses its action from SHARE_DELETE.
	 */
	public class DeleteShareMYBGCListener {
		public void onSuccess(String msg) {
			// With no list loaded there is nothing to reset or reload.
			if(mainList==null || mainList.size()==0){
				return;
			}else{

			// After a delete the list is fetched again; that fetch shows its own progress dialog
			// and its success callback rebuilds the adapter in NORMAL.
			if (SHARE_DELETE == MYBGCHomeFragment.DELETE) {
				Utill.showDeleteMsg(mContext);
				getMYBGCList();
				SHARE_DELETE=MYBGCHomeFragment.NORMAL;
			} else if (SHARE_DELETE == MYBGCHomeFragment.SHARE) {
				// A share leaves the data unchanged, so only the mode and the adapter are reset.
				hideProgress();
				adapter=null;
				setAdapterAccordingToId(MYBGCHomeFragment.NORMAL);
				Utill.showShareMsg(mContext);
			}
		}
		}
		/**
		 * Mode and ticks are left as they were, so the user can press the bottom button again.
		 */
		public void onError(String msg) {
			hideProgress();
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * True when at least one of the first mainList.size() flags in cheackStatus is set.
	 */
	public boolean cheackSelection() {
		int count = 0;
		for (int i = 0; i < mainList.size(); i++) {
		if (MYBGCAdapterShareDelete.cheackStatus[i]) {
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
	 * Does nothing when the list is null, or empty for SHARE and DELETE. In that case
	 * SHARE_DELETE, the bottom bar and the toolbar icons keep their previous state.
	 */
	public void setAdapterAccordingToId(int id) {
		if(mainList!=null && (mainList.size()!=0 || id == NORMAL)){

		// SHARE and DELETE build the adapter with true and NORMAL with false; each mode change
		// makes a fresh adapter over the same mainList.
		if (id == MYBGCHomeFragment.SHARE) {
			SHARE_DELETE = MYBGCHomeFragment.SHARE;
			share_delete.setVisibility(LinearLayout.VISIBLE);
			shareBtn.setText("Share");
			adapter = new MYBGCAdapterShareDelete(mContext, mainList, true);
			
			// Only the icon of the active mode is shown lit; the other is reset so the two never
			// appear active together.
			HomeScreen.shareButtonPrevious.setImageResource(R.drawable.share_active);
			HomeScreen.deleteButtonPrevious.setImageResource(R.drawable.delete);
			
			mListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			
		}else if(id==MYBGCHomeFragment.DELETE){
			SHARE_DELETE = MYBGCHomeFragment.DELETE;
			share_delete.setVisibility(LinearLayout.VISIBLE);
			shareBtn.setText("Delete");
			adapter = new MYBGCAdapterShareDelete(mContext, mainList, true);
			
			
			HomeScreen.shareButtonPrevious.setImageResource(R.drawable.share);
			HomeScreen.deleteButtonPrevious.setImageResource(R.drawable.delete_active);
			
			mListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			
		}else{
			// NORMAL hides the Share/Delete bar and turns both toolbar icons off.
			SHARE_DELETE = MYBGCHomeFragment.NORMAL;
			share_delete.setVisibility(LinearLayout.GONE);
			adapter=null;
			adapter = new MYBGCAdapterShareDelete(mContext, mainList, false);
			
			HomeScreen.shareButtonPrevious.setImageResource(R.drawable.share);
			HomeScreen.deleteButtonPrevious.setImageResource(R.drawable.delete);
			
			mListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			
		}
	 }
	}
}

/*
 * Shows a person's cholesterol readings, or the readings of every relative when the relatives
 * screen has "show all" selected. The list is fetched through CholestrolAsync.
 * GetCholestrolListener then stores the results in mainList and rebuilds the adapter through
 * setAdapterAccordingToId, which also records the share/delete mode in SHARE_DELETE. The toolbar's
 * share and delete buttons switch that mode. The bar's action button runs deletSync, which either
 * opens the share dialog (leading to shareSynch) or posts a delete. DeleteShareCholestrolListener
 * reloads the list after a delete or leaves selection mode after a share. Context, fragment
 * manager and instance are static and set through getInstance, while onAttach supplies the
 * activity that showProgress needs.
 */
package com.brinorix.healthrecords.cholestrol;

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

public class CholestrolHomeFragment extends Fragment {

	/**
	 * Overwritten on every getInstance call and used for toasts, network checks, adapters and
	 * dialogs; being static, it is shared by every caller.
	 */
	static Context mContext;
	ListView mListView;
	CholestrolAdapterShareDelete adapter;
	/**
	 * The one instance getInstance hands out; the shared toolbar listeners check its visibility so
	 * their clicks only act while this screen is showing.
	 */
	static Fragment mfFragment;
	Button shareBtn, cancelBtn;
	LinearLayout share_delete;
	static FragmentManager mFragmentManager;
	/**
	 * Holds SHARE (0), DELETE (1) or NORMAL (-1). It starts at 0, which equals SHARE, until the
	 * first setAdapterAccordingToId call; deletSync and both listeners branch on it.
	 */
	private int SHARE_DELETE;
	public static final int NORMAL=-1;

	/**
	 * swich Different fragments key
	 */
	public static final int MESERMENT = 0;
	public static final int RECORDS = 1;
	public static final int SELECT_RELATIVE = 2;
	/**
	 * DELETE and SHARE reuse the values of RECORDS and MESERMENT, but they are only compared with
	 * SHARE_DELETE and are never passed to swithFragment.
	 */
	public static final int DELETE = 1;
	public static final int SHARE = 0;
	public static final int ADD_CHOLESTROL = 3;
	public static final int OLD_FIRST = 0;
	public static final int NEW_FIRST = 1;
	/**
	 * Static so the filter dialog can show the last choice when reopened; row taps and Clear All
	 * change it, and onStart resets it.
	 */
	public static int WHAT_FIRST = NORMAL;
	
	/**
	 * Set only in onAttach; used as the owner of the progress dialog and for hiding the soft
	 * keyboard.
	 */
	static Activity mActivity;
	TextView selectPersonTV;
	HomeScreen home;
	ProgressDialog progress;
	/**
	 * mainList backs the adapter and is sorted in place by the filter dialog; UNfilteredList keeps
	 * a second copy in the order received.
	 */
	ArrayList<CholestrolBean> mainList,UNfilteredList;

	/**
	 * Creates the fragment once and keeps returning it, but replaces the static context and
	 * manager on every call, so the latest caller's manager drives later fragment switches.
	 */
	public static Fragment getInstance(Context mContext, FragmentManager mfFragmentManager) {
		CholestrolHomeFragment.mContext = mContext;
		mFragmentManager = mfFragmentManager;
		if (mfFragment == null) {
			mfFragment = new CholestrolHomeFragment();
		}
		return mfFragment;
	}

	/**
	 * To get list of All cholesterol records
	 */
	private void getCholestrolList() {
		// The two branches send the same request and differ only in user_id: the current user's id
		// alone, or all relatives' ids joined by commas.
		if (!SelectRelativesFragment.showAllSelected) {
			selectPersonTV.setText(HOPApllication.getCurrentUser().getName() + "(" + HOPApllication.getCurrentUser().getRelation() + ")");
			// With no network nothing is sent and no progress is shown, so the list is left as it
			// was.
			if(Utill.isNetworkAvailable(mContext)){
				MultipartEntity multi = new MultipartEntity();
				try {
					multi.addPart("key", new StringBody("YOUR_API_KEY"));
					multi.addPart("user_id", new StringBody(HOPApllication.getCurrentUser().getUser_id()));
					multi.addPart("table_name", new StringBody("mv_measure_ch"));
				} catch (UnsupportedEncodingException e) {

					e.printStackTrace();
					SendErrorAsync err=new SendErrorAsync(mContext, e);
							err.execute();
				}
				// Shown before the task starts; each GetCholestrolListener callback dismisses it.
				showProgress();
				CholestrolAsync async2 = new CholestrolAsync(mContext, new GetCholestrolListener(), multi);
				async2.execute();
			}
		} else if (SelectRelativesFragment.showAllSelected) {
			selectPersonTV.setText("All");
			String id = "";

			// A comma follows every id except the last: relatives with ids 4, 7 and 9 give
			// "4,7,9", and an empty relatives list gives an empty string.
			for (int i = 0; i < AppConstant.getRelativesList().size(); i++) {
				if (i == AppConstant.getRelativesList().size() - 1) {
					id = id + AppConstant.getRelativesList().get(i).getUser_id();
				} else {
					id = id + AppConstant.getRelativesList().get(i).getUser_id() + ",";
				}
			}
			if(Utill.isNetworkAvailable(mContext)){
				MultipartEntity multi = new MultipartEntity();
				try {
					multi.addPart("key", new StringBody("YOUR_API_KEY"));
					multi.addPart("user_id", new StringBody(id));
					multi.addPart("table_name", new StringBody("mv_measure_ch"));
				} catch (UnsupportedEncodingException e) {

					e.printStackTrace();
					SendErrorAsync err=new SendErrorAsync(mContext, e);
							err.execute();
				}
				showProgress();
				CholestrolAsync async2 = new CholestrolAsync(mContext, new GetCholestrolListener(), multi);
				async2.execute();
				
			}
		}

	}


	public class GetCholestrolListener {
	
		public void onSuccess(String msg, ArrayList<CholestrolBean> cholestrolList) {
			// ArrayList.clone is shallow, so sorting mainList leaves UNfilteredList's order alone
			// while both lists share the same bean objects.
			mainList=(ArrayList<CholestrolBean>)cholestrolList.clone();
			UNfilteredList=(ArrayList<CholestrolBean>)cholestrolList.clone();
			adapter=null;
			// This rebuilds a non-selectable adapter and hides the share/delete bar, also when no
			// reading is left.
			setAdapterAccordingToId(NORMAL);
			hideProgress();
			// The coach mark runs after each load, success or failure, while this preference check
			// passes; both of its callbacks in showGreenTopbar update the preference.
			if(Utill.isShownBCholestrolScreenTipsPref(mContext)){
				showGreenTopbar(selectPersonTV);
			}	
		}
		

		public void onError(String msg) {
			hideProgress();
			onErrorSet();
			Toast.makeText(mContext,msg, Toast.LENGTH_SHORT).show();
			if(Utill.isShownBCholestrolScreenTipsPref(mContext)){
				showGreenTopbar(selectPersonTV);
			}	
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Runs on every view creation, so the list is fetched again whenever this screen comes
		// back from the back stack. initializeView must come first because the listeners and the
		// fetch use its views.
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.bp_main, container, false);
		// Kept for the filter dialog's menu button, which forwards a menu item to this activity.
		home = (HomeScreen) getActivity();
		initializeView(view);
		setOnClickeListeners();
		getCholestrolList();
		HOPApllication.sendToGoogle("CholestrolOnCreate", "Cholestrol", "Cholestrol");
		return view;
	}

	/**
	 * Initialize views
	 * 
	 * @param view
	 */
	public void initializeView(View view) {
		selectPersonTV = (TextView) view.findViewById(R.id.selectperson);
		mListView = (ListView) view.findViewById(R.id.listview);
		share_delete = (LinearLayout) view.findViewById(R.id.linear_share_delete);
		shareBtn = (Button) view.findViewById(R.id.share);
		cancelBtn = (Button) view.findViewById(R.id.cancel);

	}

	/**
	 * Registers click listeners for the person selector, the toolbar buttons
	 * and the share/delete bar
	 */
	public void setOnClickeListeners() {

		selectPersonTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				swithFragment(SELECT_RELATIVE);
			}
		});

		// These buttons belong to HomeScreen and are shared with other screens. Each registration
		// replaces the previous listener, and the isVisible check stops a click from acting while
		// another screen is showing.
		HomeScreen.addMoreButtonPrevious.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mfFragment.isVisible()) {
					swithFragment(ADD_CHOLESTROL);
				}
			}
		});

		HomeScreen.shareButtonPrevious.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mfFragment.isVisible()) {
					// Pressing the active mode's button again returns to NORMAL; pressing it from
					// NORMAL or DELETE enters SHARE.
					if(SHARE_DELETE ==SHARE)
					{
						setAdapterAccordingToId(NORMAL);
					}else{
						setAdapterAccordingToId(SHARE);	
					}
				}
			}
		});

		HomeScreen.deleteButtonPrevious.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mfFragment.isVisible()) {
					// Same toggle as share: DELETE goes back to NORMAL, and any other mode enters
					// DELETE.
					if(SHARE_DELETE == DELETE)
					{
						setAdapterAccordingToId(NORMAL);
					}else{
						setAdapterAccordingToId(DELETE);	
					}

				}
			}
		});

		// The bar's one action button serves both modes; setAdapterAccordingToId sets its label,
		// and deletSync branches on SHARE_DELETE.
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

	/**
	 * Switching between fragments
	 * 
	 * @param type
	 *            Which fragment to be added
	 */
	public void swithFragment(int type) {
		// Every case replaces the container and adds to the back stack, so Back returns here and
		// the view is rebuilt through onCreateView.
		final FragmentTransaction ft = mFragmentManager.beginTransaction();
		Fragment mFragment = null;
		switch (type) {
		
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
		case SELECT_RELATIVE:
			mFragment = SelectRelativesFragment.getInstance(mContext, mFragmentManager, false);
			ft.replace(R.id.container, mFragment, "");
			ft.addToBackStack(null);
			ft.commit();
			break;

		case ADD_CHOLESTROL:
			mFragment = AddCholestrolFragment.getInstance(mContext, mFragmentManager);
			ft.replace(R.id.container, mFragment, "");
			ft.addToBackStack(null);
			ft.commit();
			break;

		default:
			break;
		}
	}

	/**
	 * Shows the coach mark on the given view
	 * 
	 * @param view
	 */
	private void showGreenTopbar(View view) {
		// Both callbacks mark the tip as seen; only "got it" goes on to the tab tip in HomeScreen.
		ShowTipsView showFirsttips = new ShowTipsBuilder(getActivity())
				.setTarget(view).setTitle("Show All")
				.setDescription("Click to view your relatives.")
				.setCallback(new ShowTipsViewInterface() {
					@Override
					public void gotItClicked() {
						HomeScreen.showCholestrolTab("Click to make your first entry.");
						Utill.setShowedBCholestrolScreenTipsPref(mContext);
					}

					@Override
					public void gotSkiped() {
						Utill.setShowedBCholestrolScreenTipsPref(mContext);
					}
				}).build();
		showFirsttips.setButtonText("Ok");
		showFirsttips.show(getActivity());
	}
	
	

	@Override
	public void onStart() {
		// Restores the shared toolbar on each start, since other screens change the same
		// HomeScreen title and buttons.
		HomeScreen.updateTitle("Cholesterol");
		HomeScreen.showBackEnabled();
		HomeScreen.showPreviousUploadMenus();
		// Reset here so the filter dialog opens with neither box ticked after each start.
		WHAT_FIRST = NORMAL;
		super.onStart();
	}

	@Override
	public void onResume() {
		HOPApllication.sendToGoogle("Cholestrol", "Cholestrol", "Cholestrol");
		super.onResume();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		for (int i = 0; i < menu.size(); i++) {
			menu.getItem(i).getItemId();
		}
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	
	/**
	 * To Set Adapter according to Id Which may be 0 or 1
	 * 
	 * @param id
	 *            which id we have to go(Delete or Share)
	 */
	public void setAdapterAccordingToId(int id) {
		// A null list, or an empty one for SHARE and DELETE, leaves SHARE_DELETE and every view
		// unchanged, so share and delete mode can only be entered while there are rows.
		if(mainList!=null && (mainList.size()!=0 || id == NORMAL))
		{
		// Each mode builds a fresh adapter over mainList, with true for the selectable modes. The
		// two toolbar images mark the active mode: DELETE, for example, shows the bar labelled
		// "Delete" with the delete image active and the share image plain.
		if (id == SHARE) {
			SHARE_DELETE = SHARE;
			share_delete.setVisibility(View.VISIBLE);
			shareBtn.setText("Share");
			adapter = new CholestrolAdapterShareDelete(mContext, mainList,true);
			HomeScreen.shareButtonPrevious.setImageResource(R.drawable.share_active);
			HomeScreen.deleteButtonPrevious.setImageResource(R.drawable.delete);
			mListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else if (id == DELETE) {
			SHARE_DELETE = DELETE;
			share_delete.setVisibility(View.VISIBLE);
			shareBtn.setText("Delete");
			adapter = new CholestrolAdapterShareDelete(mContext, mainList,true);
			HomeScreen.shareButtonPrevious.setImageResource(R.drawable.share);
			HomeScreen.deleteButtonPrevious.setImageResource(R.drawable.delete_active);
			mListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			SHARE_DELETE = NORMAL;
			share_delete.setVisibility(View.GONE);
			adapter = null;
			adapter = new CholestrolAdapterShareDelete(mContext, mainList,false);
			HomeScreen.shareButtonPrevious.setImageResource(R.drawable.share);
			HomeScreen.deleteButtonPrevious.setImageResource(R.drawable.delete);
			mListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		}
	}

	/**
	 * 
	 * @param mob Email or mobile
	 */

	public void shareSynch(String mob) {
		// Relies on mActivity, which is set only in onAttach.
		Utill.hideSoftKeyboard(mActivity);
		MultipartEntity multi = new MultipartEntity();
		try {
			multi.addPart("key", new StringBody("YOUR_API_KEY"));
			String reportIds = "";
			// Only selected rows are sent, each id followed by a comma: with ids 12 and 15
			// selected, report_ids is "12,15,". cheackStatus is read by mainList's index, so it
			// needs at least mainList.size() entries.
			for (int i = 0; i < mainList.size(); i++) {
				if (CholestrolAdapterShareDelete.cheackStatus[i]) {
					reportIds=reportIds+mainList.get(i).getId()+",";
				}
			}
			// Share sends the active user's id, while delete sends each selected row's own user
			// id.
			String userId = HOPApllication.getActiveUser().getUserId();
			multi.addPart("user_id", new StringBody(userId));
			multi.addPart("report_ids", new StringBody(reportIds));
			multi.addPart("send_to", new StringBody(mob));
			multi.addPart("type", new StringBody("cholestrol"));
			multi.addPart("uniq_key", new StringBody("YOUR_UNIQ_KEY"));
			showProgress();
			// One async class and listener serve both share and delete; the endpoint constant
			// picks the service, and SHARE_DELETE tells the listener which follow-up to run.
			DeleteShareCholestrolAsync deleteshare = new DeleteShareCholestrolAsync(mContext, new DeleteShareCholestrolListener(), multi,WebServices.WEBSERVICE_SHARE_MESURMENT);
			deleteshare.execute();

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			SendErrorAsync err=new SendErrorAsync(mContext, e);
					err.execute();
		}
	}

	

	public class DeleteShareCholestrolListener {
		public void onSuccess(String msg) {

			// After a delete the list is reloaded so removed rows disappear; with no network an
			// error is shown and the old rows stay.
			if (SHARE_DELETE == DELETE) {
				hideProgress();
				Utill.showDeleteMsg(mContext);
				if(Utill.isNetworkAvailable(mContext)){
					getCholestrolList();
				}else
				{
					Utill.ShowNewNetworkError(mContext);
				}
				
				// Reset after the reload is started; the reload's onSuccess also returns the
				// adapter to normal mode through setAdapterAccordingToId(NORMAL).
				SHARE_DELETE = NORMAL;
			}else
				if (SHARE_DELETE == SHARE) {
					// After a share, only selection mode is left; the list data is not refetched.
					hideProgress();
					adapter = null;
 					setAdapterAccordingToId(NORMAL);
					Utill.showShareMsg(mContext);
				}

		}

		/**
		 * Neither mode nor adapter changes here, so the user can retry with the same selection.
		 */
		public void onError(String msg) {
			hideProgress();
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * Hides the list and the share/delete bar and resets the share and
	 * delete buttons to their inactive images
	 */
	void onErrorSet() {
		// INVISIBLE keeps the list's space in the layout, while the bar is removed with GONE.
		mListView.setVisibility(View.INVISIBLE);
		share_delete.setVisibility(View.GONE);
		HomeScreen.shareButtonPrevious.setImageResource(R.drawable.share);
		HomeScreen.deleteButtonPrevious.setImageResource(R.drawable.delete);
	}

	/**
	 * To SHow Progress Bar
	 */
	public void showProgress() {
		// The dialog is created once and reused. If showing it throws, one retry builds a new
		// dialog, and if that also fails, the first exception is reported through SendErrorAsync.
		try {
			if(progress==null)
			{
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
				SendErrorAsync err=new SendErrorAsync(mContext, e);
				err.execute();
				e2.printStackTrace();
			}
		}
	}

	/**
	 * To Hide Progress Bar
	 */
	public void hideProgress() {
		// Does nothing if showProgress never created a dialog.
		if (progress!=null) {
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
		switch (item.getItemId()) {
		case android.R.id.home:
			// Home pops one back-stack entry when there is one, and the item is still passed on to
			// the superclass afterwards.
			if (mFragmentManager.getBackStackEntryCount() > 0) {
				mFragmentManager.popBackStack();
			}
			
			break;
		case R.id.filter:
			showFilterPopUP();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	
	}
	
	
	/**
	 * For Drop down pop up menus
	 */
		void showFilterPopUP() {
		try {
			// Any failure while building the dialog is caught below and reported through
			// SendErrorAsync rather than thrown.
			final Dialog dialog = new Dialog(mContext,android.R.style.Theme_Black_NoTitleBar);
			LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			final View vi = li.inflate(R.layout.filter_popup, null, false);
			dialog.setContentView(vi);
		
			final Button clearAll=(Button)vi.findViewById(R.id.clearAll);
			final Button done=(Button)vi.findViewById(R.id.done);
			final TextView newFirst=(TextView) vi.findViewById(R.id.newfirst);
			final TextView oldFirst=(TextView) vi.findViewById(R.id.oldfirst);
			final TextView header=(TextView) vi.findViewById(R.id.header);
			final ImageView filterImage=(ImageView) vi.findViewById(R.id.filterbutton);
			final ImageView menuImage=(ImageView)vi.findViewById(R.id.menubutton);
			filterImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			menuImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Forwards HomeScreen's settings item as if it had been picked from the main
					// menu.
					home.onOptionsItemSelected(HomeScreen.HomeScreenMenu.findItem(R.id.action_settings));
					dialog.dismiss();
					
				}
			});
			
			TextView reportType=(TextView)vi.findViewById(R.id.sortbyreporttype);
			reportType.setVisibility(View.GONE);
			header.setText("Cholesterol");
			newFirst.setText("Newest First");
			oldFirst.setText("Oldest First");
			LinearLayout newestFirstL=(LinearLayout)vi.findViewById(R.id.sort_by_upload_date);
			LinearLayout oldestFirstL=(LinearLayout)vi.findViewById(R.id.sort_by_report_date);
			final CheckBox newFirstCheack=(CheckBox)vi.findViewById(R.id.sort_by_upload_date_cheack);
			final CheckBox oldFirstCheack=(CheckBox)vi.findViewById(R.id.sort_by_report_date_cheack);
			
		
			
			// The ticks mirror WHAT_FIRST. Row taps change it at once, so a choice stays stored
			// even if the dialog is closed without Done.
			if(WHAT_FIRST ==NEW_FIRST)
			{
				newFirstCheack.setChecked(true);
				oldFirstCheack.setChecked(false);
			}else if(WHAT_FIRST ==OLD_FIRST)
			{
				oldFirstCheack.setChecked(true);	
				newFirstCheack.setChecked(false);
			}else
			{
				oldFirstCheack.setChecked(false);	
				newFirstCheack.setChecked(false);
			}
			
			newestFirstL.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					WHAT_FIRST=NEW_FIRST;
					newFirstCheack.setChecked(true);
					oldFirstCheack.setChecked(false);
					
					
					
				}
			});
			
			oldestFirstL.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					WHAT_FIRST=OLD_FIRST;
					newFirstCheack.setChecked(false);
					oldFirstCheack.setChecked(true);
					
				}
			});
			
			
			done.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Sorting happens only on Done and only when rows exist. It reorders mainList
					// in place and then notifies the adapter, if there is one.
					if (mainList!=null && mainList.size() > 0) {
						if(oldFirstCheack.isChecked())
						{
							Collections.sort(mainList, new Comparator<CholestrolBean>() {

						        public int compare(final CholestrolBean object1, final CholestrolBean object2) {
						        	return object1.getDateUploaded().compareTo(object2.getDateUploaded());
						        }
					        } );

							if(adapter!=null)
						 	{
								adapter.notifyDataSetChanged();
						 	}
							
						}else
						{
							// Newest first is built by sorting by upload date ascending and then
							// reversing: dates A < B < C become A, B, C and then C, B, A. With no
							// box ticked, as after Clear All, Done also takes this branch.
							Collections.sort(mainList, new Comparator<CholestrolBean>() {

						        public int compare(final CholestrolBean object1, final CholestrolBean object2) {
						        	return object1.getDateUploaded().compareTo(object2.getDateUploaded());
						        }
					        	        } );
							
							
							Collections.reverse(mainList);
							
							if(adapter!=null)
							{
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
					newFirstCheack.setChecked(false);
					oldFirstCheack.setChecked(false);
					WHAT_FIRST = NORMAL;
				}
			});

			LinearLayout linearBack =(LinearLayout) vi.findViewById(R.id.backLinear);
			linearBack.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			SendErrorAsync err=new SendErrorAsync(mContext, e);
					err.execute();
		}
	}

	
	
	/**
	 * Share Pop UP 
	 */
	
	public void sharePopUP()
	{
		final Dialog dialog = new Dialog(mContext,android.R.style.Theme_Black_NoTitleBar);
		dialog.setContentView(R.layout.logout_xml);
		final Button share_yes = (Button) dialog.findViewById(R.id.logout_yes);
		final Button share_no= (Button) dialog.findViewById(R.id.logout_no);
		final EditText num=(EditText)dialog.findViewById(R.id.sharetext);
		
		share_yes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String number_email=num.getText().toString();
				 // Checked in order: blank input, then all-digit input, which must be exactly 10
				 // digits (so 98765 is rejected), then email. Only a passing value is sent and
				 // closes the dialog.
				 if (Utill.isStringNullOrBlank(number_email)) {
					Toast.makeText(mContext,"Please enter Email or Mobile no.",Toast.LENGTH_SHORT).show();
				}
				else if (number_email.matches("[0-9]+"))
				{
					if(number_email.length()!=10)
					{
						Toast.makeText(mContext,"Please enter 10 Digit Mobile no.",Toast.LENGTH_SHORT).show();
					}else 
					{
						
						shareSynch(number_email);
						dialog.dismiss();
						
					}
					
				}else if(Utill.isValidEmail(number_email)){
						
						shareSynch(number_email);
						dialog.dismiss();
						
					}else
					{
						Toast.makeText(mContext,"Please enter valid Email",Toast.LENGTH_SHORT).show();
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
	
	public void deletSync()
	{
		// Checks that rows exist, that at least one is selected and that the network is up. In
		// SHARE it then asks for a recipient, while in DELETE it posts at once.
		if(mainList.size() ==0)
		{
			Toast.makeText(mContext,"No report",Toast.LENGTH_SHORT).show();
			
		}else
		if(!cheackSelection())
		{
			Toast.makeText(mContext,"Please Select at least one ",Toast.LENGTH_SHORT).show();	
		}else if(Utill.isNetworkAvailable(mContext))
		{
			if(SHARE_DELETE == SHARE)
			{
				sharePopUP();
				
			}else if(SHARE_DELETE == DELETE)
			{
				MultipartEntity multi = new MultipartEntity();
				try {
					multi.addPart("key", new StringBody("YOUR_API_KEY"));
					
					String reportIds = "";
					String userIds="";
					// Row ids and owner ids are built in step, each followed by a comma: rows 12
					// (user 4) and 15 (user 7) give "12,15," and "4,7,".
					for (int i = 0; i < mainList.size(); i++) {
						if(CholestrolAdapterShareDelete.cheackStatus[i])
						{
							reportIds=reportIds+mainList.get(i).getId()+",";
							userIds=userIds+mainList.get(i).getUser_id()+",";
						}
					}
					
					for (int i = 0; i < CholestrolAdapterShareDelete.cheackStatus.length; i++) {
						Log.e("Ehkhklj", "ppp" + CholestrolAdapterShareDelete.cheackStatus[i]);
					}
					
					
					Log.e("Delete data user id", HOPApllication.currentUser.getUser_id());
					Log.e("Delete data REPORT ID'S", reportIds);
					multi.addPart("user_id", new StringBody(userIds));
					multi.addPart("report_id", new StringBody(reportIds));
					multi.addPart("table_name", new StringBody("mv_measure_ch"));
					showProgress();
					DeleteShareCholestrolAsync deleteshare = new DeleteShareCholestrolAsync(mContext, new DeleteShareCholestrolListener(), multi,WebServices.WEBSERVICE_DELETE_MEASUREMENT);
					deleteshare.execute();

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					SendErrorAsync err=new SendErrorAsync(mContext, e);
							err.execute();
				}
				
			}
			
			
		}
		
		
		
	}

	public boolean cheackSelection()
	{
		// Counts ticked flags over the first mainList.size() entries of cheackStatus and returns
		// true when at least one is set.
		int count=0;
		for (int i = 0; i < mainList.size(); i++) {
			if(CholestrolAdapterShareDelete.cheackStatus[i])
			{
				count=count+1;
				
			}
		}
		if(count!=0)
		{
			return true;
		}else
		{
			return false;
		}
		
	}
	

}

/*
 * Loads weight entries from a web service and lists them, either for the current user or, when
 * "All" is picked in the relatives screen, for every relative at once. getWeightList posts a
 * multipart request from onCreateView, and GetWeightListener copies the reply into mainList and
 * rebuilds the list through setAdapterAccordingToId. The shared HomeScreen share and delete icons
 * switch the list between normal mode and a check-box mode. The bottom button then calls
 * deletSync, which reads WeightAdapterShareDelete.cheackStatus by position against mainList and
 * either opens the share dialog or posts a delete. DeleteShareWeightListener handles the reply,
 * and a delete reloads the list. Static fields hold the context, fragment manager, activity and
 * the one instance that getInstance hands out.
 */
package com.brinorix.healthrecords.trackes.weight;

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

public class WeightHomeFragment extends Fragment {

	/**
	 * Screen codes for swithFragment, together with ADD_WEIGHT; they only need to be distinct from
	 * each other within that switch.
	 */
	public static final int MESERMENT = 0;
	public static final int RECORDS = 1;
	public static final int SELECT_RELATIVE = 2;
	/**
	 * Sort choice of the filter dialog, static so it outlives the dialog; set to NEW_FIRST or
	 * OLD_FIRST by its rows, and reset to NORMAL by Clear All and by onStart.
	 */
	public static int WHAT_FIRST = -1;
	/**
	 * List modes held in SHARE_DELETE; SHARE and DELETE reuse the values 0 and 1 of other constant
	 * groups, which is harmless because each group is compared only with its own field.
	 */
	public static final int NORMAL = -1;
	public static final int SHARE = 0;
	public static final int DELETE = 1;
	public static final int OLD_FIRST = 0;
	public static final int NEW_FIRST = 1;
	public static final int ADD_WEIGHT = 3;
	Button cancelBtn;
	/**
	 * Current list mode; it starts at the int default 0, the value of SHARE, until
	 * setAdapterAccordingToId or a delete reply assigns it.
	 */
	private int SHARE_DELETE;
	/**
	 * Set by getInstance on every call, so they point at the context and manager of the latest
	 * caller.
	 */
	static Context mContext;
	static FragmentManager mFragmentManager;
	/**
	 * Set in onAttach and used to build the progress dialog and to hide the keyboard.
	 */
	static Activity mActivity;
	/**
	 * The single shared instance; the HomeScreen icon listeners check its visibility before
	 * acting.
	 */
	static Fragment mfFragment;
	TextView selectPersonTV;
	ListView mListView;
	LinearLayout share_delete;
	/**
	 * Rows shown by the adapter; sorting, selection checks, share and delete all index into it by
	 * position, and each successful load replaces it with a fresh copy.
	 */
	ArrayList<WeightBean> mainList;
	Button shareBtn;
	ProgressDialog progress;
	HomeScreen home;
	WeightAdapterShareDelete adapter;

	/**
	 * for un-filtered sorting
	 */
	ArrayList<WeightBean> UNfilteredList;

	public WeightHomeFragment() {
	}

	/**
	 * Creates the fragment only on the first call and returns that same object afterwards, but
	 * overwrites the static context and manager each time.
	 */
	public static Fragment getInstance(Context ct, FragmentManager fm) {
		mContext = ct;
		mFragmentManager = fm;

		if (mfFragment == null) {
			mfFragment = new WeightHomeFragment();
		}
		return mfFragment;

	}

	/**
	 * Picks the target users from the "All" flag of SelectRelativesFragment, sends the request,
	 * and leaves the result to GetWeightListener.
	 */
	private void getWeightList() {
		// if "All" is not selected, show the current user's weights
		if (!SelectRelativesFragment.showAllSelected) {
			// Label reads as name followed by relation in brackets.
			selectPersonTV.setText(HOPApllication.getCurrentUser().getName() + "(" + HOPApllication.getCurrentUser().getRelation() + ")");
			// Without a network no request is sent and no progress is shown, so the list keeps
			// whatever it already shows.
			if (Utill.isNetworkAvailable(mContext)) {
				MultipartEntity multi = new MultipartEntity();
				try {
					multi.addPart("key", new StringBody("YOUR_API_KEY"));
					multi.addPart("user_id", new StringBody(HOPApllication.getCurrentUser().getUser_id()));
					multi.addPart("table_name", new StringBody("mv_measure_weight"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					new SendErrorAsync(mContext, e).execute();
				}
				// Shown before the async call; both GetWeightListener callbacks hide it again.
				showProgress();
				new WeightAsync(mContext, new GetWeightListener(), multi).execute();
			}
			// show all relatives weights
		} else if (SelectRelativesFragment.showAllSelected) {
			selectPersonTV.setText("All");
			// get all relatives id's
			String id = "";
			// Joins all relative ids with commas and no trailing comma, because the last index
			// adds no separator; ids 5, 8 and 9 give "5,8,9", and an empty relatives list gives
			// "".
			for (int i = 0; i < AppConstant.getRelativesList().size(); i++) {
				if (i == AppConstant.getRelativesList().size() - 1) {
					id += AppConstant.getRelativesList().get(i).getUser_id();
				} else {
					id += AppConstant.getRelativesList().get(i).getUser_id() + ",";
				}

			}

			if (Utill.isNetworkAvailable(mContext)) {
				MultipartEntity multi = new MultipartEntity();
				try {
					multi.addPart("key", new StringBody("YOUR_API_KEY"));
					multi.addPart("user_id", new StringBody(id));
					multi.addPart("table_name", new StringBody("mv_measure_weight"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					new SendErrorAsync(mContext, e).execute();
				}
				showProgress();
				new WeightAsync(mContext, new GetWeightListener(), multi).execute();
			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
		// fragment.
		setHasOptionsMenu(true);
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.bp_main, container, false);

		// Kept so the filter dialog's menu button can forward a menu item to the host activity.
		home = (HomeScreen) getActivity();
		initializeView(view);
		setOnClickeListeners();
		// Starts empty so deletSync and the filter dialog have a non-null list before the first
		// reply arrives.
		mainList = new ArrayList<WeightBean>();

		// Runs on every view creation, so returning from another screen reloads the entries.
		getWeightList();

		return view;
	}

	public void initializeView(View view) {
		selectPersonTV = (TextView) view.findViewById(R.id.selectperson);
		mListView = (ListView) view.findViewById(R.id.listview);
		share_delete = (LinearLayout) view.findViewById(R.id.linear_share_delete);
		shareBtn = (Button) view.findViewById(R.id.share);
		cancelBtn = (Button) view.findViewById(R.id.cancel);
	}

	public void setOnClickeListeners() {
		selectPersonTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				swithFragment(SELECT_RELATIVE);
			}
		});

		// These HomeScreen buttons are static and shared by several screens; the listeners are
		// replaced each time this view is built, and the isVisible check ignores presses while
		// this fragment is not on screen.
		HomeScreen.addMoreButtonPrevious.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (mfFragment.isVisible()) {
					swithFragment(ADD_WEIGHT);
				}
			}
		});

		HomeScreen.shareButtonPrevious.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mfFragment.isVisible()) {
					// Pressing the icon of the active mode returns to normal mode; otherwise it
					// switches to that mode.
					if (SHARE_DELETE == SHARE) {
						setAdapterAccordingToId(WeightHomeFragment.NORMAL);
					} else {
						setAdapterAccordingToId(WeightHomeFragment.SHARE);
					}
				}
			}
		});
		HomeScreen.deleteButtonPrevious.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mfFragment.isVisible()) {
					if (SHARE_DELETE == DELETE) {
						setAdapterAccordingToId(WeightHomeFragment.NORMAL);
					} else {
						setAdapterAccordingToId(WeightHomeFragment.DELETE);
					}
				}
			}
		});

		// One button serves both share and delete; setAdapterAccordingToId sets its label, and
		// deletSync branches on SHARE_DELETE.
		shareBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deletSync();
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/*
				 * Code for remove checkbox selection
				 */
				setAdapterAccordingToId(NORMAL);
			}
		});

	}

	@Override
	public void onStart() {
		// WHAT_FIRST is reset here, so the filter dialog reopens with neither box checked although
		// mainList keeps its last order.
		HomeScreen.updateTitle("Weight");
		HomeScreen.showBackEnabled();
		HomeScreen.showPreviousUploadMenus();
		WHAT_FIRST = NORMAL;
		super.onStart();
	};

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		for (int i = 0; i < menu.size(); i++) {
			Integer x = menu.getItem(i).getItemId();

		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	// for switching other's fragment screen
	public void swithFragment(int type) {

		// Each known type replaces the container and goes onto the back stack so that Back returns
		// here; any other type leaves the transaction uncommitted, so nothing changes.
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		Fragment mFragment;
		switch (type) {
		case RECORDS: {
			mFragment = LabRecieptFragment.getInstance(mContext, mFragmentManager);
			ft.replace(R.id.container, mFragment, "");
			ft.addToBackStack(null);
			ft.commit();
			break;
		}
		case SELECT_RELATIVE: {
			mFragment = SelectRelativesFragment.getInstance(mContext, mFragmentManager, false);
			ft.replace(R.id.container, mFragment, "");
			ft.addToBackStack(null);
			ft.commit();
			break;
		}
		case MESERMENT: {
			mFragment = UploadHomeFragment.getInstance(mContext, mFragmentManager);
			ft.replace(R.id.container, mFragment, "");
			ft.addToBackStack(null);
			ft.commit();
			break;
		}
		case ADD_WEIGHT: {
			mFragment = AddWeightFragment.getInstance(mContext, mFragmentManager);
			ft.replace(R.id.container, mFragment, "");
			ft.addToBackStack(null);
			ft.commit();
			break;
		}
		}

	}

	/**
	 * Shows a one-time tip anchored to the given view; pressing the button moves on to the
	 * HomeScreen add tip, and both paths record the preference through Utill.
	 */
	private void showGreenTopbar(View view) {
		ShowTipsView showFirsttips = new ShowTipsBuilder(getActivity()).setTarget(view).setTitle("Show All").setDescription("Click to view your relatives.")
				.setCallback(new ShowTipsViewInterface() {

					@Override
					public void gotItClicked() {
						HomeScreen.showAddMoreTab("Click to make your first entry.");
						Utill.setShowedWeightScreenTipsPref(mContext);
					}

					@Override
					public void gotSkiped() {
						Utill.setShowedWeightScreenTipsPref(mContext);
					}
				}).build();
		showFirsttips.setButtonText("Ok");
		showFirsttips.show(getActivity());
	}

	// setting Views visibility on Error
	void onErrorSet() {
		mListView.setVisibility(View.INVISIBLE);
		share_delete.setVisibility(View.GONE);
		HomeScreen.shareButtonPrevious.setImageResource(R.drawable.share);
		HomeScreen.deleteButtonPrevious.setImageResource(R.drawable.delete);
	}

	//show progress dialog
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
					new SendErrorAsync(mContext, e2).execute();
				}
			}
		}

	
	
	
	
	//hide progress dialog
	public void hideProgress() {
		// Safe to call before any dialog exists, since a null dialog is skipped.
		if (progress != null)
			progress.dismiss();
	}

	

	@Override
	public void onAttach(Activity activity) {
		this.mActivity = activity;
		super.onAttach(activity);
	}

	/**
	 * Callbacks for WeightAsync; both run the tip check, so the tip can appear even after a failed
	 * load.
	 */
	public class GetWeightListener {
		public void onSuccess(String msg, ArrayList<WeightBean> weightList) {
			
			// ArrayList.clone gives a shallow copy, so the lists are separate while the WeightBean
			// objects are shared.
			mainList = (ArrayList<WeightBean>) weightList.clone();
			UNfilteredList = (ArrayList<WeightBean>) weightList.clone();

			
			// Clears the adapter before it is rebuilt, as an empty one when the new list is
			// empty.
			adapter = null;
			// NORMAL gets past the empty-list guard, so this builds an adapter even for an empty
			// result and also leaves any share or delete mode.
			setAdapterAccordingToId(NORMAL);
			hideProgress();
			if (Utill.isShownWeightScreenTipsPref(mContext)) {
				showGreenTopbar(selectPersonTV);
			}
		}

		/**
		 * Clears the list from view and shows the message, but keeps mainList, so a later sort or
		 * selection still works on the old rows.
		 */
		public void onError(String msg) {
			hideProgress();
			onErrorSet();
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

			if (Utill.isShownWeightScreenTipsPref(mContext)) {
				showGreenTopbar(selectPersonTV);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		switch (item.getItemId()) {
		case R.id.filter:
			showFilterPopUP();
			break;
		case android.R.id.home:
			if (mFragmentManager.getBackStackEntryCount() > 0) {
				mFragmentManager.popBackStack();
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Filter action bar button functionality
	 */
	void showFilterPopUP() {
		try {
			final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar);
			LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View vi = li.inflate(R.layout.filter_popup, null, false);
			dialog.setContentView(vi);

			Button clearAll = (Button) vi.findViewById(R.id.clearAll);
			final Button done = (Button) vi.findViewById(R.id.done);
			TextView newFirst = (TextView) vi.findViewById(R.id.newfirst);
			TextView oldFirst = (TextView) vi.findViewById(R.id.oldfirst);
			TextView header = (TextView) vi.findViewById(R.id.header);

			ImageView filterImage = (ImageView) vi.findViewById(R.id.filterbutton);
			ImageView menuImage = (ImageView) vi.findViewById(R.id.menubutton);

			filterImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			menuImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Forwards the settings item from the HomeScreen menu to the host activity,
					// then closes the dialog.
					home.onOptionsItemSelected(HomeScreen.HomeScreenMenu.findItem(R.id.action_settings));
					dialog.dismiss();
				}
			});

			TextView reportType = (TextView) vi.findViewById(R.id.sortbyreporttype);
			// This screen has no report type, so that sort row is hidden and the two remaining
			// rows are relabelled.
			reportType.setVisibility(View.GONE);
			header.setText("Weight");
			newFirst.setText("Newest First");
			oldFirst.setText("Oldest First");

			LinearLayout newestFirstL = (LinearLayout) vi.findViewById(R.id.sort_by_upload_date);
			LinearLayout oldestFirstL = (LinearLayout) vi.findViewById(R.id.sort_by_report_date);

			final CheckBox newFirstCheack = (CheckBox) vi.findViewById(R.id.sort_by_upload_date_cheack);
			final CheckBox oldFirstCheack = (CheckBox) vi.findViewById(R.id.sort_by_report_date_cheack);

			// Check boxes mirror the stored choice; NORMAL leaves both unchecked.
			if (WHAT_FIRST == NEW_FIRST) {
				newFirstCheack.setChecked(true);
				oldFirstCheack.setChecked(false);
			} else if (WHAT_FIRST == OLD_FIRST) {
				oldFirstCheack.setChecked(true);
				newFirstCheack.setChecked(false);
			} else {
				oldFirstCheack.setChecked(false);
				newFirstCheack.setChecked(false);
			}

			newestFirstL.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					WHAT_FIRST = NEW_FIRST;
					newFirstCheack.setChecked(true);
					oldFirstCheack.setChecked(false);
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
				public void onClick(final View v) {
					// With a null or empty list, Done only closes the dialog.
					if (mainList != null && mainList.size() > 0) {
						if (oldFirstCheack.isChecked()) {
							// Ascending by upload date, using the compareTo of the values returned
							// by getDateUploaded.
							Collections.sort(mainList, new Comparator<WeightBean>() {

								@Override
								public int compare(WeightBean o1, WeightBean o2) {
									return o1.getDateUploaded().compareTo(o2.getDateUploaded());
								}
							});

							// The list was sorted in place, so the adapter built over mainList
							// only needs a redraw.
							if (adapter != null)
								adapter.notifyDataSetChanged();
						} else {
							// Sorts ascending and then reverses; dates A before B before C end up
							// as C, B, A, and equal dates also swap their relative order.
							Collections.sort(mainList, new Comparator<WeightBean>() {

								@Override
								public int compare(WeightBean o1, WeightBean o2) {
									return o1.getDateUploaded().compareTo(o2.getDateUploaded());
								}
							});
							Collections.reverse(mainList);

							if (adapter != null)
								adapter.notifyDataSetChanged();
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

			LinearLayout linearBack = (LinearLayout) vi.findViewById(R.id.backLinear);
			linearBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			new SendErrorAsync(mContext, e).execute();
		}

	}

	/**
	 * Asks for a target using the logout layout's buttons; an all-digit entry must have exactly 10
	 * digits, and anything else must pass Utill.isValidEmail. So "98765" is rejected as too short,
	 * and on any rejection the dialog stays open.
	 */
	public void sharePopUP() {
		final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar);
		dialog.setContentView(R.layout.logout_xml);

		Button share_yes = (Button) dialog.findViewById(R.id.logout_yes);
		Button share_no = (Button) dialog.findViewById(R.id.logout_no);
		final EditText num = (EditText) dialog.findViewById(R.id.sharetext);

		share_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String number_email = num.getText().toString();
				if (Utill.isStringNullOrBlank(number_email)) {
					Toast.makeText(mContext, "Please enter Email or Mobile no.", Toast.LENGTH_SHORT).show();
				} else {
					if (number_email.matches("[0-9]+")) {
						if (number_email.length() != 10) {
							Toast.makeText(mContext, "Please enter 10 Digit Mobile no.", Toast.LENGTH_SHORT).show();
							return;
						}
					} else {
						if (!Utill.isValidEmail(number_email)) {
							Toast.makeText(mContext, "Please enter valid Email", Toast.LENGTH_SHORT).show();
							return;
						}
					}

					// Only a valid entry reaches the request, and only then is the dialog closed.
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
	 * Callbacks for DeleteShareWeightAsync; the branch follows SHARE_DELETE at the time the reply
	 * arrives, not at the time of the request.
	 */
	public class DeleteShareWeightListener {
		public void onSuccess(String msg) {

			if (SHARE_DELETE == DELETE) {
				hideProgress();
				Utill.showDeleteMsg(mContext);
				// The reload replaces mainList and rebuilds the adapter; offline the deleted rows
				// stay on screen.
				if (Utill.isNetworkAvailable(mContext)) {
					getWeightList();
				}
				SHARE_DELETE = NORMAL;
			} else if (SHARE_DELETE == SHARE) {
				// After a share, the list goes back to normal mode before the message is shown.
				setAdapterAccordingToId(NORMAL);
				Utill.showShareMsg(mContext);
				hideProgress();
			}

		}

		/**
		 * The mode and check marks stay, so the same selection can be sent again.
		 */
		public void onError(String msg) {
			hideProgress();
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/*
	 * Shares the selected entries with the given mobile number or email
	 */
	public void shareSynch(String mob) {
		Utill.hideSoftKeyboard(mActivity);

		MultipartEntity multi = new MultipartEntity();
		try {
			multi.addPart("key", new StringBody("YOUR_API_KEY"));
			String reportIds = "";

			for (int i = 0; i < mainList.size(); i++) {
				// cheackStatus is read by position in mainList, so it must be at least as long as
				// mainList and in the same order.
				if (WeightAdapterShareDelete.cheackStatus[i]) {
					reportIds += mainList.get(i).getId() + ",";
				}
			}

			String userId = HOPApllication.getActiveUser().getUserId();

			multi.addPart("user_id", new StringBody(userId));
			multi.addPart("report_ids", new StringBody(reportIds));
			multi.addPart("send_to", new StringBody(mob));
			multi.addPart("type", new StringBody("weight"));
			multi.addPart("uniq_key", new StringBody("YOUR_UNIQUE_KEY"));

			showProgress();
			new DeleteShareWeightAsync(mContext, new DeleteShareWeightListener(), multi, WebServices.WEBSERVICE_SHARE_TRACKER).execute();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			new SendErrorAsync(mContext, e).execute();
		}
	}

	/**
	 * Checks run in order: empty list, no check mark, network. Offline it does nothing and shows
	 * no message.
	 */
	public void deletSync() {
		if (mainList.size() == 0) {
			Toast.makeText(mContext, "No report", Toast.LENGTH_SHORT).show();
		} else if (!cheackSelection()) {
			Toast.makeText(mContext, "Please Select at least one ", Toast.LENGTH_SHORT).show();
		} else {
			if (Utill.isNetworkAvailable(mContext)) {

				if (SHARE_DELETE == SHARE) {
					sharePopUP();
				} else if (SHARE_DELETE == DELETE) {
					MultipartEntity multi = new MultipartEntity();
					try {
						multi.addPart("key", new StringBody("YOUR_API_KEY"));
						String reportIds = "";
						String userIds = "";
						// Report ids and their owners' user ids are built in the same order, each
						// with a trailing comma, so the server can pair them by position; this
						// lets "All" mode delete rows of several users.
						for (int i = 0; i < mainList.size(); i++) {
							if (WeightAdapterShareDelete.cheackStatus[i]) {
								reportIds += mainList.get(i).getId() + ",";
								userIds += mainList.get(i).getUser_id() + ",";
							}
						}

						// Logs every flag of the array, including any past the end of mainList.
						for (int i = 0; i < WeightAdapterShareDelete.cheackStatus.length; i++) {
							Log.e("Ehkhklj", "ppp" + WeightAdapterShareDelete.cheackStatus[i]);
						}
						
						Log.e("Delete data user id", HOPApllication.currentUser.getUser_id());
						Log.e("Delete data REPORT ID'S", reportIds);
						multi.addPart("user_id", new StringBody(userIds));
						multi.addPart("report_id", new StringBody(reportIds));
						multi.addPart("table_name", new StringBody("mv_measure_weight"));

						showProgress();
						new DeleteShareWeightAsync(mContext, new DeleteShareWeightListener(), multi, WebServices.WEBSERVICE_DELETE_TRACKER).execute();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						new SendErrorAsync(mContext, e).execute();
					}

				}
			}
		}
	}

	/**
	 * Returns true when at least one of the first mainList.size() flags is set; an empty list
	 * gives false.
	 */
	public boolean cheackSelection() {
		
		int count = 0;
		for (int i = 0; i < mainList.size(); i++) {
			if (WeightAdapterShareDelete.cheackStatus[i]) {
				count++;
			}
		}

		if (count == 0) {
			return false;
		}

		return true;
	}

	/**
	 * Does nothing on a null list, or an empty one for SHARE and DELETE, so the mode, buttons
	 * and icons stay as they were.
	 * Every other case builds a new adapter over mainList; share and delete modes show check boxes
	 * and mark their own action icon active.
	 */
	public void setAdapterAccordingToId(int id) {
		
		// && binds tighter than ||, so this reads as null, or (empty and not NORMAL). A null list
		// does nothing for any id, and an empty list still rebuilds in NORMAL mode.
		if (mainList == null || mainList.size() == 0 && id != NORMAL) {

		} else {
			if (id == SHARE) {
				SHARE_DELETE = SHARE;
				share_delete.setVisibility(View.VISIBLE);
				shareBtn.setText("Share");

				// The true flag makes the adapter show check boxes; deletSync later reads the
				// selection from WeightAdapterShareDelete.cheackStatus.
				adapter = new WeightAdapterShareDelete(mContext, mainList, true);
				HomeScreen.shareButtonPrevious.setImageResource(R.drawable.share_active);
				HomeScreen.deleteButtonPrevious.setImageResource(R.drawable.delete);

				mListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();

			} else if (id == DELETE) {
				SHARE_DELETE = DELETE;
				share_delete.setVisibility(View.VISIBLE);
				shareBtn.setText("Delete");
				adapter = new WeightAdapterShareDelete(mContext, mainList, true);
				HomeScreen.shareButtonPrevious.setImageResource(R.drawable.share);
				HomeScreen.deleteButtonPrevious.setImageResource(R.drawable.delete_active);
				mListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();

			} else {

				// Normal mode hides the share/delete bar and builds the adapter without check
				// boxes.
				SHARE_DELETE = NORMAL;
				share_delete.setVisibility(View.GONE);
				adapter = null;
				adapter = new WeightAdapterShareDelete(mContext, mainList, false);
				HomeScreen.shareButtonPrevious.setImageResource(R.drawable.share);
				HomeScreen.deleteButtonPrevious.setImageResource(R.drawable.delete);

				mListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}
	}

}

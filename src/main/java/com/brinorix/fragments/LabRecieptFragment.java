/*
 * Shows hospital and lab receipts for the current user or, when "All" was chosen in
 * SelectRelativesFragment, for every relative, and lets the user open one, re-sort by report date,
 * or tick rows and share them to an email or 10-digit mobile number. onCreateView wires the views
 * and listeners, then getHospitalReciepts posts a multipart request through GetHostpitalLablAsync.
 * Its GetHospitalLabListener callback stores the rows in mainList and builds the adapter. mainList
 * and adapter are then shared by the item click handler, the filter dialog and share mode, so any
 * sort or mode switch acts on the list the ListView shows. Navigation and notification bookkeeping
 * go through static state on HomeScreen, HOPApllication and the FragmentManager passed to
 * getInstance.
 */
package com.brinorix.fragments;

import android.app.Activity;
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
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ElmeLin.HealthOnPhone.R;
import com.database.DatabaseHandler;
import com.brinorix.adapters.HospitalViewAdapter;
import com.brinorix.async.GetHostpitalLablAsync;
import com.brinorix.async.SendErrorAsync;
import com.brinorix.async.ShareLabHospitalAsync;
import com.brinorix.beans.HospitalBean;
import com.brinorix.beans.User;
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

/**
 * The fragment's static fields are shared with other screens: SCREEN and WHAT_FIRST outlive any
 * one view. mfFragment holds a single instance that is reused on every getInstance call.
 */
public class LabRecieptFragment extends Fragment {
	TextView select_TextView, shareTV, cancelTV;
	ListView listView1;
	ArrayList<HospitalBean> mainList;
	ProgressDialog progress;
	LinearLayout linear_share_delete;
	/**
	 * mActivity is set in onAttach and only showProgress uses it. Everything else uses mContext,
	 * which getInstance sets.
	 */
	static Activity mActivity;
	static Context mContext;
	HospitalViewAdapter adapter;
	/**
	 * SELECT_RELATIVE (0), UPLOAD (1) and TEST_FRAGMENT (2) are the type values that swithFragment
	 * understands.
	 */
	public static final int SELECT_RELATIVE = 0;
	public static final int TEST_FRAGMENT = 2;
	/**
	 * OLD_FIRST and NEW_FIRST are the values WHAT_FIRST takes after a sort row is tapped. -1 means
	 * no choice has been made.
	 */
	public static final int OLD_FIRST = 0;
	public static final int NEW_FIRST = 1;
	/**
	 * NORMAL and SHARE select the adapter mode in setAdapterAccordingToId and are recorded in
	 * SCREEN.
	 */
	public static final int NORMAL = 1;
	public static final int SHARE = 2;
	public static final int UPLOAD = 1;
	static FragmentManager mFragmentManager;
	static Fragment mfFragment;
	public static int WHAT_FIRST = -1;
	public static int SCREEN = NORMAL;

	/**
	 * Each call overwrites the static context and manager but returns the same fragment after the
	 * first call. Later transactions therefore use whichever FragmentManager was passed most
	 * recently.
	 */
	public static Fragment getInstance(Context ct, FragmentManager fm) {
		mContext = ct;
		mFragmentManager = fm;
		if (mfFragment == null) {
			mfFragment = new LabRecieptFragment();
		}
		return mfFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.lab_hospital_home, container,
				false);
		select_TextView = (TextView) view.findViewById(R.id.green_TextView);
		listView1 = (ListView) view.findViewById(R.id.listView1);
		// A 10 px, full-width spacer under the last row. It is added before
		// any setAdapter call in this class and marked not selectable, so tapping it never reaches
		// the item listener.
		View footer = new View(getActivity());
		footer.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, 10));
		listView1.addFooterView(footer, null, false);
		linear_share_delete = (LinearLayout) view
				.findViewById(R.id.linear_share_delete);
		shareTV = (TextView) view.findViewById(R.id.share);
		cancelTV = (TextView) view.findViewById(R.id.cancel);
		// This must run before setOnClickeListeners, which reads home.shareOptical.
		home = (HomeScreen) getActivity();
		// The list stays empty until the fetch callback replaces it. Until then share mode and the
		// sort button do nothing.
		mainList = new ArrayList<HospitalBean>();
		setOnClickeListeners();
		getHospitalReciepts();
		return view;
	}

	private String getNotificationID="",getUserID="";

	private String status = "";
	private DatabaseHandler dataHandler = null;
	HomeScreen home ;
	/**
	 * Marks a pending notification as read. It reads the notification id from the application,
	 * looks up its status in the local database, and calls HomeScreen.readNotification only when
	 * both ids are non-empty and the status is "0". Any exception in the outer block is sent
	 * through SendErrorAsync instead of crashing.
	 */
	@Override
	public void onResume() {
		try {
			super.onResume();
			dataHandler = new DatabaseHandler(mContext);
			try {
				getNotificationID = HOPApllication.getNotificationID();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		// With an empty notification id the database lookup is skipped, so status keeps its
		// earlier value, which is "" on first use.
		if (!getNotificationID.equalsIgnoreCase("")) {
			status = dataHandler.getNotificationStatus(getNotificationID);
		} 
		System.out.println("status in uploadHome>>"+status);
		User mUser = Utill.getUserPreferance(getActivity());
		
		getUserID = mUser.getUserId();
		
		System.out.println("getUserID>>>>>>>"+getUserID);
		if(!getUserID.equalsIgnoreCase("") && !getNotificationID.equalsIgnoreCase("")){
			if (status.equalsIgnoreCase("0")) {
				HomeScreen.readNotification(getUserID, getNotificationID);
				System.out.println("statuc>>"+status+"notificataion async read");
			}else{
				System.out.println("statuc>>"+status+"notificataion already read");
			}
		}
		}
		catch (Exception e) {
			new SendErrorAsync(mContext,e).execute();
		}
		
	}
	/**
	 * Shows a one-time tooltip over the relative selector. The skip button is hidden, so only "Ok"
	 * closes it, and that stores the preference through Utill.setShownHospitalScreenTipsPref.
	 */
	private void showSelectYourRelatives() {
		ShowTipsView showtips = new ShowTipsBuilder(getActivity())
		.setTarget(select_TextView).setTitle("Select Relatives")
		.setDescription("Click to select your relatives.")
		.setCallback(new ShowTipsViewInterface() {
			@Override
			public void gotItClicked() {
				Utill.setShownHospitalScreenTipsPref(mContext);
			}
			@Override
			public void gotSkiped() {
			}
		}).build();
		showtips.setButtonText("Ok");
		showtips.setSkippedVisibility(View.INVISIBLE);
		showtips.show(getActivity());	

	}

	/**
	 * Chooses the user_id sent to the service from SelectRelativesFragment.showAllSelected: the
	 * current user's own id, or the ids of all relatives joined by commas. If addPart throws, the
	 * error is only logged and the request is still sent. Without a network no request is made and
	 * only the network error is shown.
	 */
	void getHospitalReciepts() {
		if (Utill.isNetworkAvailable(mContext)) {
			if (!SelectRelativesFragment.showAllSelected) {
				select_TextView.setText(HOPApllication.getCurrentUser()
						.getName()
						+ "("
						+ HOPApllication.getCurrentUser().getRelation()
						+ ")");
				MultipartEntity multi = new MultipartEntity();
				try {
					multi.addPart(
							"key",
							new StringBody(
									"YOUR_API_KEY"));
					multi.addPart("user_id", new StringBody(HOPApllication
							.getCurrentUser().getUser_id()));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				showProgress();
				new GetHostpitalLablAsync(mContext,
						new GetHospitalLabListener(), multi).execute();
			} else if (SelectRelativesFragment.showAllSelected) {
				select_TextView.setText("All");
				// Comma-separated user ids of all relatives
				String id = "";
				// The comma goes between ids but not after the last one. Relatives with ids 4, 7
				// and 9 give "4,7,9", and an empty relatives list gives "".
				for (int i = 0; i < AppConstant.getRelativesList().size(); i++) {
					if (i == AppConstant.getRelativesList().size() - 1) {
						id += AppConstant.getRelativesList().get(i)
								.getUser_id();
					} else {
						id += AppConstant.getRelativesList().get(i)
								.getUser_id() + ",";
					}
				}
				MultipartEntity multi = new MultipartEntity();
				try {
					multi.addPart(
							"key",
							new StringBody(
									"YOUR_API_KEY"));
					multi.addPart("user_id", new StringBody(id));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				showProgress();
				new GetHostpitalLablAsync(mContext,
						new GetHospitalLabListener(), multi).execute();
			}
		} else {
			Utill.ShowNewNetworkError(mContext);
		}

	}

	@Override
	public void onStart() {
		// Resetting WHAT_FIRST means the filter dialog opens with neither box checked each time
		// the fragment restarts.
		HomeScreen.updateTitle("Hospital/Lab");
		HomeScreen.showBackEnabled();
		HomeScreen.showOpticalBottom();
		WHAT_FIRST = -1;
		super.onStart();
	}

	public void setOnClickeListeners() {
		// The click position indexes mainList directly. The footer was added as non-selectable, so
		// no position past the data arrives here. Only the receipt id and user id are copied into
		// the static LabTestFragment.hospitalBean before switching.
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (mainList != null) {
					HospitalBean bean = mainList.get(arg2);
					LabTestFragment.hospitalBean = new HospitalBean();
					LabTestFragment.hospitalBean.setReceipt_id(bean
							.getReceipt_id());
					LabTestFragment.hospitalBean.setUser_id(bean.getUser_id());
					swithFragment(TEST_FRAGMENT);
				}
			}
		});
		select_TextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				swithFragment(SELECT_RELATIVE);
			}
		});
		// The share button belongs to the host activity, not to this fragment's layout. Tapping it
		// enters share mode.
		home.shareOptical.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setAdapterAccordingToId(SHARE);
			}
		});
		shareTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sharePopUP();
			}
		});
		cancelTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setAdapterAccordingToId(NORMAL);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			if (mFragmentManager.getBackStackEntryCount() > 0)
				mFragmentManager.popBackStack();
			break;
		case R.id.filter:
			showFilterPopUP();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Every committed case replaces R.id.container and adds the transaction to the back stack, so
	 * Back returns to this list.
	 */
	public void swithFragment(int type) {
		FragmentTransaction ft;
		ft = mFragmentManager.beginTransaction();
		Fragment mFragment = null;
		switch (type) {
		// Any other value starts a transaction that is never committed.
		case SELECT_RELATIVE:
			mFragment = SelectRelativesFragment.getInstance(mContext,
					mFragmentManager, false);
			ft.replace(R.id.container, mFragment, "");
			ft.addToBackStack(null);
			ft.commit();
			break;
		case UPLOAD:
			mFragment = UploadHomeFragment.getInstance(mContext,
					mFragmentManager);
			ft.replace(R.id.container, mFragment, "");
			ft.addToBackStack(null);
			ft.commit();
			break;
		case TEST_FRAGMENT:
			mFragment = LabTestFragment.getInstance(mContext, mFragmentManager);
			ft.replace(R.id.container, mFragment, "");
			ft.addToBackStack(null);
			ft.commit();
			break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		mActivity = activity;
		super.onAttach(activity);
	}

	/**
	 * Both outcomes dismiss the progress dialog and then show the relatives tooltip when
	 * Utill.isShownHospitalScreenTipsPref returns true. A successful load always builds a fresh
	 * adapter in non-share mode from the returned list.
	 */
	public class GetHospitalLabListener {
		public void onSuccess(String msg, ArrayList<HospitalBean> list) {
			mainList = list;
			 adapter = new HospitalViewAdapter(mContext, list,
					false);
			listView1.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			hideProgress();
				if (Utill.isShownHospitalScreenTipsPref(mContext)) {
					showSelectYourRelatives();
				}
		}

		public void onError(String msg) {
			hideProgress();
			Utill.showRecordNotFoundError(mContext);
				if (Utill.isShownHospitalScreenTipsPref(mContext)) {
					showSelectYourRelatives();
				}
		}
	}

	/**
	 * One ProgressDialog is reused across calls and is not cancelable, so only hideProgress closes
	 * it. If showing it throws, a new dialog is created from mActivity and shown once more. A
	 * second failure is only logged.
	 */
	public void showProgress() {
		
		try {
			if(progress==null)progress = new ProgressDialog(mActivity);
			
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

	public void hideProgress() {
		if (progress != null) {
			progress.dismiss();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Reuses the logout_xml layout, whose yes/no buttons and sharetext field act as the share
	 * prompt. On invalid input a toast is shown and the dialog stays open. Only a valid entry
	 * sends the request and closes it.
	 */
	public void sharePopUP() {
		final Dialog dialog = new Dialog(mContext,
				android.R.style.Theme_Black_NoTitleBar);
		dialog.setContentView(R.layout.logout_xml);
		Button share_yes = (Button) dialog.findViewById(R.id.logout_yes);
		Button share_no = (Button) dialog.findViewById(R.id.logout_no);
		final EditText num = (EditText) dialog.findViewById(R.id.sharetext);
		share_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String number_email = num.getText().toString();
				if (Utill.isStringNullOrBlank(number_email)) {
					Toast.makeText(mContext,
							"Please enter Email or Mobile no.",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Input made only of digits must be exactly 10 long: "98765" is rejected and
				// "9876543210" is accepted. Input with any non-digit, such as "+91…", goes to the
				// email check.
				if (number_email.matches("[0-9]+")) {
					if (number_email.length()!=10) {
						Toast.makeText(mContext,
								"Please enter 10 Digit Mobile no.",
								Toast.LENGTH_SHORT).show();
						return;
					}
				}else{
					if(!Utill.isValidEmail(number_email)){
					Toast.makeText(mContext,
							"Please enter valid Email",
							Toast.LENGTH_SHORT).show();
					return;
					}
				}
				shareSynch(number_email);
				dialog.dismiss();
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
	 * report_ids is built from the ticked positions in HospitalViewAdapter.checkBoxState matched
	 * to mainList, with a comma after each id. If rows 0 and 2 are ticked with ids 11 and 15, the
	 * value is "11,15,". With nothing ticked, an empty string is sent.
	 */
	public void shareSynch(String mob) {
		if (Utill.isNetworkAvailable(mContext)) {
			MultipartEntity multi = new MultipartEntity();
			try {
				multi.addPart(
						"key",
						new StringBody(
								"YOUR_API_KEY"));
				String reportIds = "";
				for (int i = 0; i < mainList.size(); i++) {
					if (HospitalViewAdapter.checkBoxState[i]) {
						reportIds = reportIds + mainList.get(i).getReceipt_id()
								+ ",";
					}
				}
				// The sender is taken from getActiveUser, while the list was fetched with
				// getCurrentUser.
				String userId = HOPApllication.getActiveUser().getUserId();
				multi.addPart("user_id", new StringBody(userId));
				multi.addPart("report_ids", new StringBody(reportIds));
				multi.addPart("send_to", new StringBody(mob));
				multi.addPart("uniq_key", new StringBody("YOUR_UNIQ_KEY"));
				// The progress dialog is shown only after every part has been added. An encoding
				// failure skips both the dialog and the request.
				showProgress();
				new ShareLabHospitalAsync(mContext, new ShareListener(), multi,
						WebServices.WEBSERVICE_SHARE_LAB).execute();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(mContext, "No network", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * After a successful share, the list returns to normal mode, which hides the share bar and
	 * rebuilds the adapter without the share flag.
	 */
	public class ShareListener {
		public void onSuccess(String msg) {
			hideProgress();
			Utill.showShareMsg(mContext);
			setAdapterAccordingToId(NORMAL);
		}

		public void onError(String msg) {
			hideProgress();
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Opens a full-screen sort dialog whose check boxes mirror WHAT_FIRST. Tapping a sort row
	 * updates WHAT_FIRST at once, even if the dialog is then closed without Done. Any exception
	 * while building the dialog is only logged.
	 */
	void showFilterPopUP() {
		try {
			final Dialog dialog = new Dialog(mContext,
					android.R.style.Theme_Black_NoTitleBar);

			LayoutInflater li = (LayoutInflater) getActivity()

					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View vi = li.inflate(R.layout.filter_popup, null, false);
			dialog.setContentView(vi);
			Button clearAll = (Button) vi.findViewById(R.id.clearAll);
			Button done = (Button) vi.findViewById(R.id.done);
			TextView newFirst = (TextView) vi.findViewById(R.id.newfirst);
			TextView oldFirst = (TextView) vi.findViewById(R.id.oldfirst);
			TextView header = (TextView) vi.findViewById(R.id.header);
			ImageView filterImage = (ImageView) vi
					.findViewById(R.id.filterbutton);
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
					// The menu icon forwards the host's settings item, taken from the static
					// HomeScreen.HomeScreenMenu, to the activity, then closes the dialog.
					home.onOptionsItemSelected(HomeScreen.HomeScreenMenu
							.findItem(R.id.action_settings));
					dialog.dismiss();
				}
			});
			TextView reportType = (TextView) vi
					.findViewById(R.id.sortbyreporttype);
			// Only the two date orders are offered here, so the report-type option is hidden.
			reportType.setVisibility(View.GONE);

			header.setText("Hospital/Lab");
			newFirst.setText("Newest First");
			oldFirst.setText("Oldest First");
			LinearLayout newestFirstL = (LinearLayout) vi
					.findViewById(R.id.sort_by_upload_date);
			LinearLayout oldestFirstL = (LinearLayout) vi
					.findViewById(R.id.sort_by_report_date);
			final CheckBox newFirstCheack = (CheckBox) vi
					.findViewById(R.id.sort_by_upload_date_cheack);
			final CheckBox oldFirstCheack = (CheckBox) vi
					.findViewById(R.id.sort_by_report_date_cheack);
			if (WHAT_FIRST == NEW_FIRST) {
				newFirstCheack
						.setChecked(true);
				oldFirstCheack
						.setChecked(false);
			} else if (WHAT_FIRST == OLD_FIRST) {
				oldFirstCheack
						.setChecked(true);
				newFirstCheack
						.setChecked(false);
			} else {
				oldFirstCheack
						.setChecked(false);
				newFirstCheack
						.setChecked(false);
			}
			newestFirstL
					.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							WHAT_FIRST = NEW_FIRST;
							newFirstCheack.setChecked(true);
							oldFirstCheack.setChecked(false);
						}
					});
			oldestFirstL
					.setOnClickListener(new android.view.View.OnClickListener() {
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
					// Done sorts mainList in place by getLabReportDate's compareTo and refreshes
					// the existing adapter. With reports dated a < b < c, "Oldest First" gives a,
					// b, c. Any other state, including neither box checked, sorts ascending and
					// then reverses, giving c, b, a. A null or empty list only closes the dialog.
					if (mainList != null && mainList.size() > 0) {
						if (oldFirstCheack.isChecked()) {
							Collections.sort(mainList,
									new Comparator<HospitalBean>() {
										@Override
										public int compare(HospitalBean o1,
												HospitalBean o2) {
											return o1.getLabReportDate()
													.compareTo(
															o2.getLabReportDate());
										}
									});
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						} else {
							Collections.sort(mainList,
									new Comparator<HospitalBean>() {
										@Override
										public int compare(HospitalBean o1,
												HospitalBean o2) {
											return o1.getLabReportDate()
													.compareTo(
															o2.getLabReportDate());
										}
									});
							Collections.reverse(mainList);
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						}
					}
					dialog.dismiss();
				}
			});
			// Clear All only unchecks the boxes and resets WHAT_FIRST. It does not restore the
			// earlier order of mainList.
			clearAll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					newFirstCheack.setChecked(false);
					oldFirstCheack.setChecked(false);
					WHAT_FIRST = -1;
				}
			});
			LinearLayout linearBack = (LinearLayout) vi
					.findViewById(R.id.backLinear);
			linearBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing while mainList is null or empty, so share mode cannot start before data has
	 * loaded. Both modes build a new HospitalViewAdapter over the same mainList. The boolean is
	 * true only for SHARE, and SCREEN records which mode is active.
	 */
	public void setAdapterAccordingToId(int id) {
		if (mainList != null && mainList.size() != 0) {
			if (id == SHARE) {
				SCREEN = SHARE;
				linear_share_delete.setVisibility(View.VISIBLE);
				shareTV.setText("Share");
					adapter = new HospitalViewAdapter(mContext, mainList, true);
					listView1.setAdapter(adapter);
					adapter.notifyDataSetChanged();
	
			} else {
				SCREEN = NORMAL;
				linear_share_delete.setVisibility(View.GONE);
				adapter=null;
				adapter = new HospitalViewAdapter(mContext, mainList, false);
				listView1.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}
		
	}
}

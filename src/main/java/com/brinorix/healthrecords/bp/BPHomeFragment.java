/*
 * Shows the blood pressure records of the current user, or of every relative when "show all" is
 * selected, in a list that can switch into a share or delete selection mode. getInstance keeps one
 * shared fragment and stores the context and fragment manager in static fields, which
 * swithFragment, the dialogs and the web requests then use. getBPList posts a request through
 * BPAsync, and GetBPListener puts the result into mainList and rebuilds the adapter in normal
 * mode. The toolbar buttons on HomeScreen call setAdapterAccordingToId to enter or leave a mode,
 * and the bottom button runs deletSync, which reads the adapter's static cheackStatus flags by
 * mainList position. onAttach must run before onCreateView, because the progress dialog is built
 * from mActivity.
 */
package com.brinorix.healthrecords.bp;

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
import com.google.analytics.tracking.android.MapBuilder;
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

/**
 * For Blood Pressure
 * 
 */

public class BPHomeFragment extends Fragment {

	/**
	 * Key under which onResume stores this class's simple name on the tracker before sending a
	 * screen view.
	 */
	public final static String SCREEN_BP = "SCREEN_BP";
	/**
	 * mainList is what the adapter shows and what the filter dialog sorts in place. UNfilteredList
	 * receives a second copy of the same fetch result.
	 */
	ArrayList<BPBean> mainList, UNfilteredList;
	/**
	 * These statics are shared by every instance and are overwritten on each getInstance call.
	 */
	static FragmentManager mFragmentManager;
	static Fragment mfFragment;
	static Context mContext;
	TextView selectPersonTV;
	ListView mListView;
	/**
	 * Type codes that swithFragment switches on; they must stay distinct because one switch reads
	 * them all.
	 */
	public static final int MESERMENT = 0, RECORDS = 1;
	public static final int ADD_BP = 3, SELECT_RELATIVE = 2;
	BPAdapterShareDelete adapter;
	/**
	 * Sort choice remembered between openings of the filter dialog; onStart resets it to NORMAL,
	 * so each start of the screen shows both boxes unchecked.
	 */
	static public int WHAT_FIRST = -1;
	public static final int OLD_FIRST = 0, NEW_FIRST = 1, NORMAL = -1;
	public static final int DELETE = 1, SHARE = 0;
	/**
	 * NORMAL means neither mode. Until a list has loaded, this field keeps its default 0, which
	 * equals SHARE.
	 */
	private int SHARE_DELETE;
	/**
	 * One dialog kept for reuse; showProgress creates it lazily and hideProgress only dismisses
	 * it.
	 */
	ProgressDialog progress;
	LinearLayout share_delete;
	Button shareBtn, cancelBtn;
	HomeScreen home;

	static Activity mActivity;

	/**
	 * Returns the same fragment on every call after the first, so fields such as mainList and
	 * adapter survive from an earlier view; only the context and manager are refreshed.
	 */
	public static Fragment getInstance(Context ct, FragmentManager fm) {
		mContext = ct;
		mFragmentManager = fm;
		if (mfFragment == null) {
			mfFragment = new BPHomeFragment();
		}

		return mfFragment;
	}

	/**
	 * The branch is chosen by SelectRelativesFragment.showAllSelected, and the label is updated
	 * even when there is no network, in which case no request is sent and no progress is shown.
	 */
	private void getBPList() {
		if (!SelectRelativesFragment.showAllSelected) {
			selectPersonTV.setText(HOPApllication.getCurrentUser().getName() + "("
					+ HOPApllication.getCurrentUser().getRelation() + ")");
			if (Utill.isNetworkAvailable(mContext)) {
				MultipartEntity multi = new MultipartEntity();
				// If building a part fails, the error is reported but the request is still sent
				// with the parts added before the failure.
				try {
					multi.addPart("key", new StringBody("YOUR_API_KEY"));
					multi.addPart("user_id", new StringBody(HOPApllication.getCurrentUser().getUser_id()));
					multi.addPart("table_name", new StringBody("mv_measure_bp"));

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					new SendErrorAsync(mContext, e).execute();
				}
				// Progress goes up before the async call; GetBPListener hides it on both success
				// and error.
				showProgress();
				new BPAsync(mContext, new GetBPListener(), multi).execute();

			}
		} else if (SelectRelativesFragment.showAllSelected) {

			selectPersonTV.setText("All");
			String id = "";
			// Joins relative ids with commas and no trailing comma, e.g. ids 5, 9 and 12 give
			// "5,9,12"; an empty relatives list sends "".
			for (int i = 0; i < AppConstant.getRelativesList().size(); i++) {
				if (i == AppConstant.getRelativesList().size() - 1) {

					id = id + AppConstant.getRelativesList().get(i).getUser_id();
				} else {
					id = id + AppConstant.getRelativesList().get(i).getUser_id() + ",";
				}

			}
			if (Utill.isNetworkAvailable(mContext)) {
				MultipartEntity multi = new MultipartEntity();
				try {
					multi.addPart("key", new StringBody("YOUR_API_KEY"));
					multi.addPart("user_id", new StringBody(id));
					multi.addPart("table_name", new StringBody("mv_measure_bp"));

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					new SendErrorAsync(mContext, e).execute();
				}

				showProgress();
				new BPAsync(mContext, new GetBPListener(), multi).execute();
			}
			return;
		}

	}

	/**
	 * Inflating and initializing views
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Needed so this fragment receives the home and filter items in onOptionsItemSelected.
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.bp_main, container, false);
		// Kept so the filter dialog's menu image can forward the settings item to the activity.
		home = (HomeScreen) getActivity();
		// Views must be found before listeners are attached and before getBPList writes to
		// selectPersonTV.
		initializeView(view);
		setOnClickeListeners();
		getBPList();

		return view;
	}

	/************************* Initializing Views ***************************************/
	public void initializeView(View view) {
		selectPersonTV = (TextView) view.findViewById(R.id.selectperson); /* To show currentuser or relative user Name */
		mListView = (ListView) view.findViewById(R.id.listview); /* To show records list */
		share_delete = (LinearLayout) view.findViewById(R.id.linear_share_delete);/* Share or delete
																				 * linear */
		shareBtn = (Button) view.findViewById(R.id.share);
		cancelBtn = (Button) view.findViewById(R.id.cancel);
	}

	/************************* setting click listeners to views ******************************/

	public void setOnClickeListeners() {

		selectPersonTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				swithFragment(SELECT_RELATIVE);

			}
		});
		// These HomeScreen buttons are static and shared, so this view replaces their listeners
		// each time it is created; the isVisible check makes clicks do nothing while another
		// screen is shown.
		HomeScreen.addMoreButtonPrevious.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mfFragment.isVisible()) {
					swithFragment(ADD_BP);
				}

			}
		});
		// Button for sharing record
		HomeScreen.shareButtonPrevious.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mfFragment.isVisible()) {

					// Pressing share again while in share mode returns to normal, otherwise share
					// mode starts; before a list has loaded mainList is null and either call
					// changes nothing.
					if (SHARE_DELETE == SHARE) {
						setAdapterAccordingToId(NORMAL);
					} else {
						setAdapterAccordingToId(SHARE);
					}

				}

			}
		});
		// Button for deleting record
		HomeScreen.deleteButtonPrevious.setOnClickListener(new OnClickListener() {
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
		// setAdapterAccordingToId labels this button "Share" or "Delete", and deletSync picks the
		// action from SHARE_DELETE.
		shareBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				deletSync();

			}
		});

		cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setAdapterAccordingToId(NORMAL);

			}
		});

	}

	/*********************************** Life Cycle ***********************************************/
	@Override
	public void onStart() {
		HomeScreen.updateTitle("Blood Pressure");
		HomeScreen.showBackEnabled();
		HomeScreen.showPreviousUploadMenus();
		// Reset here rather than in onCreateView, so returning from the back stack also clears the
		// sort choice.
		WHAT_FIRST = NORMAL;
		super.onStart();
	}

	@Override
	public void onResume() {

		// To send easyTracker
		HOPApllication.easyTracker.set(SCREEN_BP, getClass().getSimpleName());
		HOPApllication.easyTracker.send(MapBuilder.createAppView().build());
		super.onResume();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			item.getItemId();
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	/****************************** Switching Fragments **************************************/
	public void swithFragment(int type) {
		Fragment mFragment;

		// Every case replaces the container and adds to the back stack so back returns here; an
		// unknown type begins a transaction but never commits it.
		FragmentTransaction ft = mFragmentManager.beginTransaction();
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

		case ADD_BP:
			mFragment = AddBPFragment.getInstance(mContext, mFragmentManager);
			ft.replace(R.id.container, mFragment, "");
			ft.addToBackStack(null);
			ft.commit();
			break;

		default:
			break;
		}

	}

	/**
	 * Shows a tip pointing at the person label; both buttons store the preference so the tip is
	 * not repeated, and "got it" also moves on to the tip on the BP tab.
	 */
	private void showGreenTopbar(View view) {
		ShowTipsView showFirsttips = new ShowTipsBuilder(getActivity()).setTarget(view).setTitle("Show All")
				.setDescription("Click to view your relatives.").setCallback(new ShowTipsViewInterface() {
					@Override
					public void gotItClicked() {
						HomeScreen.showBPTab("Click to make your first entry.");

						Utill.setShowedBPressureScreenTipsPref(mContext);
					}

					@Override
					public void gotSkiped() {
						Utill.setShowedBPressureScreenTipsPref(mContext);

					}
				}).build();
		showFirsttips.setButtonText("Ok");
		showFirsttips.show(getActivity());

	}

	/**
	 * Hides the list and the selection bar and puts both toolbar icons back to their inactive
	 * images.
	 */
	void onErrorSet() {
		mListView.setVisibility(View.INVISIBLE);
		share_delete.setVisibility(View.GONE);
		HomeScreen.shareButtonPrevious.setImageResource(R.drawable.share);
		HomeScreen.deleteButtonPrevious.setImageResource(R.drawable.delete);
	}

	/**
	 * Any exception from the first attempt leads to a second try with a brand new dialog; if that
	 * fails too, the first exception e is the one reported.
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
				new SendErrorAsync(mContext, e).execute();

			}

		}
	}

	public void hideProgress() {
		// Does nothing when no dialog was ever created; dismissing keeps the object for the next
		// showProgress.
		if (progress != null)
			progress.dismiss();
	}

	@Override
	public void onAttach(Activity activity) {
		// Stored statically so showProgress can build dialogs from the activity during
		// onCreateView.
		mActivity = activity;
		super.onAttach(activity);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:
			// Home pops one entry only when the back stack is not empty.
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
	 * Tapping a row sets WHAT_FIRST at once, so the choice is kept even if the dialog is closed
	 * without Done; only Done sorts the list.
	 */
	void showFilterPopUP() {

		try {
			final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar);
			LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View vi = li.inflate(R.layout.filter_popup, null, false);
			dialog.setContentView(vi);

			Button clearAll = (Button) vi.findViewById(R.id.clearAll);
			Button done = (Button) vi.findViewById(R.id.done);
			TextView newFirst = (TextView) vi.findViewById(R.id.newfirst);
			TextView oldFirst = (TextView) vi.findViewById(R.id.oldfirst);
			TextView header = (TextView) vi.findViewById(R.id.header);
			ImageView filterImage = (ImageView) vi.findViewById(R.id.filterbutton);
			ImageView menuImage = (ImageView) vi.findViewById(R.id.menubutton);
			filterImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			menuImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Forwards the settings item to HomeScreen as if it had been picked from its
					// menu, then closes the filter.
					home.onOptionsItemSelected(HomeScreen.HomeScreenMenu.findItem(R.id.action_settings));
					dialog.dismiss();
				}
			});

			TextView reportType = (TextView) vi.findViewById(R.id.sortbyreporttype);
			// The shared filter layout has a report-type option that does not apply to blood
			// pressure, so it is hidden.
			reportType.setVisibility(View.GONE);
			header.setText("Blood Pressure");
			newFirst.setText("Newest First");
			oldFirst.setText("Oldest First");

			LinearLayout newestFirstL = (LinearLayout) vi.findViewById(R.id.sort_by_upload_date);
			LinearLayout oldestFirstL = (LinearLayout) vi.findViewById(R.id.sort_by_report_date);

			CheckBox newFirstCheack = (CheckBox) vi.findViewById(R.id.sort_by_upload_date_cheack);
			CheckBox oldFirstCheack = (CheckBox) vi.findViewById(R.id.sort_by_report_date_cheack);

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
			newestFirstL.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					WHAT_FIRST = NEW_FIRST;
					newFirstCheack.setChecked(true);
					oldFirstCheack.setChecked(false);
				}
			});
			oldestFirstL.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					WHAT_FIRST = OLD_FIRST;
					newFirstCheack.setChecked(false);
					oldFirstCheack.setChecked(true);
				}
			});

			done.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// With a null or empty list, Done only closes the dialog.
					if (mainList != null && mainList.size() > 0) {
						// Checked "oldest" sorts ascending by upload date; every other state,
						// including after Clear All, falls to the else branch and sorts newest
						// first.
						if (oldFirstCheack.isChecked()) {
							Collections.sort(mainList, new Comparator<BPBean>() {

								@Override
								public int compare(BPBean o1, BPBean o2) {

									return o1.getDateUploaded().compareTo(o2.getDateUploaded());
								}

							});
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}

						} else {
							Collections.sort(mainList, new Comparator<BPBean>() {

								@Override
								public int compare(BPBean o1, BPBean o2) {

									return o1.getDateUploaded().compareTo(o2.getDateUploaded());
								}

							});
							// Reversing the ascending sort gives descending order, e.g. uploads
							// ordered 1, 2, 3 become 3, 2, 1; rows with equal dates also swap
							// their relative order.
							Collections.reverse(mainList);

							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						}
					}

					dialog.dismiss();
				}
			});
			clearAll.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					newFirstCheack.setChecked(false);
					oldFirstCheack.setChecked(false);
					// Only the choice is cleared; the current order of the list stays until Done
					// is pressed.
					WHAT_FIRST = NORMAL;

				}
			});

			LinearLayout linearBack = (LinearLayout) vi.findViewById(R.id.backLinear);
			linearBack.setOnClickListener(new OnClickListener() {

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
	 * Reuses the logout layout's yes/no buttons; the dialog closes only after valid input, since
	 * each invalid case returns early and leaves it open.
	 */
	public void sharePopUP() {
		final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar);

		dialog.setContentView(R.layout.logout_xml);

		Button share_yes = (Button) dialog.findViewById(R.id.logout_yes);
		Button share_no = (Button) dialog.findViewById(R.id.logout_no);
		final EditText num = (EditText) dialog.findViewById(R.id.sharetext);

		share_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String number_email = num.getText().toString();
				if (Utill.isStringNullOrBlank(number_email)) {

					Toast.makeText(mContext, "Please enter Email or Mobile no.", Toast.LENGTH_SHORT).show();
				} else {

					// All-digit input is treated as a mobile number and must be exactly ten
					// digits, so "12345" is rejected; anything else must pass Utill.isValidEmail.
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
	 * To share selected Blood pressure reports
	 * 
	 * @param mob
	 *            mobile number or email to share the reports with
	 */
	public void shareSynch(String mob) {
		// Collects checked ids with a trailing comma, e.g. checked rows 0 and 2 holding ids 7 and
		// 11 give "7,11,"; the user id comes from the active user rather than from the rows.
		Utill.hideSoftKeyboard(mActivity);
		MultipartEntity multi = new MultipartEntity();
		try {
			multi.addPart("key", new StringBody("YOUR_API_KEY"));
			String reportIds = "";

			for (int i = 0; i < mainList.size(); i++) {
				// Index i is a position in mainList, so the flags must be in the list's current
				// order.
				if (BPAdapterShareDelete.cheackStatus[i]) {

					reportIds = reportIds + mainList.get(i).getId() + ",";
				}

			}

			String userId = HOPApllication.getActiveUser().getUserId();
			multi.addPart("user_id", new StringBody(userId));
			multi.addPart("report_ids", new StringBody(reportIds));
			multi.addPart("send_to", new StringBody(mob));
			multi.addPart("type", new StringBody("blood_pressure"));
			multi.addPart("uniq_key", new StringBody("YOUR_UNIQUE_KEY"));
			showProgress();
			// DeleteShareBPListener handles the reply and hides the progress; the same async class
			// serves share and delete, told apart only by the endpoint.
			new DeleteShareBPAsync(mContext, new DeleteShareBPListener(), multi,
					WebServices.WEBSERVICE_SHARE_MESURMENT).execute();

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			new SendErrorAsync(mContext, e).execute();
		}

	}

	/*********************************** Share or Delete Selected Records *********************************/
	public void deletSync() {

		// Checks run in order: empty list, nothing checked, no network; share then asks for a
		// destination first, while delete posts the request straight away.
		if (mainList.size() == 0) {
			Toast.makeText(mContext, "No report", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!cheackSelection()) {
			Toast.makeText(mContext, "Please Select at least one ", Toast.LENGTH_SHORT).show();
			return;
		}
		if (Utill.isNetworkAvailable(mContext)) {
			if (SHARE_DELETE == SHARE) {

				sharePopUP();

			} else if (SHARE_DELETE == DELETE) {
				MultipartEntity multi = new MultipartEntity();
				try {
					multi.addPart("key", new StringBody("YOUR_API_KEY"));
					String reportIds = "";
					String userIds = "";
					for (int i = 0; i < mainList.size(); i++) {
						if (BPAdapterShareDelete.cheackStatus[i]) {
							// Report and user ids are appended in the same order, so the nth
							// report pairs with the nth user; in "All" mode rows can belong to
							// different relatives.
							reportIds = reportIds + mainList.get(i).getId() + ",";
							userIds = userIds + mainList.get(i).getUser_id() + ",";
						}

					}

					for (int counter = 0; counter < BPAdapterShareDelete.cheackStatus.length; counter++) {
						Log.e("Ehkhklj", "ppp" + BPAdapterShareDelete.cheackStatus[counter]);
					}
					Log.e("Delete data user id", HOPApllication.currentUser.getUser_id());
					Log.e("Delete data REPORT ID'S", reportIds);
					multi.addPart("user_id", new StringBody(userIds));
					multi.addPart("report_id", new StringBody(reportIds));
					multi.addPart("table_name", new StringBody("mv_measure_bp"));
					showProgress();
					new DeleteShareBPAsync(mContext, new DeleteShareBPListener(), multi,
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
	 * True when at least one of the first mainList.size() flags is set, e.g. flags false, true,
	 * false give true.
	 */
	public boolean cheackSelection() {
		int count = 0;
		for (int i = 0; i < mainList.size(); i++) {
			if (BPAdapterShareDelete.cheackStatus[i]) {
				count = count + 1;
			}
		}
		if (count == 0) {
			return false;
		}
		return true;

	}

	/**************************************************************************************/

	public void setAdapterAccordingToId(int id) {
		// NORMAL leaves selection mode, and SHARE (0) or DELETE (1) enters it. A null mainList, or
		// an empty one for SHARE and DELETE, changes nothing, including SHARE_DELETE and the
		// toolbar icons.
		if (mainList != null) {
			if (mainList.size() != 0 || id == NORMAL) {

				if (id == SHARE) {
					SHARE_DELETE = SHARE;
					share_delete.setVisibility(View.VISIBLE);
					shareBtn.setText("Share");
					adapter = new BPAdapterShareDelete(mContext, mainList, true);
					HomeScreen.shareButtonPrevious.setImageResource(R.drawable.share_active);
					HomeScreen.deleteButtonPrevious.setImageResource(R.drawable.delete);
					mListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} else if (id == DELETE) {
					SHARE_DELETE = DELETE;
					share_delete.setVisibility(View.VISIBLE);
					shareBtn.setText("Delete");
					adapter = new BPAdapterShareDelete(mContext, mainList, true);
					HomeScreen.shareButtonPrevious.setImageResource(R.drawable.share);
					HomeScreen.deleteButtonPrevious.setImageResource(R.drawable.delete_active);
					mListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} else {
					SHARE_DELETE = NORMAL;
					share_delete.setVisibility(View.GONE);
					adapter = null;
					adapter = new BPAdapterShareDelete(mContext, mainList, false);
					HomeScreen.shareButtonPrevious.setImageResource(R.drawable.share);
					HomeScreen.deleteButtonPrevious.setImageResource(R.drawable.delete);
					mListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();

				}

			}
		}

	}

	/*********************************** Listeners ************************************/

	/* Handles results of deleting or sharing Blood pressure reports */
	public class DeleteShareBPListener {

		/**
		 * Runs only while mainList has rows; delete starts a reload, and the reused progress
		 * dialog stays up until GetBPListener hides it.
		 */
		public void onSuccess(String msg) {
			if (mainList != null && mainList.size() != 0) {
				if (SHARE_DELETE == DELETE) {
					Utill.showDeleteMsg(mContext);
					getBPList();
					// Set after the reload is started; the reload's own success path then also
					// sets NORMAL through setAdapterAccordingToId.
					SHARE_DELETE = NORMAL;
				} else if (SHARE_DELETE == SHARE) {
					hideProgress();
					adapter = null;
					// Share ends by leaving selection mode, so the checkboxes disappear and the
					// toolbar icons go back to inactive.
					setAdapterAccordingToId(NORMAL);
					Utill.showShareMsg(mContext);
				}

			}

		}

		/**
		 * The mode and checked rows are kept, so the user can press the button again to retry.
		 */
		public void onError(String msg) {
			hideProgress();
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

		}

	}

	/*Getting BP Listener*/
	public class GetBPListener {
		public void onSuccess(String msg, ArrayList<BPBean> mBPList) {

			// Copied before use, so later in-place sorting of mainList leaves the list passed in
			// untouched; ArrayList.clone copies only the references, not the beans.
			mainList = (ArrayList<BPBean>) mBPList.clone();
			UNfilteredList = (ArrayList<BPBean>) mBPList.clone();

			adapter = null;
			// Any earlier share or delete selection is dropped. The list is rebuilt in normal mode
			// and SHARE_DELETE becomes NORMAL, also when the new list is empty.
			setAdapterAccordingToId(NORMAL);
			hideProgress();
			// The tip is shown after a successful load as well as after an error, whenever the
			// preference check returns true.
			if (Utill.isShownBPressureScreenTipsPref(mContext)) {
				showGreenTopbar(selectPersonTV);
			}
		}

		public void onError(String message) {
			hideProgress();
			// The list is hidden rather than cleared, so mainList still holds whatever an earlier
			// load put there.
			onErrorSet();
			Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
			if (Utill.isShownBPressureScreenTipsPref(mContext)) {
				showGreenTopbar(selectPersonTV);
			}

		}
	}

}

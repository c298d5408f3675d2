/*
 * Shows the current user's exercise records in a list fetched from a web service, or the records
 * of every relative when the relative picker's show-all flag is set, and lets the user share or
 * delete chosen rows. onCreateView builds the views, wires buttons that live on HomeScreen and
 * starts the fetch; GetExerciseListener then fills mainList and installs the adapter through
 * setAdapterAccordingToId. The toolbar share and delete buttons switch SHARE_DELETE between
 * normal, share and delete modes. The bar's action button passes the checked rows to deletSync,
 * which either asks for a recipient or posts a delete request. A delete reply reloads the list,
 * while a share reply returns to normal mode. State is split between instance fields and static
 * ones (the activity, context, fragment manager, singleton instance and sort order) that outlive
 * any one view.
 */
package com.brinorix.healthrecords.trackes.exercise;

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

public class ExerciseHomeFragment extends Fragment {

	/**
	 * These are static, so every instance shares them and they keep the last values written by
	 * getInstance or onAttach; showProgress builds its dialog on mActivity.
	 */
	static Activity mActivity;
	static FragmentManager mFragmentManager;
	static Context mContext;
	HomeScreen home;
	/**
	 * Singleton returned by getInstance; the HomeScreen button listeners test the visibility of
	 * this object, not of the instance that set them.
	 */
	static Fragment mfFragment;

	ListView mListView;
	TextView selectPersonTV;

	/**
	 * Starts at 0, the value of SHARE, until setAdapterAccordingToId runs on a loaded list.
	 */
	private int SHARE_DELETE;

	LinearLayout share_delete;
	Button shareBtn;
	Button cancelBtn;
	/**
	 * Rows shown by the adapter, and the only list that sorting, sharing and deleting index into;
	 * it stays null until the first successful fetch.
	 */
	ArrayList<ExerciseBean> mainList;

	/**
	 * Cached between calls: showProgress reuses it and hideProgress only dismisses it.
	 */
	ProgressDialog progress;

	/**
	 * After the first call this always returns the same fragment, but it overwrites the static
	 * context and fragment manager on every call, so swithFragment and the requests use whatever
	 * was passed last.
	 */
	public static Fragment getInstance(Context ct, FragmentManager fm) {
		mContext = ct;
		mFragmentManager = fm;
		if (mfFragment == null) {
			mfFragment = new ExerciseHomeFragment();
		}
		return mfFragment;
	}

	ExerciseAdapterShareDelete adapter;
	ArrayList<ExerciseBean> UNfilteredList;

	/**
	 * initializeView must run first because the listeners and getExerciseList both use the views
	 * it looks up. The fetch runs on every view creation, so returning here from a pushed fragment
	 * reloads the list.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.bp_main, container, false);
		home = (HomeScreen) getActivity();
		initializeView(view);

		setOnClickeListeners();
		getExerciseList();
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
		selectPersonTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				swithFragment(SELECT_RELATIVE);
			}
		});
		// The add, share and delete buttons belong to HomeScreen and other screens use them too,
		// so each listener acts only while this fragment is visible; setting a listener here
		// replaces any listener set earlier.
		HomeScreen.addMoreButtonPrevious.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mfFragment.isVisible()) {
					swithFragment(ADD_EXERCISE);
				}
			}
		});

		HomeScreen.shareButtonPrevious.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mfFragment.isVisible()) {
					// Pressing the button of the current mode returns to NORMAL, and pressing it
					// from another mode switches to it. Before the first load mainList is null, so
					// setAdapterAccordingToId changes nothing.
					if (SHARE_DELETE == SHARE) {
						setAdapterAccordingToId(NORMAL);
					} else {
						setAdapterAccordingToId(SHARE);
					}
				}
			}
		});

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

		// One button serves both modes: setAdapterAccordingToId sets its label, and deletSync
		// chooses the action from SHARE_DELETE, not from the label.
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

	@Override
	public void onStart() {
		HomeScreen.updateTitle("Exercise");
		HomeScreen.showBackEnabled();
		HomeScreen.showPreviousUploadMenus();
		// Resetting the shared sort flag means the filter dialog opens with neither box ticked
		// each time this screen starts, though mainList keeps any order already applied.
		WHAT_FIRST = NORMAL;
		super.onStart();
	}

	@Override
	public void onResume() {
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
	 * These codes overlap: SHARE and MESERMENT are both 0, and DELETE and RECORDS are both 1.
	 * setAdapterAccordingToId reads them as modes and swithFragment reads them as destinations, so
	 * swithFragment(SHARE) would open the upload screen.
	 */
	public static final int SHARE = 0;
	public static final int DELETE = 1;
	public static final int SELECT_RELATIVE = 2;
	public static final int ADD_EXERCISE = 3;
	public static final int MESERMENT = 0;
	public static final int RECORDS = 1;
	public static final int NORMAL = -1;

	public static final int NEW_FIRST = 1;
	public static final int OLD_FIRST = 0;
	/**
	 * Static and public, so the value survives this fragment's views; only onStart and the filter
	 * dialog's rows and Clear All change it.
	 */
	public static int WHAT_FIRST = NORMAL;

	/**
	 * Each case replaces the container and adds the transaction to the back stack, so the home
	 * action in onOptionsItemSelected returns here. Any other code, such as NORMAL, does nothing.
	 */
	public void swithFragment(int type) {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		Fragment mFragment;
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
		case ADD_EXERCISE:
			mFragment = AddExerciseFragment.getInstance(mContext, mFragmentManager);
			ft.replace(R.id.container, mFragment, "");
			ft.addToBackStack(null);
			ft.commit();
			break;
		default:
			break;
		}

	}

	/**
	 * The label and the requested user ids depend on the picker's show-all flag. Without a network
	 * nothing is sent and no progress dialog appears, so the list keeps what it showed.
	 */
	private void getExerciseList() {
		if (!SelectRelativesFragment.showAllSelected) {
			selectPersonTV.setText(HOPApllication.getCurrentUser().getName() + "(" + HOPApllication.getCurrentUser().getRelation() + ")");
			if (Utill.isNetworkAvailable(mContext)) {
				MultipartEntity multi = new MultipartEntity();
				try {
					multi.addPart("key", new StringBody("YOUR_API_KEY"));
					multi.addPart("user_id", new StringBody(HOPApllication.getCurrentUser().getUser_id()));
					multi.addPart("table_name", new StringBody("mv_measure_exercise"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					new SendErrorAsync(mContext, e).execute();
				}
				showProgress();
				new ExerciseAsync(mContext, new GetExerciseListener(), multi).execute();
			}
		} else if (SelectRelativesFragment.showAllSelected) {
			selectPersonTV.setText("All");
			// Joins the relatives' ids with commas and no trailing comma: ids 4, 7 and 9 give
			// "4,7,9", and an empty relatives list sends an empty string.
			String id = "";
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
					multi.addPart("table_name", new StringBody("mv_measure_exercise"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					new SendErrorAsync(mContext, e).execute();
				}
				showProgress();
				new ExerciseAsync(mContext, new GetExerciseListener(), multi).execute();
			}
		}
	}

	/**
	 * Callbacks that ExerciseAsync calls with the outcome of the list request.
	 */
	public class GetExerciseListener {
		public void onSuccess(String msg, ArrayList<ExerciseBean> exerciseList) {
			// Both lists are shallow copies of the result, so sorting mainList later leaves
			// UNfilteredList in the order the server sent.
			mainList = (ArrayList<ExerciseBean>) exerciseList.clone();
			UNfilteredList = (ArrayList<ExerciseBean>) exerciseList.clone();
			// Clearing the adapter and switching to NORMAL makes every reload leave share or
			// delete mode and show fresh rows, even when the list is empty.
			adapter = null;
			setAdapterAccordingToId(NORMAL);
			hideProgress();

			// The tip appears when this preference check returns true; both of the tip's callbacks
			// then record it through setShowedExersiceScreenTipsPref.
			if (Utill.isShownExersiceScreenTipsPref(mContext)) {
				showGreenTopbar(selectPersonTV);
			}
		}

		/**
		 * Hides the list and resets the icons, but mainList and SHARE_DELETE keep their values.
		 */
		public void onError(String msg) {
			hideProgress();
			onErrorSet();
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			if (Utill.isShownExersiceScreenTipsPref(mContext)) {
				showGreenTopbar(selectPersonTV);
			}
		}
	}

	/**
	 * Points a tip at the given view. Confirming it moves on to the next tip on HomeScreen's
	 * exercise tab, while skipping it only records the preference.
	 */
	private void showGreenTopbar(View view) {
		ShowTipsView showFirsttips = new ShowTipsBuilder(getActivity()).setTarget(view).setTitle("Show All").setDescription("Click to view your relatives.").setCallback(new ShowTipsViewInterface() {

			@Override
			public void gotItClicked() {
				HomeScreen.showExersiceTab("Click to make your first entry.");
				Utill.setShowedExersiceScreenTipsPref(mContext);
			}

			@Override
			public void gotSkiped() {
				Utill.setShowedExersiceScreenTipsPref(mContext);
			}

		}).build();
		showFirsttips.setButtonText("Ok");
		showFirsttips.show(getActivity());
	}

	void onErrorSet() {
		mListView.setVisibility(View.INVISIBLE);
		share_delete.setVisibility(View.GONE);
		HomeScreen.shareButtonPrevious.setImageResource(R.drawable.share);

		HomeScreen.deleteButtonPrevious.setImageResource(R.drawable.delete);

	}

	/**
	 * The dialog is built once on mActivity, which onAttach sets. If showing it fails, one more
	 * attempt is made on a new dialog, and a second failure is reported through SendErrorAsync
	 * instead of being thrown.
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
				new SendErrorAsync(mContext, e2).execute();

			}

		}
	}

	/**
	 * Dismisses without clearing the field, so the next showProgress reuses the same dialog.
	 */
	public void hideProgress() {
		if (progress != null) {
			progress.dismiss();
		}

	}

	/**
	 * Stores the activity statically before calling the superclass, so showProgress can use it
	 * from any instance.
	 */
	@Override
	public void onAttach(Activity activity) {
		mActivity = activity;
		super.onAttach(activity);
	}

	/**
	 * The home action pops one back stack entry only when there is one; every path returns the
	 * superclass result.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			if (mFragmentManager.getBackStackEntryCount() > 0) {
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
	 * Opens a full-screen sort dialog. Tapping a row changes WHAT_FIRST at once, even if the
	 * dialog is then closed without Done, but only Done reorders mainList. If building the dialog
	 * throws, the exception is printed and no dialog appears.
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
					// Passes HomeScreen's own settings menu item to its handler, then closes the
					// dialog.
					home.onOptionsItemSelected(HomeScreen.HomeScreenMenu.findItem(R.id.action_settings));
					dialog.dismiss();
				}
			});

			TextView reportType = (TextView) vi.findViewById(R.id.sortbyreporttype);

			// The shared filter layout has a report-type option, which this screen hides.
			reportType.setVisibility(View.GONE);

			header.setText("Exercise");
			newFirst.setText("Newest First");
			oldFirst.setText("Oldest First");

			LinearLayout newestFirstL = (LinearLayout) vi.findViewById(R.id.sort_by_upload_date);

			LinearLayout oldestFirstL = (LinearLayout) vi.findViewById(R.id.sort_by_report_date);

			final CheckBox newFirstCheack = (CheckBox) vi.findViewById(R.id.sort_by_upload_date_cheack);

			final CheckBox oldFirstCheack = (CheckBox) vi.findViewById(R.id.sort_by_report_date_cheack);

			// Ticks the box that matches the saved order; NORMAL leaves both boxes clear.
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

					// An empty or unloaded list skips sorting, but the dialog still closes.
					if (mainList != null && mainList.size() > 0) {
						// Only a ticked oldest box gives ascending order by getDateUploaded. A
						// ticked newest box, or neither box after Clear All, sorts ascending and
						// then reverses, so the newest comes first: dates A < B < C end as A, B, C
						// or as C, B, A.
						if (oldFirstCheack.isChecked()) {
							Collections.sort(mainList, new Comparator<ExerciseBean>() {
								@Override
								public int compare(ExerciseBean o1, ExerciseBean o2) {
									return o1.getDateUploaded().compareTo(o2.getDateUploaded());
								}
							});

							// The list is sorted in place, so the adapter is only told to refresh,
							// and only when one exists.
							if (adapter != null)
								adapter.notifyDataSetChanged();
						} else {
							Collections.sort(mainList, new Comparator<ExerciseBean>() {
								@Override
								public int compare(ExerciseBean o1, ExerciseBean o2) {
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

			// Clears the order without re-sorting; mainList keeps its current order until Done is
			// pressed.
			clearAll.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					newFirstCheack.setChecked(false);
					oldFirstCheack.setChecked(false);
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
		}

	}

	/**
	 * Reuses the logout layout as a yes/no dialog with a text field for the recipient.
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
					// An all-digit entry must be exactly 10 digits long, and any other entry must
					// pass the email check; "98765" fails the length test. Each failure returns
					// before dismiss, so the dialog stays open for correction.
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
	 * Builds the share body from the rows whose checkbox flag is set. cheackStatus is indexed by
	 * mainList position and must hold at least mainList.size() entries.
	 */
	public void shareSynch(String mob) {
		Utill.hideSoftKeyboard(mActivity);
		MultipartEntity multi = new MultipartEntity();
		try {
			multi.addPart("key", new StringBody("YOUR_API_KEY"));
			String reportIds = "";
			String userIds = "";
			for (int i = 0; i < mainList.size(); i++) {

				if (ExerciseAdapterShareDelete.cheackStatus[i]) {
					// The ids keep a trailing comma: checked rows with ids 11 and 15 give
					// "11,15,".
					reportIds = reportIds + mainList.get(i).getId() + ",";
					userIds = userIds + mainList.get(i).getUser_id() + ",";

				}
			}
			multi.addPart("user_id", new StringBody(userIds));
			multi.addPart("report_ids", new StringBody(reportIds));
			multi.addPart("send_to", new StringBody(mob));
			multi.addPart("type", new StringBody("exercise"));
			multi.addPart("uniq_key", new StringBody("YOUR_SHARE_KEY"));
			// The progress dialog shows and the request goes out only if every part was added; an
			// encoding failure is reported and nothing is sent.
			showProgress();
			new DeleteShareExerciseAsync(mContext, new DeleteShareExerciseListener(), multi, WebServices.WEBSERVICE_SHARE_TRACKER).execute();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			new SendErrorAsync(mContext, e).execute();
		}
	}

	/**
	 * Called by the bar's button in share or delete mode. The checks run in order: no rows, then
	 * no checked row, then no network; without a network nothing happens and no message is shown.
	 * In NORMAL neither branch runs.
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
					// The delete body names the ids report_id, where shareSynch uses report_ids,
					// and it also sends the table name.
					MultipartEntity multi = new MultipartEntity();
					try {

						multi.addPart("key", new StringBody("YOUR_API_KEY"));
						String reportIds = "";
						String userIds = "";
						for (int i = 0; i < mainList.size(); i++) {

							if (ExerciseAdapterShareDelete.cheackStatus[i]) {
								reportIds = reportIds + mainList.get(i).getId() + ",";
								userIds = userIds + mainList.get(i).getUser_id() + ",";
							}
						}
						for (int i = 0; i < ExerciseAdapterShareDelete.cheackStatus.length; i++) {
							Log.e("Ehkhklj", "ppp" + ExerciseAdapterShareDelete.cheackStatus[i]);

						}

						// These log lines show the current user's id, not the userIds being sent.
						Log.e("Delete data user id", HOPApllication.currentUser.getUser_id());
						Log.e("Delete data REPORT ID'S", reportIds);
						multi.addPart("user_id", new StringBody(userIds));
						multi.addPart("report_id", new StringBody(reportIds));
						multi.addPart("table_name", new StringBody("mv_measure_exercise"));
						showProgress();
						new DeleteShareExerciseAsync(mContext, new DeleteShareExerciseListener(), multi, WebServices.WEBSERVICE_DELETE_MEASUREMENT).execute();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						new SendErrorAsync(mContext, e).execute();
					}
				}
			}
		}
	}

	/**
	 * Callbacks shared by the share and delete requests; a reply is handled according to the mode
	 * SHARE_DELETE holds when it arrives.
	 */
	public class DeleteShareExerciseListener {
		public void onSuccess(String msg) {
			if (SHARE_DELETE == DELETE) {
				// hideProgress runs before getExerciseList because getExerciseList shows the same cached
				// dialog again for the reload.
				hideProgress();
				Utill.showDeleteMsg(mContext);
				if (Utill.isNetworkAvailable(mContext)) {
					// The list reloads only when a network is available; without one the deleted
					// rows stay on screen.
					getExerciseList();
				}
				// Set after the reload has started; when the reload succeeds, its onSuccess also
				// switches to NORMAL.
				SHARE_DELETE = NORMAL;

			} else if (SHARE_DELETE == SHARE) {
				// Leaves share mode before showing the message and dismissing the dialog, so the
				// bar hides and the icons reset.
				setAdapterAccordingToId(NORMAL);
				Utill.showShareMsg(mContext);
				hideProgress();
			}
		}

		/**
		 * Leaves the mode and the checkbox flags untouched, so the user can retry with the same
		 * selection.
		 */
		public void onError(String msg) {
			hideProgress();
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Counts the set flags among the first mainList.size() entries and returns true when at least
	 * one is set; an empty list gives false.
	 */
	public boolean cheackSelection() {
		int count = 0;
		for (int i = 0; i < mainList.size(); i++) {
			if (ExerciseAdapterShareDelete.cheackStatus[i]) {
				count++;
			}
		}
		return count != 0;
	}

	/**
	 * Each mode installs a new adapter over mainList, with true as the third argument in share and
	 * delete modes and false in NORMAL, and marks only the current mode's toolbar icon as active.
	 */
	public void setAdapterAccordingToId(int id) {
		// With a null list, or an empty one for SHARE and DELETE, nothing changes: the mode, the
		// icons and the list view's current adapter stay as they were.
		if (mainList != null && (mainList.size() != 0 || id == NORMAL)) {
			if (id == SHARE) {
				SHARE_DELETE = SHARE;
				share_delete.setVisibility(View.VISIBLE);
				shareBtn.setText("Share");
				adapter = new ExerciseAdapterShareDelete(mContext, mainList, true);

				HomeScreen.shareButtonPrevious.setImageResource(R.drawable.share_active);

				HomeScreen.deleteButtonPrevious.setImageResource(R.drawable.delete);
				mListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} else if (id == DELETE) {
				SHARE_DELETE = DELETE;
				share_delete.setVisibility(View.VISIBLE);
				shareBtn.setText("Delete");
				adapter = new ExerciseAdapterShareDelete(mContext, mainList, true);

				HomeScreen.shareButtonPrevious.setImageResource(R.drawable.share);

				HomeScreen.deleteButtonPrevious.setImageResource(R.drawable.delete_active);
				mListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();

			} else {
				// NORMAL hides the bar. Unlike the other modes, it still installs an adapter when
				// the list is empty, which clears the old rows.
				SHARE_DELETE = NORMAL;
				share_delete.setVisibility(View.GONE);
				adapter = null;
				adapter = new ExerciseAdapterShareDelete(mContext, mainList, false);

				HomeScreen.shareButtonPrevious.setImageResource(R.drawable.share);
				HomeScreen.deleteButtonPrevious.setImageResource(R.drawable.delete);
				mListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}

	}

}

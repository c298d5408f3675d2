/*
 * Loads temperature measurements from a web service, either for the current user or for every
 * relative at once, and shows them in a list that can be sorted, shared or deleted. onCreateView
 * binds the views, wires the click handlers (including the shared HomeScreen toolbar buttons) and
 * starts getTEMPURATUREList, whose async result arrives in GetTEMPURATUREListener and is shown
 * through setAdapterAccordingToId. The SHARE_DELETE field holds the current mode. The toolbar
 * toggles switch that mode, and the bottom action button runs deletSync, which either opens the
 * share dialog or posts a delete request; DeleteShareTEMPURATUREListener handles both replies.
 * Context, fragment manager, activity and the fragment itself live in static fields, so
 * getInstance and onAttach must have run before the network, dialog and navigation code uses them.
 */
package com.brinorix.healthrecords.tempurature;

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

public class TEMPURATUREHomeFragment extends Fragment {
	TextView selectPersonTV;
	ListView mListView;
	TEMPURATUREAdapterShareDelete adapter;
	ArrayList<TEMPURATUREBean> mainList;
	ArrayList<TEMPURATUREBean> UNfilteredList;
	LinearLayout share_delete;
	/**
	 * Static and replaced on each getInstance call, so every instance uses the context passed most
	 * recently.
	 */
	static Context mContext;
	Button shareBtn, cancelBtn;
	static FragmentManager mFragmentManager;
	static Fragment mfFragment;
	/**
	 * These values overlap across groups (MESERMENT and SHARE are both 0, RECORDS and DELETE are
	 * both 1). Each group is only compared within its own switch or field.
	 */
	public static final int MESERMENT = 0;
	public static final int ADD_TEMPURATURE = 3;
	public static final int SELECT_RELATIVE = 2;
	public static final int RECORDS = 1;
	public static final int SHARE = 0;
	public static final int DELETE = 1;

	public static final int NORMAL = -1;
	public static final int NEW_FIRST = 1;
	public static final int OLD_FIRST = 0;
	static Activity mActivity;
	HomeScreen home;
	/**
	 * Holds SHARE, DELETE or NORMAL as assigned by setAdapterAccordingToId and the delete
	 * listener. The toolbar toggles, deletSync and DeleteShareTEMPURATUREListener all branch on
	 * it.
	 */
	private int SHARE_DELETE;
	/**
	 * Static sort choice read by the filter dialog to preset its checkboxes. onStart resets it to
	 * NORMAL.
	 */
	public static int WHAT_FIRST = NORMAL;// NORMAL, NEW_FIRST, OLD_FIRST
	ProgressDialog progress;

	/**
	 * Updates the static context and manager on every call but creates the fragment only on the
	 * first. Later calls return that same instance.
	 */
	public static Fragment getInstance(Context ct, FragmentManager fm) {
		mContext = ct;
		mFragmentManager = fm;
		if (mfFragment == null) {
			mfFragment = new TEMPURATUREHomeFragment();
		}
		return mfFragment;
	}

	/**
	 * Picks the request's user_id from SelectRelativesFragment.showAllSelected: the current user's
	 * id, or a comma-joined list of every relative's id. With no network nothing is sent, no
	 * progress is shown and the list keeps its previous content.
	 */
	private void getTEMPURATUREList() {
		if (!SelectRelativesFragment.showAllSelected) {
			selectPersonTV.setText(HOPApllication.getCurrentUser().getName()
					+ "(" + HOPApllication.getCurrentUser().getRelation()
					+ ")");
			if (Utill.isNetworkAvailable(mContext)) {
				MultipartEntity multi = new MultipartEntity();
				try {
					// If any addPart throws, the error is reported, but the request below is still
					// sent with only the parts added before the failure.
					multi.addPart("key", new StringBody(
							"YOUR_API_KEY"));
					multi.addPart("user_id", new StringBody(HOPApllication.getCurrentUser().getUser_id()));
					multi.addPart("table_name", new StringBody("mv_measure_temp"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					new SendErrorAsync(mContext, e).execute();
				}
				// The dialog shown here is dismissed by hideProgress in either
				// GetTEMPURATUREListener callback.
				showProgress();
				new TEMPURATUREAsync(mContext, new GetTEMPURATUREListener(), multi)
						.execute();
			}
		} else if (SelectRelativesFragment.showAllSelected) {
			selectPersonTV.setText("All");
			// get user arraylist with user_id
			String id = "";
			// Puts a comma between ids but not after the last one. For example, relatives 5, 8 and
			// 9 give "5,8,9", and a single relative 5 gives "5". An empty relatives list leaves id
			// empty.
			for (int i = 0; i < AppConstant.getRelativesList().size(); i++) {
				if (i == AppConstant.getRelativesList().size() - 1) {
					id = id + AppConstant.getRelativesList().get(i).getUser_id();
				} else {
					id = id + AppConstant.getRelativesList().get(i).getUser_id()
							+ ",";
				}
			}
			if (Utill.isNetworkAvailable(mContext)) {
				MultipartEntity multi = new MultipartEntity();
				try {
					multi.addPart("key", new StringBody(
							"YOUR_API_KEY"));
					multi.addPart("user_id", new StringBody(id));
					multi.addPart("table_name", new StringBody("mv_measure_temp"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					new SendErrorAsync(mContext, e).execute();
				}
				showProgress();
				new TEMPURATUREAsync(mContext, new GetTEMPURATUREListener(), multi)
						.execute();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Needed so the options-menu callbacks below, including the filter item, reach this
		// fragment.
		this.setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.bp_main, container, false);
		home = (HomeScreen) getActivity();
		initializeView(view);
		setOnClickeListeners();
		// Runs after initializeView because both the request and its listener write to
		// selectPersonTV and mListView.
		getTEMPURATUREList();

		return view;
	}

	public void initializeView(View view) {
		selectPersonTV = (TextView) view.findViewById(R.id.selectperson);
		mListView = (ListView) view.findViewById(R.id.listview);
		share_delete = (LinearLayout) view
				.findViewById(R.id.linear_share_delete);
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

		// These HomeScreen buttons are static and shared, and every onCreateView replaces their
		// listeners. The isVisible check keeps them from acting while this instance is not on
		// screen.
		HomeScreen.addMoreButtonPrevious
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mfFragment.isVisible()) {
							swithFragment(ADD_TEMPURATURE);
						}
					}
				});
		// for state
		HomeScreen.shareButtonPrevious
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mfFragment.isVisible()) {
							// Acts as a toggle. Pressing share while already in share mode returns
							// to NORMAL; pressing it from NORMAL or DELETE enters share mode. The
							// delete handler below mirrors this.
							if (SHARE_DELETE == SHARE) {
								setAdapterAccordingToId(NORMAL);
							} else {
								setAdapterAccordingToId(SHARE);
							}
						}
					}
				});

		HomeScreen.deleteButtonPrevious
				.setOnClickListener(new View.OnClickListener() {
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

		// This one button is labelled "Share" or "Delete" by setAdapterAccordingToId. deletSync
		// decides what it does from SHARE_DELETE.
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
		HomeScreen.updateTitle("Temperature");
		HomeScreen.showBackEnabled();
		HomeScreen.showPreviousUploadMenus();
		// Clears the sort choice on every start, so the filter dialog opens with neither box
		// checked.
		WHAT_FIRST = NORMAL;
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		int menuItemId;
		for (int i = 0; i < menu.size(); i++) {
			menuItemId = menu.getItem(i).getItemId();
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Each known type replaces the container and adds to the back stack, so Back returns to this
	 * list. Any other value, including NORMAL, does nothing.
	 */
	public void swithFragment(int type) {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		Fragment mFragment;
		switch (type) {
		case RECORDS:
			mFragment = LabRecieptFragment.getInstance(mContext,
					mFragmentManager);
			ft.replace(R.id.container, mFragment, "");
			ft.addToBackStack(null);
			ft.commit();
			break;
		case MESERMENT:
			mFragment = UploadHomeFragment.getInstance(mContext,
					mFragmentManager);
			ft.replace(R.id.container, mFragment, "");
			ft.addToBackStack(null);
			ft.commit();
			break;
		case SELECT_RELATIVE:
			mFragment = SelectRelativesFragment.getInstance(mContext,
					mFragmentManager, false);
			ft.replace(R.id.container, mFragment, "");
			ft.addToBackStack(null);
			ft.commit();
			break;
		case ADD_TEMPURATURE:
			mFragment = AddTEMPURATUREFragment.getInstance(mContext,
					mFragmentManager);
			ft.replace(R.id.container, mFragment, "");
			ft.addToBackStack(null);
			ft.commit();
			break;
		default:
			break;
		}
	}

	/**
	 * Anchors a one-time tip on the view passed in. Both callbacks record the tip pref. "Got it"
	 * also chains the next tip on the temperature tab.
	 */
	private void showGreenTopbar(View view) {
		ShowTipsView showFirsttips = new ShowTipsBuilder(getActivity())
				.setTarget(view).setTitle("Show All")
				.setDescription("Click to view your relatives.")
				.setCallback(new ShowTipsViewInterface() {
					@Override
					public void gotItClicked() {
						HomeScreen.showTepretureTab("Click to make your first entry.");
						Utill.setShowedBTempretureScreenTipsPref(mContext);
					}

					@Override
					public void gotSkiped() {
						Utill.setShowedBTempretureScreenTipsPref(mContext);
					}
				}).build();
		showFirsttips.setButtonText("Ok");
		showFirsttips.show(getActivity());
	}

	/**
	 * Hides the list and the share/delete bar and resets both toolbar icons to inactive. It leaves
	 * SHARE_DELETE unchanged.
	 */
	void onErrorSet() {
		mListView.setVisibility(View.INVISIBLE);
		share_delete.setVisibility(View.GONE);
		HomeScreen.shareButtonPrevious
				.setImageResource(R.drawable.share);
		HomeScreen.deleteButtonPrevious
				.setImageResource(R.drawable.delete);
	}

	/**
	 * Reuses one dialog built on the static mActivity, so onAttach must have run first. If showing
	 * fails, a fresh dialog is tried once, and a second failure is reported through
	 * SendErrorAsync.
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
			} catch (Exception e1) {
				e1.printStackTrace();
				new SendErrorAsync(mContext, e1).execute();
			}
		}
	}

	public void hideProgress() {
		if (progress != null) {
			progress.dismiss();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		mActivity = activity;
		super.onAttach(activity);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		// Pops only when the back stack has entries. Both cases still fall through to the
		// superclass call.
		case android.R.id.home:
			if (mFragmentManager.getBackStackEntryCount() > 0) {
				mFragmentManager.popBackStack();
			}
			break;
		case R.id.filter:// show option
			showFilterPopUP();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Full-screen sort dialog. Tapping a row only records WHAT_FIRST and flips the checkboxes;
	 * mainList is reordered only when Done is pressed.
	 */
	void showFilterPopUP() {
		try {
			final Dialog dialog = new Dialog(mContext,
					android.R.style.Theme_Black_NoTitleBar);
			LayoutInflater li = (LayoutInflater) getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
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
					home.onOptionsItemSelected(HomeScreen.HomeScreenMenu
							.findItem(R.id.action_settings));
					dialog.dismiss();
				}
			});
			TextView reportType = (TextView) vi
					.findViewById(R.id.sortbyreporttype);
			reportType.setVisibility(View.GONE);
			header.setText("Tempreature");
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
			// Presets the boxes from the static WHAT_FIRST, so a choice made earlier is shown
			// again until onStart or Clear All resets it.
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
				public void onClick(View v) {
					// Sorts mainList in place by getDateUploaded using that type's compareTo.
					// notifyDataSetChanged then asks the adapter to redraw. An empty or missing
					// list skips sorting but still closes the dialog.
					if (mainList != null && mainList.size() > 0) {
						if (oldFirstCheack.isChecked()) {
							Collections.sort(mainList,
									new Comparator<TEMPURATUREBean>() {
										@Override
										public int compare(TEMPURATUREBean o1,
												TEMPURATUREBean o2) {
											return (o1.getDateUploaded()
													.compareTo(o2
															.getDateUploaded()));
										}
									});

							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						} else {/* for new first sort */
							Collections.sort(mainList,
									new Comparator<TEMPURATUREBean>() {
										@Override
										public int compare(TEMPURATUREBean o1,
												TEMPURATUREBean o2) {
											return (o1.getDateUploaded()
													.compareTo(o2
															.getDateUploaded()));
										}
									});

							// An ascending sort followed by a reverse gives descending order.
							// Dates A < B < C sort to A, B, C and become C, B, A.
							Collections.reverse(mainList);
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						}
					}
					dialog.dismiss();
				}
			});

			// Only resets the checkboxes and WHAT_FIRST. It neither re-sorts the list nor closes
			// the dialog.
			clearAll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					newFirstCheack.setChecked(false);
					oldFirstCheack.setChecked(false);

					WHAT_FIRST = NORMAL;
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
			new SendErrorAsync(mContext, e).execute();
		}
	}

	/**
	 * Checks the typed recipient before sharing. Blank input is refused. An all-digit value must
	 * be exactly 10 digits, so "98765" is rejected. Anything else must pass Utill.isValidEmail. On
	 * a failed check the method returns early, leaving the dialog open for correction.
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
					Toast.makeText(mContext, "Please enter Email or Mobile no.",
							Toast.LENGTH_SHORT).show();
				} else {

					if (number_email.matches("[0-9]+")) {

						if (number_email.length() != 10) {
							Toast.makeText(mContext,
									"Please enter 10 Digit Mobile no.",
									Toast.LENGTH_SHORT).show();
							return;
						}

					} else if (!Utill.isValidEmail(number_email)) {
						Toast.makeText(mContext, "Please enter valid Email",
								Toast.LENGTH_SHORT).show();
						return;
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
	 * Sends the ids of the checked rows to the share service under the active user's id, then
	 * waits for DeleteShareTEMPURATUREListener. The network check happens earlier, in deletSync.
	 */
	public void shareSynch(String mob) {
		Utill.hideSoftKeyboard(mActivity);
		// call webservice
		MultipartEntity multi = new MultipartEntity();

		try {
			multi.addPart("key", new StringBody(
					"YOUR_API_KEY"));

			String reportIds = "";
			// The static cheackStatus array is indexed by list position and must hold at least
			// mainList.size() entries. Every selected id is followed by a comma, so ids 4 and 7
			// give "4,7,".
			for (int i = 0; i < mainList.size(); i++) {
				if (TEMPURATUREAdapterShareDelete.cheackStatus[i] == true) {
					reportIds = reportIds + mainList.get(i).getId() + ",";
				}
			}
			String userId = HOPApllication.getActiveUser().getUserId();
				multi.addPart("user_id", new StringBody(userId));
				multi.addPart("report_ids", new StringBody(reportIds));
				multi.addPart("send_to", new StringBody(mob));
				multi.addPart("type", new StringBody("temprature"));
				multi.addPart("uniq_key", new StringBody("YOUR_UNIQ_KEY"));
				showProgress();
				new DeleteShareTEMPURATUREAsync(mContext,
							new DeleteShareTEMPURATUREListener(), multi,
							WebServices.WEBSERVICE_SHARE_MESURMENT).execute();
				}catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					new SendErrorAsync(mContext, e).execute();
		}
	}

	/**
	 * Guards run in order: empty list, no checked row, then network. Without a network the method
	 * returns silently, with no toast.
	 */
	public void deletSync() {
		if (mainList.size() == 0) {
			Toast.makeText(mContext, "No report", Toast.LENGTH_SHORT).show();
		} else if (!cheackSelection()) {
			Toast.makeText(mContext, "Please Select at least one ",
					Toast.LENGTH_SHORT).show();
		} else {
			if (Utill.isNetworkAvailable(mContext)) {
				if (SHARE_DELETE == SHARE) {/*for share*/
					sharePopUP();
				} else if (SHARE_DELETE == DELETE) {/*for delete*/
					MultipartEntity multi = new MultipartEntity();
					try {
						multi.addPart("key", new StringBody(
								"YOUR_API_KEY"));
						String reportIds = "";
						String userIds = "";
						// Builds two parallel comma lists so each report id is paired by position
						// with its owner's id. This matters in the "All" view, where rows belong
						// to different relatives. For example, rows 4 (user 12) and 7 (user 15)
						// give "4,7," and "12,15,".
						for (int i = 0; i < mainList.size(); i++) {
							if (TEMPURATUREAdapterShareDelete.cheackStatus[i] == true) {
								reportIds = reportIds
										+ mainList.get(i).getId() + ",";
								userIds = userIds
										+ mainList.get(i).getUser_id() + ","; /*user id*/
							}
						}
						for (boolean b : TEMPURATUREAdapterShareDelete.cheackStatus) {
							Log.e("Ehkhklj", "ppp" + b);
						}

						Log.e("Delete data user id", HOPApllication.currentUser.getUser_id());

						Log.e("Delete data REPORT ID'S", reportIds);

                        multi.addPart("user_id", new StringBody(userIds));
								multi.addPart("report_id", new StringBody(reportIds));
								multi.addPart("table_name", new StringBody("mv_measure_temp"));
								showProgress();
								new DeleteShareTEMPURATUREAsync(
										mContext, new DeleteShareTEMPURATUREListener(), multi,
										WebServices.WEBSERVICE_DELETE_MEASUREMENT).execute();

					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						new SendErrorAsync(mContext, e).execute();
					}
				}
			}
		}
	}

	/**
	 * Counts the checked positions among the first mainList.size() entries of cheackStatus and
	 * returns whether any were found.
	 */
	public boolean cheackSelection() {
		int count = 0;
		for (int i = 0; i < mainList.size(); i++) {
			if (TEMPURATUREAdapterShareDelete.cheackStatus[i] == true) {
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
	 * Receives the result of the list request started in getTEMPURATUREList.
	 */
	public class GetTEMPURATUREListener {
		public void onSuccess(String msg, ArrayList<TEMPURATUREBean> tempuratureList) {
			// ArrayList.clone gives two separate shallow list copies, so sorting mainList does not
			// reorder UNfilteredList.
			mainList = (ArrayList<TEMPURATUREBean>) tempuratureList.clone();
			UNfilteredList = (ArrayList<TEMPURATUREBean>) tempuratureList.clone();
			// Drops the old adapter, then rebuilds in NORMAL mode. Any share or delete mode that
			// was active ends when new data arrives.
			adapter = null;
			setAdapterAccordingToId(NORMAL);
			hideProgress();
			// Shows the first-time tip when the pref check returns true. The tip appears after
			// either a successful or a failed load.
			if (Utill.isShownBTempretureScreenTipsPref(mContext)) {
				showGreenTopbar(selectPersonTV);
			}
		}

		public void onError(String msg) {
			hideProgress();
			onErrorSet();
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			if (Utill.isShownBTempretureScreenTipsPref(mContext)) {
				showGreenTopbar(selectPersonTV);
			}
		}
	}

	/**
	 * Handles replies from both the share and the delete request. It decides which one it is from
	 * SHARE_DELETE, which must still hold the mode that sent the request.
	 */
	public class DeleteShareTEMPURATUREListener {
		public void onSuccess(String msg) {
			// After a delete, reloads the list when a network is available. That reload's
			// onSuccess rebuilds the view in NORMAL mode.
			if (SHARE_DELETE == DELETE) {
				hideProgress();
				Utill.showDeleteMsg(mContext);
				if (Utill.isNetworkAvailable(mContext)) {
					getTEMPURATUREList();
				}
				SHARE_DELETE = NORMAL;
			} else if (SHARE_DELETE == SHARE) {
				// After a share, leaves share mode and shows the plain list again from the current
				// mainList.
				hideProgress();
				adapter = null;
				setAdapterAccordingToId(NORMAL);
				Utill.showShareMsg(mContext);

				return;
			}
		}

		public void onError(String msg) {
			hideProgress();
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public void setAdapterAccordingToId(int id) {
		// With no data, or an empty list for SHARE and DELETE, the method returns early. Mode,
		// bar visibility and icons keep their previous state.
		if (mainList == null || mainList.size() == 0 && id != NORMAL) {
			return;
		}
		if (id == SHARE) {

			SHARE_DELETE = SHARE;
			share_delete.setVisibility(View.VISIBLE);
			shareBtn.setText("Share");
			// SHARE and DELETE build the adapter with true as the third argument, while NORMAL
			// passes false. Each call creates a new adapter over mainList.
			adapter = new TEMPURATUREAdapterShareDelete(mContext, mainList, true);
			HomeScreen.shareButtonPrevious
					.setImageResource(R.drawable.share_active);
			HomeScreen.deleteButtonPrevious
					.setImageResource(R.drawable.delete);
			mListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else if (id == DELETE) {
			SHARE_DELETE = DELETE;
			share_delete.setVisibility(View.VISIBLE);
			shareBtn.setText("Delete");
			adapter = new TEMPURATUREAdapterShareDelete(mContext, mainList, true);
			HomeScreen.shareButtonPrevious
					.setImageResource(R.drawable.share);
			HomeScreen.deleteButtonPrevious
					.setImageResource(R.drawable.delete_active);
			mListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			// Set to NORMAL so that neither toggle test in the share or delete listener matches.
			SHARE_DELETE = NORMAL;
			share_delete.setVisibility(View.GONE);
			adapter = null;
			adapter = new TEMPURATUREAdapterShareDelete(mContext, mainList, false);
			HomeScreen.shareButtonPrevious
					.setImageResource(R.drawable.share);
			HomeScreen.deleteButtonPrevious
					.setImageResource(R.drawable.delete);
			mListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}
}

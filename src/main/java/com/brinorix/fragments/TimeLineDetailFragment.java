/*
 * Shows a list of timeline entries, opens a lab test or optical detail screen when an entry is
 * tapped, and offers a popup that sorts the loaded entries oldest or newest first. The host gets
 * one shared instance through getInstance, which also stores the context and fragment manager in
 * static fields that every screen switch and dialog uses. The list starts from the static
 * timelineModelList. TimelineListener later swaps in the list that a load returns, and the sort
 * popup reorders that list in place. The sort choice lives in the static WHAT_FIRST, so it carries
 * over between openings of the popup.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ElmeLin.HealthOnPhone.R;
import com.brinorix.adapters.TimeLineAdapter;
import com.brinorix.beans.HospitalBean;
import com.brinorix.beans.TimeLineModel;
import com.brinorix.helper.Utill;
import com.brinorix.imageslide.HomeScreen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TimeLineDetailFragment extends Fragment {

	static Context mContext;
	TextView PersonTextView;
	/**
	 * Screen codes for swithFragment. They are separate from the sort-order codes below, which
	 * reuse 0 and 1.
	 */
	public static final int SELECT_RELATIVE = 0;
	public static final int TEST_FRAGMENT = 1;
	public static final int SHOW_OPTICAL_DETAIL = 2;
	public static final int OLD_FIRST = 0;
	public static final int NEW_FIRST = 1;
	/**
	 * Holds the current sort choice: NEW_FIRST, OLD_FIRST, or -1 for none. It is static, so it
	 * lasts as long as the process and presets the checkboxes each time the popup opens.
	 */
	public static int WHAT_FIRST = -1;
	ListView listView;
	/**
	 * Passed as the position argument to the optical screen. It starts at -1 and this class never
	 * assigns it.
	 */
	public static int pos = -1;
	public static int index;
	/**
	 * Holds the rows shown when the view is first built. This class reads it in initializeView but
	 * never assigns it.
	 */
	public static ArrayList<TimeLineModel> timelineModelList;
	TimeLineAdapter adapter;
	static Fragment mfFragment;
	static Activity mActivity;
	HomeScreen home;
	/**
	 * Holds the list from the latest successful load. It is empty until then, so the sort popup
	 * changes nothing before a load arrives.
	 */
	ArrayList<TimeLineModel> mainArrayList;
	static FragmentManager mFragmentManager;
	ProgressDialog progress;

	/**
	 * Creates one instance on the first call, keeps it statically and returns it on every later
	 * call. The context and fragment manager are overwritten on each call, so later transactions
	 * use the most recent caller's values.
	 */
	public static Fragment getInstance(Context ct, FragmentManager fm) {
		mContext = ct;
		mFragmentManager=fm;
		if (mfFragment == null) {
			mfFragment = new TimeLineDetailFragment();
		}
		return mfFragment;

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Needed so that onCreateOptionsMenu is called and can hide the filter item.
		setHasOptionsMenu(true);

		View view = inflater.inflate(R.layout.tmeline, container, false);
		// A new empty list on every view creation drops an earlier load's entries until
		// TimelineListener delivers new ones.
		mainArrayList = new ArrayList<TimeLineModel>();
		home = (HomeScreen) getActivity();
		initializeView(view);
		setOnClickeListeners();
		return view;
	}
	public void initializeView(View view) {
		PersonTextView=(TextView)view.findViewById(R.id.selectperson);
		PersonTextView.setVisibility(View.GONE);
		listView=(ListView)view.findViewById(R.id.listview);
		// The adapter is built with the static context from getInstance, not with the attached
		// activity.
		adapter=new TimeLineAdapter(mContext, timelineModelList,false);
		listView.setAdapter(adapter);
	}
	
	public void setOnClickeListeners() {
		listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                if(adapter!=null){
                    TimeLineModel model=adapter.getItem(position);
                    // A lab entry opens the lab test screen and an optical entry the optical
                    // screen. Other types do nothing on tap.
                    if(model.getType()==TimeLineModel.LAB){
                        // Copies only the receipt id and user id into a new bean. The bean goes
                        // into LabTestFragment's static field before the screen switch.
                        HospitalBean bean=(HospitalBean)model.getBeanObect();
                         LabTestFragment.hospitalBean=new HospitalBean();
                        LabTestFragment.hospitalBean.setReceipt_id(bean.getReceipt_id());
                        LabTestFragment.hospitalBean.setUser_id(bean.getUser_id());

                        swithFragment(TEST_FRAGMENT);
                    }else if(model.getType()==TimeLineModel.OPTICAL){
                        swithFragment(SHOW_OPTICAL_DETAIL);
                    }

                }


            }
        });
		
		PersonTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}
	
	
	// Update Title of actionBar
	@Override
	public void onStart() {
		// Updates the host's title, back arrow and hospital menus each time this fragment starts,
		// including after a back-stack pop returns to it.
		HomeScreen.updateTitle("Timeline");
		HomeScreen.showBackEnabled();
		HomeScreen.showHospitalOptionsMenus();
		super.onStart();
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Hides the filter item in the menu the host inflated. The loop goes by index because the
		// item can sit anywhere in the menu.
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getItemId() == R.id.filter) {
				menu.getItem(i).setVisible(false);
			}
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Maps SELECT_RELATIVE, TEST_FRAGMENT and SHOW_OPTICAL_DETAIL to a screen that replaces the
	 * container and goes on the back stack, so Back returns here. Any other value does nothing.
	 */
	public void swithFragment(int type) {
		Fragment mFragment;
		android.support.v4.app.FragmentTransaction ft = mFragmentManager
				.beginTransaction();
		switch (type) {
		case SELECT_RELATIVE:
			mFragment = SelectRelativesFragment.getInstance(mContext, mFragmentManager,false);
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
        case SHOW_OPTICAL_DETAIL:
            // Uses the static pos as the position, not the position of the tapped row.
            mFragment = optical_table_Fragment.getInstance(mContext, mFragmentManager,pos);
            ft.replace(R.id.container, mFragment, "");
            ft.addToBackStack(null);
            ft.commit();
            break;
		default:
			break;
		}

	}

	/**
	 * Receives the result of a timeline load. It is an inner, non-static class so it can reach
	 * this fragment's list view and adapter. Both outcomes dismiss the dialog opened by
	 * showProgress.
	 */
	public class TimelineListener
	{
		public void onSuccess(ArrayList<TimeLineModel> modelList,String msg)
		{
            // The new adapter shows this same list object, so the sort popup can reorder
            // mainArrayList in place and refresh the rows with notifyDataSetChanged.
            mainArrayList=modelList;
			adapter=new TimeLineAdapter(mContext, modelList,false);
			listView.setAdapter(adapter);
			hideProgress();
		}

		public void onError(String msg)
		{
			hideProgress();
			// Shows the failed load's message as a toast, using the static context.
			Utill.showToast(msg, mContext);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			// The home arrow pops one entry, but only when the back stack has one. With an empty
			// stack it does nothing here before calling super.
			if (mFragmentManager.getBackStackEntryCount() > 0) {
				mFragmentManager.popBackStack();
			}
			break;
		case R.id.filter:
			showFilterPopUP();

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Reuses one dialog built on the activity stored in onAttach. If building or showing fails, it
	 * makes a second attempt with a new dialog, and a second failure is only logged.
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
			}
		}
	}

	public void hideProgress() {
		// Does nothing if showProgress never created a dialog.
		if (progress != null) {
			progress.dismiss();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		// Stored statically as the owner of the progress dialog.
		this.mActivity = activity;
		super.onAttach(activity);
	}

	void showFilterPopUP() {
		try {
			// Uses a full-screen theme without a title bar, built on the static context.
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
			filterImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			menuImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Passes the host's settings menu item, looked up from the static
					// HomeScreen.HomeScreenMenu, to the host's own handler, then closes the popup.
					home.onOptionsItemSelected(HomeScreen.HomeScreenMenu
							.findItem(R.id.action_settings));
					dialog.dismiss();
				}
			});
			TextView reportType = (TextView) vi
					.findViewById(R.id.sortbyreporttype);
			// The report-type sort is hidden, so only the two date orders are offered.
			reportType.setVisibility(View.GONE);
			header.setText("Timeline");
			newFirst.setText("Newest First");
			oldFirst.setText("Oldest First");
			final LinearLayout newestFirstL = (LinearLayout) vi
					.findViewById(R.id.sort_by_upload_date);
			final LinearLayout oldestFirstL = (LinearLayout) vi
					.findViewById(R.id.sort_by_report_date);
			final CheckBox newFirstCheack = (CheckBox) vi
					.findViewById(R.id.sort_by_upload_date_cheack);
			final CheckBox oldFirstCheack = (CheckBox) vi
					.findViewById(R.id.sort_by_report_date_cheack);
			// The checkboxes reflect the stored choice. A value of -1 leaves both unchecked.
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
					// The choice is stored at once, so it persists even if the popup closes
					// without Done. The two rows work as exclusive options.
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
					// Done requires a choice. With none checked it shows an error and keeps the
					// popup open.
					if (newFirstCheack.isChecked() || oldFirstCheack.isChecked()) {
						if (mainArrayList!=null && mainArrayList.size()>0) {
							if (oldFirstCheack.isChecked()) {

								// Sorts ascending by timeline date. Collections.sort is stable, so
								// entries with equal dates keep their relative order.
								Collections.sort(mainArrayList, new Comparator<TimeLineModel>() {

									@Override
									public int compare(TimeLineModel o1,
                                                       TimeLineModel o2) {

										return o1.getTimeLineDate().compareTo(
												o2.getTimeLineDate());
									}
								});
								if(adapter!=null){
									adapter.notifyDataSetChanged();
								}

							} else {
								// Newest first is the ascending sort reversed. Dates 3, 1, 2 sort
								// to 1, 2, 3 and then reverse to 3, 2, 1. The reversal also flips
								// the order of entries with equal dates.
								Collections.sort(mainArrayList, new Comparator<TimeLineModel>() {

									@Override
									public int compare(TimeLineModel o1,
                                                       TimeLineModel o2) {

										return o1.getTimeLineDate().compareTo(
												o2.getTimeLineDate());
									}
								});
								Collections.reverse(mainArrayList);
								if(adapter!=null){
									adapter.notifyDataSetChanged();
								}

							}

						}

						// The popup closes after any valid choice, even when there is nothing to
						// sort.
						dialog.dismiss();

					} else {
						Utill.ShowDoneError(mContext);

					}

				}
			});

			clearAll.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					newFirstCheack.setChecked(false);
					oldFirstCheack.setChecked(false);
					// Clearing resets the stored choice but leaves the list in its current order.
					WHAT_FIRST = -1;

				}
			});
			LinearLayout linearBack = (LinearLayout) vi
					.findViewById(R.id.backLinear);
			linearBack.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {
			// If any step above throws, the failure is only logged and the popup is not shown.
			e.printStackTrace();
		}

	}
}

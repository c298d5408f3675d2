/*
 * Shows a list of timeline entries for either the current user or all relatives, lets the user
 * open one entry in a detail screen or pick another person, and sorts the loaded entries by date
 * from a filter dialog. onCreateView builds the view, wires the listeners and then calls
 * getTimeLine. getTimeLine shows a progress dialog and posts a multipart form through
 * TimeLineAsync. Its TimelineListener callback replaces mainArrayList, rebuilds the adapter and
 * hides the dialog. The fragment instance, context, fragment manager and activity are static, as
 * is the sort choice WHAT_FIRST, so they are shared and outlive any one view. Navigation goes
 * through swithFragment, which replaces R.id.container and pushes onto the back stack.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ElmeLin.HealthOnPhone.R;
import com.brinorix.adapters.TimeLineNewAdapter;
import com.brinorix.async.TimeLineAsync;
import com.brinorix.beans.TimeLineModel;
import com.brinorix.beans.opticalBean;
import com.brinorix.helper.AppConstant;
import com.brinorix.helper.Utill;
import com.brinorix.imageslide.HOPApllication;
import com.brinorix.imageslide.HomeScreen;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

public class TimeLineFragment extends Fragment {
	/**
	 * Cached instance handed out by getInstance. It is created on the first call and reused
	 * afterwards.
	 */
	static Fragment mfFragment;
	ListView listView;
	ProgressDialog progress;
	/**
	 * Sort choice kept between openings of the filter dialog: -1 means none, otherwise OLD_FIRST
	 * or NEW_FIRST. It is public and static, so every instance sees the same value.
	 */
	public static int WHAT_FIRST = -1;

	public static final int OLD_FIRST = 0;
	public static final int NEW_FIRST = 1;

	/**
	 * Entries last delivered by onSuccess. Item clicks index into it, and the filter sorts this
	 * same list object in place before notifying the adapter built from it.
	 */
	ArrayList<TimeLineModel> mainArrayList;
	static Context mContext;
	static FragmentManager mFragmentManager;
	HomeScreen home;

	public static final int SELECT_RELATIVE = 0;
	public static final int TIMELINE_DETAIL = 1;
	TextView PersonTextView;
	TimeLineNewAdapter adapter;

	/**
	 * The static context and fragment manager are overwritten on every call, even when the cached
	 * instance is returned, so later navigation and requests use the latest caller's values.
	 */
	public static Fragment getInstance(final Context ct, final FragmentManager fm) {
		mContext = ct;
		mFragmentManager = fm;
		if (mfFragment == null) {
			mfFragment = new TimeLineFragment();
		}
		return mfFragment;
	}

	/**
	 * Set in onAttach and used as the ProgressDialog's context, so showProgress relies on the
	 * fragment having been attached.
	 */
	static Activity mActivity;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		setHasOptionsMenu(true);

		final View view = inflater.inflate(R.layout.tmeline, container, false);
		// Starts empty, so the filter's size check skips sorting until onSuccess supplies data.
		mainArrayList = new ArrayList<TimeLineModel>();
		home = (HomeScreen) getActivity();
		// initializeView must run before getTimeLine, because getTimeLine writes to
		// PersonTextView.
		initializeView(view);
		setOnClickeListeners();
		getTimeLine();
		return view;
	}

	// Initializing controllers..............
	public void initializeView(final View view) {
		PersonTextView = (TextView) view.findViewById(R.id.selectperson);
		listView = (ListView) view.findViewById(R.id.listview);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				// The detail fragment gets its input through static fields set before it is shown:
				// the clicked position and a one-element list holding the clicked entry.
				TimeLineDetailFragment.index = position;
				TimeLineDetailFragment.timelineModelList = new ArrayList<TimeLineModel>();
				TimeLineDetailFragment.timelineModelList.add(mainArrayList.get(position));
				// Only optical entries are cast to opticalBean. Their own index is passed on as
				// pos, and other types leave pos unchanged.
				if (mainArrayList.get(position).getType() == TimeLineModel.OPTICAL) {
					final opticalBean beans = (opticalBean) mainArrayList.get(position).getBeanObect();
					TimeLineDetailFragment.pos = beans.getIndex();
				}
				swithFragment(TIMELINE_DETAIL);

			}
		});

	}

	// Loads the timeline of the selected person, or of all relatives............
	private void getTimeLine() {
		// Both branches send the same three form parts and differ only in user_id. It is either
		// the current user's id alone or the comma-joined ids of every relative.
		if (!SelectRelativesFragment.showAllSelected) {
			PersonTextView.setText(HOPApllication.getCurrentUser().getName() + "(" + HOPApllication.getCurrentUser().getRelation() + ")");
			if (Utill.isNetworkAvailable(mContext)) {

				final MultipartEntity multi = new MultipartEntity();
				// If adding a part throws, the exception is only printed and the request is still
				// sent with the parts added so far.
				try {
					multi.addPart("key", new StringBody("YOUR_API_KEY"));
					multi.addPart("user_id", new StringBody(HOPApllication.getCurrentUser().getUser_id()));
					multi.addPart("table_name", new StringBody("mv_measure_bmi"));

				} catch (final UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// The dialog shown here is dismissed by either TimelineListener callback. Without
				// a network no dialog is shown and a network error is raised instead.
				showProgress();
				new TimeLineAsync(mContext, new TimelineListener(), multi).execute();
			} else {
				Utill.ShowNewNetworkError(mContext);
			}
		} else if (SelectRelativesFragment.showAllSelected) {
			PersonTextView.setText("All");
			String id = "";
			// Ids are joined with a comma after every one but the last. For example, ids 5, 8 and
			// 12 give "5,8,12", and an empty list leaves id as "".
			for (int i = 0; i < AppConstant.getRelativesList().size(); i++) {

				if (i == AppConstant.getRelativesList().size() - 1) {
					id += AppConstant.getRelativesList().get(i).getUser_id();
				} else {
					id += AppConstant.getRelativesList().get(i).getUser_id() + ",";
				}

			}
			if (Utill.isNetworkAvailable(mContext)) {

				final MultipartEntity multi = new MultipartEntity();
				try {
					multi.addPart("key", new StringBody("YOUR_API_KEY"));
					multi.addPart("user_id", new StringBody(id));
					multi.addPart("table_name", new StringBody("mv_measure_bmi"));

				} catch (final UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				showProgress();
				new TimeLineAsync(mContext, new TimelineListener(), multi).execute();
			} else {
				Utill.ShowNewNetworkError(mContext);
			}

		}

	}

	public void setOnClickeListeners() {

		PersonTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				swithFragment(SELECT_RELATIVE);

			}
		});
	}

	@Override
	public void onStart() {

		// Runs each time the fragment becomes visible, including a return through the back stack,
		// so the shared HomeScreen title and menus are reset here.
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
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		// Makes the filter item visible. TrackersHomeFragment hides the same item, so each screen
		// sets it for itself.
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getItemId() == R.id.filter) {
				menu.getItem(i).setVisible(true);
			}
		}
		super.onCreateOptionsMenu(menu, inflater);

	}

	/**
	 * Callback handed to TimeLineAsync. Both outcomes end by dismissing the progress dialog.
	 */
	public class TimelineListener {

		public void onSuccess(final ArrayList<TimeLineModel> modelList, final String string) {
			// Replacing the list means later clicks and sorts act on the new data.
			mainArrayList = modelList;
			adapter = new TimeLineNewAdapter(mContext, modelList, false);
			listView.setAdapter(adapter);
			hideProgress();
		}

		public void onError(final String message) {
			hideProgress();
			Utill.showToast(message, mContext);
		}

	}

	/**
	 * Every handled type replaces the container and adds to the back stack, so back or Up returns
	 * here. Any other type leaves the started transaction uncommitted and nothing changes.
	 */
	public void swithFragment(final int type) {
		FragmentTransaction ft;
		Fragment mFragment;

		ft = mFragmentManager.beginTransaction();

		switch (type) {
		case SELECT_RELATIVE:
			mFragment = SelectRelativesFragment.getInstance(mContext, mFragmentManager, true);
			ft.replace(R.id.container, mFragment, "");
			ft.addToBackStack(null);
			ft.commit();
			break;
		case TIMELINE_DETAIL:
			mFragment = TimeLineDetailFragment.getInstance(mContext, mFragmentManager);
			ft.replace(R.id.container, mFragment, "");
			ft.addToBackStack(null);
			ft.commit();
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up pops only when the back stack has entries. Either way the item is still passed on
			// to super.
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

	// This method to show progress dialog............
	public void showProgress() {
		try {
			if (progress == null) {
				progress = new ProgressDialog(mActivity);
			}
			progress.setMessage("Please Wait..");
			progress.setCancelable(false);
			progress.show();
		} catch (final Exception e) {
			e.printStackTrace();
			try {
				progress = new ProgressDialog(mActivity);
				progress.setMessage("Please Wait..");
				progress.setCancelable(false);
				progress.show();
			} catch (final Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	// This method to hide progress dialog............
	public void hideProgress() {
		if (progress != null) {
			progress.dismiss();
		}
	}

	@Override
	public void onAttach(final Activity activity) {
		mActivity = activity;
		super.onAttach(activity);
	}

	// Filter Design.............

	void showFilterPopUP() {
		try {
			final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar);
			final LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			final View vi = li.inflate(R.layout.filter_popup, null, false);
			dialog.setContentView(vi);
			Button clearAll, done;
			clearAll = (Button) vi.findViewById(R.id.clearAll);
			done = (Button) vi.findViewById(R.id.done);
			final TextView newFirst, oldFirst, header;
			newFirst = (TextView) vi.findViewById(R.id.newfirst);
			oldFirst = (TextView) vi.findViewById(R.id.oldfirst);

			header = (TextView) vi.findViewById(R.id.header);
			final ImageView filterImage = (ImageView) vi.findViewById(R.id.filterbutton);
			final ImageView menuImage = (ImageView) vi.findViewById(R.id.menubutton);
			filterImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					dialog.dismiss();
				}
			});

			menuImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					// Forwards the settings item to HomeScreen's menu handling, then closes the
					// dialog.
					home.onOptionsItemSelected(HomeScreen.HomeScreenMenu.findItem(R.id.action_settings));
					dialog.dismiss();
				}
			});

			final TextView reportType = (TextView) vi.findViewById(R.id.sortbyreporttype);

			reportType.setVisibility(View.GONE);

			header.setText("Timeline");
			newFirst.setText("Newest First");
			oldFirst.setText("Oldest First");

			final LinearLayout newestFirstL, oldestFirstL;

			// The newest row uses the upload-date layout ids and the oldest row the report-date
			// ones. Both options sort by getTimeLineDate.
			newestFirstL = (LinearLayout) vi.findViewById(R.id.sort_by_upload_date);
			oldestFirstL = (LinearLayout) vi.findViewById(R.id.sort_by_report_date);

			final CheckBox newFirstCheack, oldFirstCheack;

			newFirstCheack = (CheckBox) vi.findViewById(R.id.sort_by_upload_date_cheack);
			oldFirstCheack = (CheckBox) vi.findViewById(R.id.sort_by_report_date_cheack);

			// Setting modes for boxes...............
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
				public void onClick(final View v) {
					WHAT_FIRST = NEW_FIRST;
					newFirstCheack.setChecked(true);

					oldFirstCheack.setChecked(false);
				}
			});

			oldestFirstL.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					WHAT_FIRST = OLD_FIRST;
					newFirstCheack.setChecked(false);

					oldFirstCheack.setChecked(true);

				}
			});

			done.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					// Done needs one box checked. Otherwise ShowDoneError is called and the dialog
					// stays open.
					if (newFirstCheack.isChecked() || oldFirstCheack.isChecked()) {
						try {
							if (mainArrayList != null && mainArrayList.size() > 0) {
								// Oldest first is an ascending sort. Newest first sorts ascending
								// and then reverses, so dates 3, 1, 2 become 1, 2, 3 or 3, 2, 1.
								if (oldFirstCheack.isChecked()) {
									Collections.sort(mainArrayList, new Comparator<TimeLineModel>() {

										@Override
										public int compare(final TimeLineModel o1, final TimeLineModel o2) {
											return o1.getTimeLineDate().compareTo(o2.getTimeLineDate());
										}
									});
									if (adapter != null) {
										adapter.notifyDataSetChanged();
									}
								} else {

									Collections.sort(mainArrayList, new Comparator<TimeLineModel>() {

										@Override
										public int compare(final TimeLineModel o1, final TimeLineModel o2) {
											return o1.getTimeLineDate().compareTo(o2.getTimeLineDate());
										}
									});
									Collections.reverse(mainArrayList);
									if (adapter != null) {
										adapter.notifyDataSetChanged();
									}

								}
							}

						} catch (final Exception e) {
							// Any exception while sorting is only printed, and the dialog is still
							// dismissed below.
							e.printStackTrace();
						}

						dialog.dismiss();
					} else {
						Utill.ShowDoneError(mContext);
					}

				}
			});

			clearAll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {

					// Clears both boxes and resets WHAT_FIRST to -1. The list keeps its current
					// order and the dialog stays open.
					newFirstCheack.setChecked(false);
					oldFirstCheack.setChecked(false);

					WHAT_FIRST = -1;

				}
			});
			final LinearLayout linearBack = (LinearLayout) vi.findViewById(R.id.backLinear);
			linearBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (final Exception e) {
			e.printStackTrace();
		}

	}

}

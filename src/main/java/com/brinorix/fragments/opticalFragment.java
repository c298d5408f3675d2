/*
 * Lists the optical records of the selected person, or of every relative, and lets ticked rows be
 * shared by email or mobile number. onCreateView wires the controls and calls getOpticalRecords,
 * which posts the user ids through GetOpticalAsync; GetOpticalListener then stores the rows and
 * builds the adapter. setAdapterAccordingToId switches the list between plain rows and checkbox
 * rows and shows or hides the share bar, and shareSynch sends the ticked rows through
 * ShareOpticalAsync. getInstance must run first, because the handlers read the static context and
 * fragment manager. The host must be HomeScreen, since its shareOptical button is wired here.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ElmeLin.HealthOnPhone.R;
import com.brinorix.adapters.OpticalAdapter;
import com.brinorix.async.GetOpticalAsync;
import com.brinorix.async.SendErrorAsync;
import com.brinorix.async.ShareOpticalAsync;
import com.brinorix.beans.opticalBean;
import com.brinorix.helper.AppConstant;
import com.brinorix.helper.Utill;
import com.brinorix.helper.WebServices;
import com.brinorix.imageslide.HOPApllication;
import com.brinorix.imageslide.HomeScreen;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

/**
 * The optical records of the chosen person (or of all, after "All"). The bottom bar's share button
 * turns on ticking rows to share; a tap on a row otherwise opens the record as a table.
 */
public class opticalFragment extends Fragment {
	TextView select_TextView, shareTV, cancelTV;
	ListView listView1;
	ArrayList<opticalBean> mainList;
	ProgressDialog progress;
	LinearLayout linear_share_delete;
	/**
	 * Set in onAttach; the progress dialog is built on this activity rather than on mContext.
	 */
	static Activity mActivity;
	static Context mContext;
	OpticalAdapter adapter;
	HomeScreen home;
	public static final int SELECT_RELATIVE = 0;
	public static final int TABLE_FRAGMENT = 1;
	/**
	 * Codes for setAdapterAccordingToId, with SCREEN holding the current one; NORMAL has the same
	 * value as TABLE_FRAGMENT, but the two are used in different switches.
	 */
	public static final int NORMAL = 1;
	public static final int SHARE = 2;
	/**
	 * Static and public, so the mode can be read outside this class; it is reset to NORMAL each
	 * time the view is built.
	 */
	public static int SCREEN = NORMAL;
	static FragmentManager mFragmentManager;
	static Fragment mfFragment;
	/**
	 * The record index taken from the tapped row and handed to the table screen.
	 */
	int tablePosition;

	public static Fragment getInstance(Context ct, FragmentManager fm) {
		mContext = ct;
		mFragmentManager = fm;
		if (mfFragment == null) {
			mfFragment = new opticalFragment();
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
		// not selectable, so a tap on it never reaches the item listener
		View footer = new View(getActivity());
		// A 10-pixel spacer below the last row.
		footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 10));
		listView1.addFooterView(footer, null, false);
		linear_share_delete = (LinearLayout) view
				.findViewById(R.id.linear_share_delete);
		shareTV = (TextView) view.findViewById(R.id.share);
		cancelTV = (TextView) view.findViewById(R.id.cancel);
		// Cast to HomeScreen because setOnClickeListeners wires its shareOptical button; any other
		// host activity would throw a ClassCastException here.
		home = (HomeScreen) getActivity();
		mainList = new ArrayList<opticalBean>();
		SCREEN = NORMAL;
		setOnClickeListeners();
		// The records are fetched again each time the view is built, and mainList is replaced once
		// the call returns.
		getOpticalRecords();
		return view;
	}

	@Override
	public void onStart() {
		HomeScreen.updateTitle("Optical Records");
		HomeScreen.showBackEnabled();
		HomeScreen.showOpticalBottom();
		super.onStart();
	}

	@Override
	public void onAttach(Activity activity) {
		// Kept so that showProgress can build its dialog on the activity.
		mActivity = activity;
		super.onAttach(activity);
	}

	void getOpticalRecords() {
		if (Utill.isNetworkAvailable(mContext)) {
			String id;
			// The flag set by the relative picker decides whether the records are fetched for one
			// person or for all relatives.
			if (!SelectRelativesFragment.showAllSelected) {
				select_TextView.setText(HOPApllication.getCurrentUser()
						.getName()
						+ "("
						+ HOPApllication.getCurrentUser().getRelation()
						+ ")");
				id = HOPApllication.getCurrentUser().getUser_id();
			} else {
				select_TextView.setText("All");
				// Comma-separated user ids of all relatives
				id = "";
				// For relatives with ids 4, 7 and 9 this builds "4,7,9", because a comma goes
				// before every id except the first.
				for (int i = 0; i < AppConstant.getRelativesList().size(); i++) {
					if (i > 0) {
						id += ",";
					}
					id += AppConstant.getRelativesList().get(i)
							.getUser_id();
				}
			}
			MultipartEntity multi = new MultipartEntity();
			try {
				multi.addPart("key", new StringBody("YOUR_API_KEY"));
				multi.addPart("user_id", new StringBody(id));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The dialog is shown before the call starts, and either listener callback hides it.
			showProgress();
			new GetOpticalAsync(mContext, new GetOpticalListener(), multi).execute();
		} else {
			Utill.ShowNewNetworkError(mContext);
		}
	}

	public void setOnClickeListeners() {
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The footer is not selectable, so arg2 here falls on a data row. The table screen
				// needs the record's own index, not the row position.
				tablePosition = mainList.get(arg2).getIndex();
				swithFragment(TABLE_FRAGMENT);
			}
		});
		select_TextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				swithFragment(SELECT_RELATIVE);
			}
		});
		// The share action sits in the activity's bottom bar; tapping it switches the list to
		// checkbox rows.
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

	/**
	 * Both targets replace the container and join the back stack, so Back returns to this list.
	 */
	public void swithFragment(int type) {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		Fragment mFragment = null;
		switch (type) {
		case SELECT_RELATIVE:
			mFragment = SelectRelativesFragment.getInstance(mContext,
					mFragmentManager, false);
			ft.replace(R.id.container, mFragment, "");
			ft.addToBackStack(null);
			ft.commit();
			break;
		case TABLE_FRAGMENT:
			mFragment = optical_table_Fragment.getInstance(mContext,
					mFragmentManager, tablePosition);
			ft.replace(R.id.container, mFragment, "");
			ft.addToBackStack(null);
			ft.commit();
			break;
		}
	}

	public class GetOpticalListener {
		/**
		 * mainList is replaced first, and then the adapter is rebuilt in NORMAL mode, which also
		 * hides the share bar.
		 */
		public void onSuccess(String msg, ArrayList<opticalBean> list) {
			mainList = list;
			setAdapterAccordingToId(NORMAL);
			hideProgress();
		}

		public void onError(String msg) {
			hideProgress();
			Utill.showToast(msg, mContext);
		}
	}

	/**
	 * A fresh adapter is built on each call, and true gives rows with checkboxes. With a null or
	 * empty list nothing changes, so SCREEN and the bar keep their previous state.
	 */
	public void setAdapterAccordingToId(int id) {
		// With no rows there is nothing to share, so the share bar does not appear.
		if (mainList != null && mainList.size() != 0) {
			if (id == SHARE) {
				SCREEN = SHARE;
				linear_share_delete.setVisibility(View.VISIBLE);
				shareTV.setText("Share");
				adapter = new OpticalAdapter(mContext, mainList, true);
			} else {
				SCREEN = NORMAL;
				linear_share_delete.setVisibility(View.GONE);
				adapter = new OpticalAdapter(mContext, mainList, false);
			}
			listView1.setAdapter(adapter);
		}
	}

	/**
	 * Reuses the log out layout as a yes/no dialog with a text field. On invalid input the dialog
	 * stays open so the entry can be corrected, and it closes only after a valid entry is handed
	 * to shareSynch.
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
				// only digits: a mobile no. of exactly 10; anything else: an email
				if (number_email.matches("[0-9]+")) {
					if (number_email.length() != 10) {
						Toast.makeText(mContext,
								"Please enter 10 Digit Mobile no.",
								Toast.LENGTH_SHORT).show();
						return;
					}
				} else {
					if (!Utill.isValidEmail(number_email)) {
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
	 * Shares the ticked records: their ids and their people's ids, each with a trailing comma.
	 */
	public void shareSynch(String mob) {
		if (Utill.isNetworkAvailable(mContext)) {
			MultipartEntity multi = new MultipartEntity();
			try {
				String reportIds = "";
				String userIds = "";
				// Rows are matched to checkBoxState by position. If rows 0 and 2 are ticked, with
				// record ids 11 and 15, both belonging to user 3, reportIds becomes "11,15," and
				// userIds becomes "3,3,". With no row ticked, both are sent empty.
				for (int i = 0; i < mainList.size(); i++) {
					if (OpticalAdapter.checkBoxState[i]) {
						reportIds = reportIds + mainList.get(i).getOptical_id() + ",";
						userIds = userIds + mainList.get(i).getUser_id() + ",";
					}
				}
				multi.addPart("key", new StringBody("YOUR_API_KEY"));
				multi.addPart("user_id", new StringBody(userIds));
				multi.addPart("report_ids", new StringBody(reportIds));
				multi.addPart("send_to", new StringBody(mob));
				// The dialog is shown only after every part has been added. An encoding failure
				// skips the post and is reported through SendErrorAsync instead.
				showProgress();
				new ShareOpticalAsync(mContext, new ShareListener(), multi,
						WebServices.WEBSERVICE_SHARE_OPTICAL).execute();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				new SendErrorAsync(mContext, e).execute();
			}
		} else {
			Utill.ShowNewNetworkError(mContext);
		}
	}

	public class ShareListener {
		public void onSuccess(String msg) {
			hideProgress();
			Utill.showShareMsg(mContext);
			// After a successful share the list returns to plain rows and the bar hides; after an
			// error it stays in share mode for another try.
			setAdapterAccordingToId(NORMAL);
		}

		public void onError(String msg) {
			hideProgress();
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// nothing here to filter
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getItemId() == R.id.filter) {
				menu.getItem(i).setVisible(false);
			}
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Pops one screen when possible, but still returns the default result, so the activity
		// also gets the chance to handle the home arrow.
		switch (item.getItemId()) {
		case android.R.id.home:
			if (mFragmentManager.getBackStackEntryCount() > 0)
				mFragmentManager.popBackStack();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * One dialog is reused. If showing it throws, a new dialog is built on mActivity and tried
	 * once more, and a second failure is only logged.
	 */
	public void showProgress() {
		try {
			if (progress == null)
				progress = new ProgressDialog(mActivity);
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

	/**
	 * Does nothing before the first call to showProgress.
	 */
	public void hideProgress() {
		if (progress != null) {
			progress.dismiss();
		}
	}
}

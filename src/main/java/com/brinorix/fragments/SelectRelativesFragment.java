/*
 * Lists the people from ShowRelativesAdapter under an "All" item. A tapped person becomes
 * HOPApllication's current user and clears showAllSelected. "All" sets the flag and leaves the
 * current user as it was. Both then pop back to the screen that opened this one. getInstance makes
 * one fragment and then only updates the static context and manager, which every method reads.
 */
package com.brinorix.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ElmeLin.HealthOnPhone.R;
import com.brinorix.adapters.ShowRelativesAdapter;
import com.brinorix.helper.AppConstant;
import com.brinorix.imageslide.HOPApllication;
import com.brinorix.imageslide.HomeScreen;

/**
 * Chooses whose records a list screen shows: one person, or "All". The list screen reads the
 * choice from HOPApllication.getCurrentUser() and showAllSelected when it shows again.
 */
public class SelectRelativesFragment extends Fragment {
	/**
	 * Static, so it keeps its value across screens until this screen sets it or another sets it.
	 * NotificationFragment clears it before opening lab receipts.
	 */
	public static boolean showAllSelected = false;
	static FragmentManager mFragmentManager;
	static Context mContext;
	static Fragment mfFragment;

	/**
	 * The timeline passes true, the other screens false; the choice works the same for all.
	 */
	public static Fragment getInstance(Context ct, FragmentManager fm, boolean timeLine) {
		mContext = ct;
		mFragmentManager = fm;
		// The fragment is made once and then reused on later calls.
		if (mfFragment == null) {
			mfFragment = new SelectRelativesFragment();
		}
		return mfFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.select_relatives, container, false);
		TextView allTV = (TextView) view.findViewById(R.id.all);
		ListView listView = (ListView) view.findViewById(R.id.listview);
		listView.setAdapter(new ShowRelativesAdapter(mContext));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position is used as an index into AppConstant.getRelativesList(), so the
				// rows are taken to follow that list's order.
				HOPApllication.setCurrentUser(AppConstant.getRelativesList().get(position));
				showAllSelected = false;
				mFragmentManager.popBackStack();
			}
		});
		allTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The current user stays as it was; the list screen reads the flag and shows
				// everyone.
				showAllSelected = true;
				mFragmentManager.popBackStack();
			}
		});
		return view;
	}

	@Override
	public void onStart() {
		HomeScreen.updateTitle("Select Person");
		HomeScreen.showBackEnabled();
		HomeScreen.showHospitalOptionsMenus();
		super.onStart();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The filter item is found by id and hidden while the choice is made.
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getItemId() == R.id.filter) {
				menu.getItem(i).setVisible(false);
			}
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up only pops when the back stack has an entry; otherwise the default handling runs.
		if (item.getItemId() == android.R.id.home && mFragmentManager.getBackStackEntryCount() > 0) {
			mFragmentManager.popBackStack();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

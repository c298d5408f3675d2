/*
 * Tracker hub that shows who is selected and opens the weight, exercise or relative-picker screen.
 * getInstance stores the context and fragment manager in static fields and caches a single
 * fragment instance. When a relatives list exists, each call also resets the selection to its
 * first relative. onStart labels the person view "All" or "name(relation)" according to
 * showAllSelected and sets the shared HomeScreen title. Each navigation replaces R.id.container
 * and is added to the back stack.
 */
package com.brinorix.fragments;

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
import android.widget.TextView;

import com.ElmeLin.HealthOnPhone.R;
import com.brinorix.healthrecords.trackes.exercise.ExerciseHomeFragment;
import com.brinorix.healthrecords.trackes.weight.WeightHomeFragment;
import com.brinorix.helper.AppConstant;
import com.brinorix.imageslide.HOPApllication;
import com.brinorix.imageslide.HomeScreen;

public class TrackersHomeFragment extends Fragment {
	static Fragment mfFragment;

	/**
	 * These type codes are local to this class's swithFragment; the same name is 0 in
	 * TimeLineFragment.
	 */
	public static final int SELECT_RELATIVE = 2;

	public static final int WEIGHT = 0;
	public static final int EXERCISE = 1;
	static Context mContext;
	static FragmentManager mFragmentManager;
	TextView selectPersonTV, weightTV, exerciseTV;
	HomeScreen home;

	public static Fragment getInstance(final Context ct, final FragmentManager fm) {
		mContext = ct;
		mFragmentManager = fm;
		// Trackers always start with the first relative selected; a person or "All" picked on
		// this screen then stays for Weight and Exercise.
		if (AppConstant.getRelativesList() != null) {

			// The list must not be empty when it is non-null, since get(0) throws otherwise.
			HOPApllication.setCurrentUser(AppConstant.getRelativesList().get(0));
			SelectRelativesFragment.showAllSelected = false;
		}
		if (mfFragment == null) {
			mfFragment = new TrackersHomeFragment();
		}
		return mfFragment;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		setHasOptionsMenu(true);

		final View view = inflater.inflate(R.layout.tracker_home, container, false);
		home = (HomeScreen) getActivity();
		initializeView(view);
		setOnClickeListeners();

		return view;
	}

	// Initializing controllers..............
	public void initializeView(final View view) {

		selectPersonTV = (TextView) view.findViewById(R.id.selectperson);
		weightTV = (TextView) view.findViewById(R.id.weight);
		exerciseTV = (TextView) view.findViewById(R.id.exercise);

	}

	public void setOnClickeListeners() {

		selectPersonTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				swithFragment(SELECT_RELATIVE);

			}
		});

		weightTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				swithFragment(WEIGHT);

			}
		});

		exerciseTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				swithFragment(EXERCISE);
			}
		});

	}

	@Override
	public void onStart() {

		// The label is set in onStart rather than onCreateView, so returning from the relative
		// picker through the back stack shows the new choice.
		if (SelectRelativesFragment.showAllSelected) {
			selectPersonTV.setText("All");
		} else {
			selectPersonTV.setText(HOPApllication.getCurrentUser().getName() + "(" + HOPApllication.getCurrentUser().getRelation() + ")");
		}
		HomeScreen.updateTitle("Trackers");
		HomeScreen.showBackEnabled();
		HomeScreen.showHospitalOptionsMenus();
		super.onStart();

	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		// Hides the filter item that TimeLineFragment makes visible.
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getItemId() == R.id.filter) {
				menu.getItem(i).setVisible(false);
			}
		}
		super.onCreateOptionsMenu(menu, inflater);

	}

	public void swithFragment(final int type) {

		FragmentTransaction ft;
		Fragment mFragment;

		ft = mFragmentManager.beginTransaction();

		switch (type) {
		case WEIGHT:
			mFragment = WeightHomeFragment.getInstance(mContext, mFragmentManager);
			ft.replace(R.id.container, mFragment, "");
			ft.addToBackStack(null);
			ft.commit();
			break;
		case EXERCISE:
			mFragment = ExerciseHomeFragment.getInstance(mContext, mFragmentManager);
			ft.replace(R.id.container, mFragment, "");
			ft.addToBackStack(null);
			ft.commit();
			break;
		case SELECT_RELATIVE:
			// Passes false here, where TimeLineFragment passes true.
			mFragment = SelectRelativesFragment.getInstance(mContext, mFragmentManager, false);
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
		// Only Up is handled: it pops when the back stack has entries, and the item still goes on
		// to super.
		switch (item.getItemId()) {
		case android.R.id.home:
			if (mFragmentManager.getBackStackEntryCount() > 0) {
				mFragmentManager.popBackStack();
			}
			break;

		}
		return super.onOptionsItemSelected(item);
	}
}

/*
 * Shows the health-records menu and turns a tap on any of eight text tiles into a screen change.
 * onCreateView inflates the layout, finds the tiles and gives each a TileListener that holds its
 * type constant. A tap calls swithFragment, which maps the type to the matching screen's
 * getInstance, passes this fragment's context and manager along, and replaces the container in a
 * back-stack transaction. The home button pops the back stack when it holds anything.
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
import com.brinorix.healthrecords.bmi.BMIHomeFragment;
import com.brinorix.healthrecords.bp.BPHomeFragment;
import com.brinorix.healthrecords.cholestrol.CholestrolHomeFragment;
import com.brinorix.healthrecords.mybpgc.MYBGCHomeFragment;
import com.brinorix.healthrecords.tempurature.TEMPURATUREHomeFragment;
import com.brinorix.imageslide.HomeScreen;

/**
 * The "insert/view/track records" screen: one tile per measurement, plus trackers, timeline and
 * medication. Shared single instance; the static context and manager are replaced on each
 * getInstance call.
 */
public class HelthRecordsHomeFragment extends Fragment {
	static Fragment mfFragment;
	static Context mContext;
	static FragmentManager mFragmentManager;

	/**
	 * Tile type codes 0 to 7 are read only by swithFragment, and any other value does nothing.
	 */
	public static final int BLOOD_PRESSURE = 0;
	public static final int BLOOD_GLUCOSE = 1;
	public static final int CHOLESTROL = 2;
	public static final int TEMPURATURE = 3;
	public static final int BMI = 4;
	public static final int TRACKERS = 5;
	public static final int TIMELINE = 6;
	public static final int MEDICATION = 7;

	TextView bpTV, glucoseTV, cholestrolTV, tempuratureTV, bmiTV, trackersTV, timelineTV, medicationTV;
	HomeScreen home;

	public static Fragment getInstance(Context ct, FragmentManager fm) {
		mContext = ct;
		mFragmentManager = fm;
		if (mfFragment == null) {
			mfFragment = new HelthRecordsHomeFragment();
		}
		return mfFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.helth_records_home, container, false);
		// The cast requires the host activity to be a HomeScreen; any other host throws
		// ClassCastException here.
		home = (HomeScreen) getActivity();
		// The views must be found before the listeners are attached, since setOnClickeListeners
		// reads the fields that initializeView fills.
		initializeView(view);
		setOnClickeListeners();
		return view;
	}

	public void initializeView(View view) {
		bpTV = (TextView) view.findViewById(R.id.bloodPressure);
		glucoseTV = (TextView) view.findViewById(R.id.bloodGlucose);
		cholestrolTV = (TextView) view.findViewById(R.id.cholestrol);
		tempuratureTV = (TextView) view.findViewById(R.id.tempurature);
		bmiTV = (TextView) view.findViewById(R.id.bmi);
		trackersTV = (TextView) view.findViewById(R.id.trackers);
		timelineTV = (TextView) view.findViewById(R.id.timeline);
		medicationTV = (TextView) view.findViewById(R.id.medication);
	}

	public void setOnClickeListeners() {
		// Each tile gets its own listener with a fixed type, so the click handler never needs to
		// check which view was tapped.
		bpTV.setOnClickListener(new TileListener(BLOOD_PRESSURE));
		glucoseTV.setOnClickListener(new TileListener(BLOOD_GLUCOSE));
		cholestrolTV.setOnClickListener(new TileListener(CHOLESTROL));
		tempuratureTV.setOnClickListener(new TileListener(TEMPURATURE));
		bmiTV.setOnClickListener(new TileListener(BMI));
		trackersTV.setOnClickListener(new TileListener(TRACKERS));
		timelineTV.setOnClickListener(new TileListener(TIMELINE));
		medicationTV.setOnClickListener(new TileListener(MEDICATION));
	}

	/**
	 * Opens the screen of one tile.
	 */
	class TileListener implements View.OnClickListener {
		/**
		 * Final, so a tile's target cannot change after its listener is made.
		 */
		final int type;

		TileListener(int type) {
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			swithFragment(type);
		}
	}

	@Override
	public void onStart() {
		HomeScreen.updateTitle("Health Records");
		// Title and back arrow are set in onStart, so they come back each time this screen returns
		// from the back stack.
		HomeScreen.showBackEnabled();
		HomeScreen.showHospitalOptionsMenus();
		super.onStart();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The filter action is hidden on this screen.
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getItemId() == R.id.filter) {
				menu.getItem(i).setVisible(false);
			}
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Each known type replaces the container and goes on the back stack, so Back returns here.
	 */
	public void swithFragment(int type) {
		Fragment mFragment;
		switch (type) {
		case BLOOD_PRESSURE:
			// Each target screen gets the same context and manager, so it pushes and pops on the
			// same back stack.
			mFragment = BPHomeFragment.getInstance(mContext, mFragmentManager);
			break;
		case BLOOD_GLUCOSE:
			mFragment = MYBGCHomeFragment.getInstance(mContext, mFragmentManager);
			break;
		case CHOLESTROL:
			mFragment = CholestrolHomeFragment.getInstance(mContext, mFragmentManager);
			break;
		case TEMPURATURE:
			mFragment = TEMPURATUREHomeFragment.getInstance(mContext, mFragmentManager);
			break;
		case BMI:
			mFragment = BMIHomeFragment.getInstance(mContext, mFragmentManager);
			break;
		case TRACKERS:
			mFragment = TrackersHomeFragment.getInstance(mContext, mFragmentManager);
			break;
		case TIMELINE:
			mFragment = TimeLineFragment.getInstance(mContext, mFragmentManager);
			break;
		case MEDICATION:
			mFragment = MedicationFragment.getInstance(mContext, mFragmentManager);
			break;
		default:
			// An unknown type returns before any transaction begins, so nothing is replaced or
			// pushed.
			return;
		}
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		// The tag is empty, so findFragmentByTag cannot tell these screens apart.
		ft.replace(R.id.container, mFragment, "");
		ft.addToBackStack(null);
		// commit is asynchronous: the new screen appears once the manager runs the transaction,
		// not when this call returns.
		ft.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// With an empty back stack nothing is popped, and the item still goes on to the
			// default handling below.
			if (mFragmentManager.getBackStackEntryCount() > 0) {
				mFragmentManager.popBackStack();
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}

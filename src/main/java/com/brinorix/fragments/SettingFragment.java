/*
 * Builds the signed-in menu screen and routes each entry to its screen. getInstance stores the
 * context and fragment manager in static fields and returns one shared fragment, so it must run
 * before the view is created, because the click handlers read those fields. Six entries pass their
 * constant to swithFragment, which swaps the container and pushes the back stack. The log out
 * entry clears the saved user and restarts at the splash, and the action bar's home arrow pops the
 * back stack.
 */
package com.brinorix.fragments;

import android.content.Context;
import android.content.Intent;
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
import com.brinorix.helper.Utill;
import com.brinorix.imageslide.HOPApllication;
import com.brinorix.imageslide.HomeScreen;
import com.brinorix.imageslide.HomeSplash;

/**
 * The signed-in menu, opened from the action bar: the user's account, relatives, notifications,
 * health bulletins, previous uploads, support and log out.
 */
public class SettingFragment extends Fragment {
	/**
	 * Set by the previous uploads entry; UploadHomeFragment clears it and opens the previous
	 * uploads straight away.
	 */
	public static boolean ClickONPreviousUpload = false;
	/**
	 * Entry codes that the click listeners hand to swithFragment; PREVIOUS_UPLOADS also raises
	 * ClickONPreviousUpload.
	 */
	public static final int MY_ACCOUNT = 0, RELATIVES = 1, NOTIFICATIONS = 2, HEALTH_BULLETIN = 3,
			PREVIOUS_UPLOADS = 4, SUPPORT = 5;
	/**
	 * Static, so every call to getInstance overwrites them for the one shared instance.
	 */
	static FragmentManager mFragmentManager;
	static Context mContext;
	static Fragment mfFragment;
	TextView myAccountTV, relativesTV, notificationsTV, healthBulletinTV, previousUploadsTV, supportTV, logoutTV;

	public static Fragment getInstance(Context ct, FragmentManager fm) {
		mContext = ct;
		mFragmentManager = fm;
		// The fragment is created on the first call and reused afterwards; later calls refresh
		// only the context and manager.
		if (mfFragment == null) {
			mfFragment = new SettingFragment();
		}
		return mfFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without this, onCreateOptionsMenu and onOptionsItemSelected would not be called for this
		// fragment.
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.setting_fragment, container, false);
		myAccountTV = (TextView) view.findViewById(R.id.my_account);
		relativesTV = (TextView) view.findViewById(R.id.relatives);
		notificationsTV = (TextView) view.findViewById(R.id.notifications);
		healthBulletinTV = (TextView) view.findViewById(R.id.health_bulletin);
		previousUploadsTV = (TextView) view.findViewById(R.id.previous_uploads);
		supportTV = (TextView) view.findViewById(R.id.support);
		logoutTV = (TextView) view.findViewById(R.id.logout);
		setOnClickListener(myAccountTV, MY_ACCOUNT);
		setOnClickListener(relativesTV, RELATIVES);
		setOnClickListener(notificationsTV, NOTIFICATIONS);
		setOnClickListener(healthBulletinTV, HEALTH_BULLETIN);
		setOnClickListener(previousUploadsTV, PREVIOUS_UPLOADS);
		setOnClickListener(supportTV, SUPPORT);
		logoutTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				logout();
			}
		});
		return view;
	}

	/**
	 * type is final, so each listener keeps its own entry code.
	 */
	private void setOnClickListener(TextView textView, final int type) {
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				swithFragment(type);
			}
		});
	}

	@Override
	public void onStart() {
		HomeScreen.updateTitle("Menu");
		HomeScreen.showBackEnabled();
		HomeScreen.showHospitalOptionsMenus();
		super.onStart();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Hides the filter action in the activity's menu, since this screen has nothing to filter.
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getItemId() == R.id.filter) {
				menu.getItem(i).setVisible(false);
			}
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home arrow goes back one screen only when there is an entry to pop; otherwise, and
		// for every other item, the default handling runs.
		if (item.getItemId() == android.R.id.home && mFragmentManager.getBackStackEntryCount() > 0) {
			mFragmentManager.popBackStack();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Each entry replaces the container and goes on the back stack, so Back returns to the menu.
	 */
	public void swithFragment(int type) {
		Fragment mFragment = null;
		switch (type) {
		case MY_ACCOUNT:
			mFragment = MyAccount.getInstance(mContext, mFragmentManager);
			break;
		case RELATIVES:
			mFragment = RelativesFragment.getInstance(mContext, mFragmentManager);
			break;
		case NOTIFICATIONS:
			mFragment = NotificationFragment.getInstance(mContext, mFragmentManager);
			break;
		case HEALTH_BULLETIN:
			mFragment = HealthBulletinFragment.getInstance(mContext, mFragmentManager);
			break;
		case PREVIOUS_UPLOADS:
			ClickONPreviousUpload = true;
			mFragment = UploadHomeFragment.getInstance(mContext, mFragmentManager);
			break;
		case SUPPORT:
			mFragment = SupportFragment.getInstance(mContext, mFragmentManager);
			break;
		}
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		ft.replace(R.id.container, mFragment, "");
		ft.addToBackStack(null);
		ft.commit();
	}

	/**
	 * Forgets the saved user, so the splash no longer forwards to the home screen, and goes back
	 * to the splash.
	 */
	void logout() {
		// Both the stored preference and the in-memory active user are cleared before the splash
		// starts, so the splash finds no user.
		Utill.removeUserPreference(mContext);
		HOPApllication.setActiveUser(null);
		Intent intent = new Intent(mContext, HomeSplash.class);
		// CLEAR_TOP removes activities above an existing splash in the task, and finish closes the
		// current activity, so Back does not return to this screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		getActivity().finish();
	}
}

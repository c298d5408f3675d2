/*
 * Fills a fixed table layout with the one optical record looked up by the static pos. getInstance
 * sets pos on every call, even when it returns the existing shared fragment, so onCreateView reads
 * the most recent choice. The back arrow pops the back stack.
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
import android.widget.TextView;

import com.ElmeLin.HealthOnPhone.R;
import com.brinorix.beans.opticalBean;
import com.brinorix.imageslide.HomeScreen;

/**
 * One optical record as a table: a row for each eye, a column for each value. pos is the
 * record's getIndex(), from the optical list or from the timeline.
 */
public class optical_table_Fragment extends Fragment {
	static Context mContext;
	static FragmentManager mFragmentManager;
	static Fragment mfFragment;
	/**
	 * Shared by every use of the one instance, so a new getInstance call before the view is
	 * rebuilt changes which record is shown.
	 */
	static int pos;

	public static Fragment getInstance(Context ct, FragmentManager fm, int position) {
		mContext = ct;
		mFragmentManager = fm;
		pos = position;
		if (mfFragment == null) {
			mfFragment = new optical_table_Fragment();
		}
		return mfFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.optical_table, container, false);
		// The record comes from opticalBean.getRecord using the stored index, not from a list held
		// in this fragment.
		opticalBean bean = opticalBean.getRecord(pos);
		String relation = bean.getRelation();
		// A relation that is the text "null", in any letter case, shows as "Me", which gives a
		// heading of the form "name(Me)".
		if (relation.equalsIgnoreCase("null"))
			relation = "Me";
		setText(view, R.id.report_for, bean.getName() + "(" + relation + ")");
		setText(view, R.id.center_name, bean.getCenter_name());
		setText(view, R.id.date, bean.getOptical_date());
		setText(view, R.id.right_sph, bean.getRight_sph());
		setText(view, R.id.right_cyl, bean.getRight_cyl());
		setText(view, R.id.right_axis, bean.getRight_axis());
		setText(view, R.id.right_add, bean.getRight_add());
		setText(view, R.id.right_vision, bean.getRight_vision());
		setText(view, R.id.left_sph, bean.getLeft_sph());
		setText(view, R.id.left_cyl, bean.getLeft_cyl());
		setText(view, R.id.left_axis, bean.getLeft_axis());
		setText(view, R.id.left_add, bean.getLeft_add());
		setText(view, R.id.left_vision, bean.getLeft_vision());
		return view;
	}

	/**
	 * Every id passed here must be a TextView in optical_table; otherwise the cast throws.
	 */
	private void setText(View view, int id, String text) {
		((TextView) view.findViewById(id)).setText(text);
	}

	@Override
	public void onStart() {
		HomeScreen.updateTitle("Optical Record");
		HomeScreen.showBackEnabled();
		HomeScreen.showHospitalOptionsMenus();
		super.onStart();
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
		// Pops one screen when possible and still returns the default result.
		switch (item.getItemId()) {
		case android.R.id.home:
			if (mFragmentManager.getBackStackEntryCount() > 0)
				mFragmentManager.popBackStack();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}

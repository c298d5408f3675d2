/*
 * Shows one row per lab test from the list it is given. Recycled rows are reused through a holder
 * kept in the view's tag, so the three text views are looked up only when a row is first inflated.
 */
package com.brinorix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ElmeLin.HealthOnPhone.R;
import com.brinorix.beans.LabTestBean;

import java.util.ArrayList;

/**
 * The tests of one lab receipt: name, date and whether the report is ready.
 */
public class LabTestAdapter extends ArrayAdapter<LabTestBean> {
	/**
	 * Read directly rather than through ArrayAdapter's own storage, since the super call passes no
	 * list; getCount and getView must both use it.
	 */
	ArrayList<LabTestBean> mlist;
	private LayoutInflater mInflater;

	public LabTestAdapter(Context context, ArrayList<LabTestBean> testList) {
		super(context, R.layout.lab_test_item_view);
		mlist = testList;
		mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Overridden because the base adapter was given no items; without it the list would show
		// zero rows.
		return mlist.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LabTestBean bean = mlist.get(position);
		Holder holder = null;
		// A null convertView means there is no recycled row to reuse, so the row is inflated and
		// its views are cached; otherwise the tag set here is reused.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.lab_test_item_view, parent, false);
			holder = new Holder();
			holder.testName = (TextView) convertView.findViewById(R.id.test_name);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.status = (TextView) convertView.findViewById(R.id.report_status);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Every field is set on each call, so a recycled row never keeps an earlier test's text.
		holder.testName.setText(bean.getTest_name());
		holder.date.setText(bean.getTest_date());
		holder.status.setText(bean.getStatus());
		return convertView;
	}

	private static class Holder {
		public TextView testName;
		public TextView date;
		public TextView status;
	}
}

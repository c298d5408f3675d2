package com.brinorix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ElmeLin.HealthOnPhone.R;
import com.brinorix.beans.MedicationBean;

import java.util.ArrayList;

/**
 * Shows the medications of the list it is given, reading that very list, so what the fragment
 * adds to or removes from it is what the rows show after notifyDataSetChanged.
 */
public class MedicationAdapter extends ArrayAdapter<MedicationBean> {

	ArrayList<MedicationBean> mlist;
	private LayoutInflater mInflater;
	private int layout;

	public MedicationAdapter(Context context, int resource, ArrayList<MedicationBean> list) {
		super(context, resource, list);
		mlist = list;
		layout = resource;
		mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Empties the list the fragment passed in (the fragment refills that same list on every
	 * fetch) and redraws.
	 */
	public void clearMedicationList() {
		mlist.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MedicationBean bean = mlist.get(position);
		Holder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(layout, parent, false);
			holder = new Holder();
			holder.medicineName = (TextView) convertView.findViewById(R.id.medicineNameRow);
			holder.doseQuantity = (TextView) convertView.findViewById(R.id.doseQuantityRow);
			holder.frequency = (TextView) convertView.findViewById(R.id.frequencyRow);
			holder.duration = (TextView) convertView.findViewById(R.id.durationRow);
			holder.remarks = (TextView) convertView.findViewById(R.id.remarksRow);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.medicineName.setText(bean.getMedicineName());
		holder.doseQuantity.setText(bean.getDoseQuantity());
		holder.frequency.setText(bean.getFrequency());
		holder.duration.setText(bean.getDuration());
		holder.remarks.setText(bean.getRemarks());
		return convertView;
	}

	private static class Holder {
		public TextView medicineName;
		public TextView doseQuantity;
		public TextView frequency;
		public TextView duration;
		public TextView remarks;
	}
}

/*
 * Lists hospital or lab report entries from a HospitalBean list, showing center name, tests,
 * report count, date and the patient with relation. When the share flag is set, each row shows a
 * selection checkbox and tapping the row toggles it. The selection lives in the static
 * checkBoxState array, indexed by position, so other classes can read it. The constructor
 * recreates that array at the list's size, so building a new adapter clears every earlier
 * selection.
 */
package com.brinorix.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ElmeLin.HealthOnPhone.R;
import com.brinorix.beans.HospitalBean;
import com.brinorix.beans.PreviousUploadsBean;

import java.util.ArrayList;

public class HospitalViewAdapter extends ArrayAdapter<PreviousUploadsBean> {
	
	
	
	ArrayList<com.brinorix.beans.HospitalBean> mlist;
	private LayoutInflater mInflater;
	HospitalBean bDetailsBean ;
	ProgressDialog progress;
	/**
	 * One flag per row position, shared by all instances because it is static; its length is fixed
	 * at construction, so a longer list needs a new adapter before getView indexes past the end.
	 */
	public static boolean []checkBoxState;

	
	public HospitalViewAdapter(Context context, ArrayList<HospitalBean> hospitalList,boolean share) {
		// super receives a layout but no items; getCount and getView work from mlist instead.
		super(context, R.layout.previous_uploads_adeptor_view);
		mlist = hospitalList;
		mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		isShare = share;
		checkBoxState = new boolean[mlist.size()];
	}
	
	public boolean isShare;
	@Override
	public int getCount() {
		Log.v("hello----",""+mlist.size());
		return mlist.size();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		
		bDetailsBean= mlist.get(position);
		Holder holder = null;
		if (convertView == null) {
			
			convertView = mInflater.inflate(R.layout.lab_hospital_item_view, parent, false);
			holder = new Holder();
			
			holder.hospitalName=(TextView) convertView.findViewById(R.id.hospital_name);
			holder.testName=(TextView) convertView.findViewById(R.id.test_name);
			holder.reports=(TextView) convertView.findViewById(R.id.report_count);
			holder.date=(TextView) convertView.findViewById(R.id.date);
			holder.patiantName=(TextView) convertView.findViewById(R.id.report_for);
			holder.selectCheack=(CheckBox) convertView.findViewById(R.id.share_delete_cheack);
			holder.tempCheack=(CheckBox) convertView.findViewById(R.id.tempcheak);
			
			// Checkbox visibility is set only when a row is first inflated, which is enough
			// because isShare does not change during the adapter's life.
			if (isShare) {
				holder.selectCheack.setVisibility(View.VISIBLE);
				holder.tempCheack.setVisibility(View.INVISIBLE);
			}
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		
		holder.hospitalName.setText(bDetailsBean.getCenter_name());
		holder.testName.setText(bDetailsBean.getTests());
		holder.reports.setText(bDetailsBean.getCount()+" "+"Reports");
		holder.date.setText(bDetailsBean.getReceipt_date());
		// A relation equal to the text "null", in any letter case, is shown as Me; for example,
		// name "A" with relation "NULL" displays "A(Me)".
		String relation=bDetailsBean.getRelation();
		if(relation.equalsIgnoreCase("null"))
			relation="Me";
		holder.patiantName.setText(bDetailsBean.getName()+"("+relation+")");

		// Set from checkBoxState on every bind, because a recycled row would otherwise keep the
		// checked state of the row it showed before.
		if (checkBoxState[position]) {
			holder.selectCheack.setChecked(true);
		}else {
			holder.selectCheack.setChecked(false);
		}

		// The tag records which position this checkbox now represents, so the row listener finds
		// the right array slot even after the view is recycled.
		holder.selectCheack.setTag(Integer.valueOf(position));

		if (isShare) {
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The clicked view is the row, whose tag is the Holder; the checkbox tag then
					// gives the position. The array slot and the checkbox are flipped together, so
					// tapping unchecked row 2 sets checkBoxState[2] to true and shows the box
					// checked.
					Holder jHolder = (Holder) v.getTag();
					CheckBox cb = jHolder.selectCheack;

					if (cb.isChecked()) {
						checkBoxState[(Integer) cb.getTag()] = false; 
						jHolder.selectCheack.setChecked(false);
					}
					else{
						checkBoxState[(Integer) cb.getTag()] = true; 
						jHolder.selectCheack.setChecked(true);
					}
				}
			});
		}
		return convertView; 
	}
	
	private static class Holder {
		
		public TextView hospitalName;
		public TextView testName;
		public TextView reports;
		public TextView date;
		public TextView patiantName;
		public CheckBox selectCheack;
		public CheckBox tempCheack;
		
	}
}

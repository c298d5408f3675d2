/*
 * Lists previously uploaded reports with type, name, upload date, report date and the person each
 * report is for. When constructed with the delete/share flag, rows show a selection checkbox. A
 * row tap then toggles both the static checkBoxState slot for that position and the bean's
 * selected flag, so the selection can be read either by index or from the beans. Rows are recycled
 * through a Holder tag, and every bind restores the checkbox from checkBoxState.
 */
package com.brinorix.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ElmeLin.HealthOnPhone.R;
import com.brinorix.beans.PreviousUploadsBean;

import java.util.ArrayList;

public class PreviousUploadsItemViewAdapter extends ArrayAdapter<PreviousUploadsBean> {
	
	/**
	 * Set once by the constructor; it decides both the checkbox visibility on inflation and
	 * whether row taps toggle selection.
	 */
	private boolean delete_share=false;
	ArrayList<PreviousUploadsBean> mlist;
	private LayoutInflater mInflater;
	PreviousUploadsBean bDetailsBean ;
	ProgressDialog progress;
	/**
	 * Static, so every instance shares one array; each constructor call replaces it with all-false
	 * entries sized to the list.
	 */
	public static boolean []checkBoxState;

	
	public PreviousUploadsItemViewAdapter(Context context, ArrayList<PreviousUploadsBean> objects,boolean sd) {
		// super gets only the layout and no items; count and rows come from mlist.
		super(context, R.layout.previous_uploads_adeptor_view);
		mlist = objects;
		
		mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		delete_share=sd;
		checkBoxState = new boolean[mlist.size()];
		
	}
	@Override
	public int getCount() {
		return mlist.size();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		
		bDetailsBean= mlist.get(position);
		
		Holder holder = null;
		if (convertView == null) {
			
			convertView = mInflater.inflate(R.layout.previous_uploads_adeptor_view, parent, false);
			holder = new Holder();
			holder.Report_Type_TextView=(TextView) convertView.findViewById(R.id.Report_Type_TextView);
			holder.Report_Name=(TextView) convertView.findViewById(R.id.report_name);
			holder.Uplode_Date_TextView=(TextView) convertView.findViewById(R.id.Uplode_Date_TextView);
			holder.Report_Date_TextView=(TextView) convertView.findViewById(R.id.Report_Date_TextView);
			holder.name=(TextView) convertView.findViewById(R.id.report_for);
			holder.selectCheack=(CheckBox) convertView.findViewById(R.id.share_delete_cheack);
			holder.tempCheack=(CheckBox) convertView.findViewById(R.id.tempcheak);
			if (delete_share) {
				holder.selectCheack.setVisibility(View.VISIBLE);
				holder.tempCheack.setVisibility(View.INVISIBLE);
			}
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		
		holder.Report_Type_TextView.setText(bDetailsBean.getReport_type());
		holder.Report_Name.setText(bDetailsBean.getReport_name());
		holder.Uplode_Date_TextView.setText(bDetailsBean.getTime_uploaded());
		holder.Report_Date_TextView.setText(bDetailsBean.getReport_date());
		// A relation equal to "null" in any case becomes "(Me)"; otherwise it is wrapped in
		// parentheses, so name "A" with relation "Son" reads "A(Son)".
		String relation=null;
		if(bDetailsBean.getRelation().equalsIgnoreCase("null"))
			relation="(Me)";
		else
			relation="("+bDetailsBean.getRelation()+")";
		holder.name.setText(bDetailsBean.getName()+""+relation);
		
		
		// Restored on every bind because a recycled row would otherwise keep the checkbox state of
		// the row it last showed.
		if (checkBoxState[position]) {
			holder.selectCheack.setChecked(true);
		}else {
			holder.selectCheack.setChecked(false);
		}
		
		// The position stored here is what the row listener reads to find both the array slot and
		// the bean.
		holder.selectCheack.setTag(Integer.valueOf(position));
		if(delete_share){
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Holder jHolder = (Holder) v.getTag();
				CheckBox cb = jHolder.selectCheack;
				// the checkbox tag holds the row position of the tapped item
				PreviousUploadsBean clickedBean = mlist.get((Integer) cb.getTag());

				// Example: tapping unchecked row 0 sets checkBoxState[0] to true, checks the box
				// and marks mlist.get(0) selected; a second tap clears all three. The array and
				// the bean flag stay in step only through this listener.
				if (cb.isChecked()) {
					checkBoxState[(Integer) cb.getTag()] = false; 
					jHolder.selectCheack.setChecked(false);
					clickedBean.setSelected(false);
				}
				else{
					checkBoxState[(Integer) cb.getTag()] = true; 
					jHolder.selectCheack.setChecked(true);
					clickedBean.setSelected(true);
				}
			}
		});
		}
		return convertView; 
	}
	
	private static class Holder {
		
		public TextView Report_Type_TextView;
		public TextView Report_Name;
		public TextView Uplode_Date_TextView;
		public TextView Report_Date_TextView;
		public TextView name;
		public CheckBox selectCheack;
		public CheckBox tempCheack;
	}
}

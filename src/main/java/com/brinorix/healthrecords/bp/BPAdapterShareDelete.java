/*
 * Lists blood pressure readings, one row per BPBean, with an optional checkbox for choosing rows
 * to share or delete. The choices live in the static cheackStatus array, indexed by position and
 * sized to the list when the adapter is built. The row's checkbox, its click listener and any
 * outside reader all see that same state.
 */
package com.brinorix.healthrecords.bp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ElmeLin.HealthOnPhone.R;

import java.util.ArrayList;

public class BPAdapterShareDelete extends BaseAdapter {
	public static final int EDIT = 0;
	public static final int DELETE = 1;
	Context mContext;
	ArrayList<BPBean> list;
	LayoutInflater inflator;
	/**
	 * Static, so building a new adapter replaces the array that any other class reads.
	 */
	public static boolean[] cheackStatus;
	boolean ShareDeleteFlag = false;
	View view;

	public BPAdapterShareDelete(Context context, ArrayList<BPBean> mlist, boolean flag) {
		mContext = context;
		inflator = LayoutInflater.from(mContext);
		list = mlist;
		ShareDeleteFlag = flag;
		cheackStatus = new boolean[list.size()];
	}
	
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		view = convertView;
		// Rows are recycled: a row is inflated and its ViewHolder stored as the tag only when
		// there is no view to reuse.
		if (view == null) {
			view = inflator.inflate(R.layout.bp_adeptor_view, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.systolic = (TextView) view.findViewById(R.id.systolic);
			holder.diastolic = (TextView) view.findViewById(R.id.diastolic);
			holder.heartBeat = (TextView) view.findViewById(R.id.heartbeat);
			holder.irregularHeratBeat = (TextView) view.findViewById(R.id.irregular_heart_beat);
			holder.Contextt = (TextView) view.findViewById(R.id.context);
			holder.mDate = (TextView) view.findViewById(R.id.date);
			holder.mTime = (TextView) view.findViewById(R.id.time);
			holder.mCheack = (CheckBox) view.findViewById(R.id.share_delete_cheack);
			holder.mTestCheack = (CheckBox) view.findViewById(R.id.tempcheak);
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final BPBean bean = list.get(position);
		holder.name.setText(bean.getName());
		// Systolic 120 shows as "120 mmhg", and pulse 72 shows as "72 /Minute".
		holder.systolic.setText(bean.getSystolic()+" "+"mmhg");
		holder.diastolic.setText(bean.getDiastolic()+" "+"mmhg");
		holder.heartBeat.setText(bean.getPulse()+" "+"/Minute");
		holder.irregularHeratBeat.setText(bean.getIrregular_heart_beat());
		holder.Contextt.setText(bean.getContext());
		holder.mDate.setText(bean.getBPdate());
		holder.mTime.setText(bean.getBPtime());
		
		// Only a true flag changes visibility; otherwise the checkboxes keep the layout's own
		// settings.
		if (ShareDeleteFlag) {
			holder.mCheack.setVisibility(View.VISIBLE);
			holder.mTestCheack.setVisibility(View.INVISIBLE);
			
		}
		// Set from the array every time, since a reused row still shows the previous row's check.
		if(cheackStatus[position]){
			holder.mCheack.setChecked(true);
		}else{
			holder.mCheack.setChecked(false);
		}
		// The position tag lets the click listener find which entry of cheackStatus to flip.
		holder.mCheack.setTag(position);

		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener sits on the whole row, whose tag is the holder, so a tap anywhere
				// on it toggles both the array entry and the checkbox.
				ViewHolder jHolder = (ViewHolder) v.getTag();
				CheckBox cb = jHolder.mCheack;
				if (cb.isChecked()) {
					cheackStatus[(Integer) cb.getTag()] = false;
					jHolder.mCheack.setChecked(false);
				} else {
					cheackStatus[(Integer) cb.getTag()] = true;
					jHolder.mCheack.setChecked(true);
				}
			}
		});
		return view;
	}
	
	
	public class ViewHolder {
		 public  TextView name,systolic, diastolic,heartBeat,irregularHeratBeat,Contextt,mDate,mTime;
        public CheckBox mCheack,mTestCheack;

	}
}

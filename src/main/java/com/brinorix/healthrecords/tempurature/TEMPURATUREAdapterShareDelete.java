/*
 * Binds a list of temperature records to rows that show name, value with unit, date and time, plus
 * a checkbox whose checked state is kept per position in the static cheackStatus array. The
 * constructor sizes that array to the list, so the list must not grow afterwards or getView would
 * index past it. getView reuses rows through a ViewHolder stored as the row's tag and restores
 * each checkbox from cheackStatus. It also stores the position on the checkbox, so the row click
 * listener can write the toggled state back to the right slot.
 */
package com.brinorix.healthrecords.tempurature;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ElmeLin.HealthOnPhone.R;

import java.util.ArrayList;

public class TEMPURATUREAdapterShareDelete extends BaseAdapter {
	Context mContext;
	ArrayList<TEMPURATUREBean> list;
	View view;
	ViewHolder mHolder;
	/**
	 * When true, getView shows the share/delete checkbox and hides the other one; when false, the
	 * row keeps whatever visibility it already had.
	 */
	boolean ShareDeleteFlag = false;
	/**
	 * Holds one entry per list position, true when that row is checked; being static, it is shared
	 * by every instance and replaced by each new adapter.
	 */
	public static boolean cheackStatus[];
	LayoutInflater inflator;
	public static final int EDIT = 0;
	public static final int DELETE = 1;
	
	
	public TEMPURATUREAdapterShareDelete(Context context, ArrayList<TEMPURATUREBean> mlist, boolean flag) {
		this.mContext = context;
		inflator = LayoutInflater.from(mContext);
		this.list = mlist;
		this.ShareDeleteFlag = flag;
		cheackStatus = new boolean[list.size()];
		
		
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int i, View view, ViewGroup parent) {
		 this.view = view;
		// A recycled row already carries its ViewHolder as its tag, so only a freshly inflated row
		// needs the findViewById lookups.
		if (this.view == null) {
			this.view = inflator.inflate(R.layout.temp_adeptor_view, parent ,false);
			mHolder = new ViewHolder();
			mHolder.name = (TextView)this.view.findViewById(R.id.name);
			mHolder.tempurature = (TextView)this.view.findViewById(R.id.tempurature);
			mHolder.mDate = (TextView)this.view.findViewById(R.id.date);
			mHolder.mTime = (TextView)this.view.findViewById(R.id.time);
			mHolder.mCheack = (CheckBox)this.view.findViewById(R.id.share_delete_cheack);
			mHolder.mTestCheack = (CheckBox)this.view.findViewById(R.id.tempcheak);
			this.view.setTag(mHolder);
		}else {
			mHolder = (ViewHolder) this.view.getTag();
		}
		
		TEMPURATUREBean bean = list.get(i);
		mHolder.name.setText(bean.getName());
		mHolder.tempurature.setText(bean.getValue()+" "+ bean.getUnit());
		mHolder.mDate.setText(bean.getTempdate());
		mHolder.mTime.setText(bean.getTemptime());
		
		if (ShareDeleteFlag) {
			mHolder.mCheack.setVisibility(View.VISIBLE);
			mHolder.mTestCheack.setVisibility(View.INVISIBLE);
		}
		
			// The checkbox is set from cheackStatus in both cases because a recycled row may still
			// show the previous position's state.
			if (cheackStatus[ i]) {
				mHolder.mCheack.setChecked(true);
			}else {
				mHolder.mCheack.setChecked(false);
			}
			// onClick uses this position tag as the index into cheackStatus.
			mHolder.mCheack.setTag(i);
		
		
		// tapping the row toggles its checkbox and remembers the state by position
		this.view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// v is the row view, whose tag is the ViewHolder set above. Flipping the array
				// entry and the checkbox together keeps them in step: a row at position 3 shown
				// checked becomes unchecked, and cheackStatus[3] becomes false.
				ViewHolder jHolder = (ViewHolder) v.getTag();
				CheckBox cb = jHolder.mCheack;
				if (cb.isChecked()) {
					cheackStatus[(Integer) cb.getTag()]=false;
					jHolder.mCheack.setChecked(false);
					
				}else {
					cheackStatus[(Integer) cb.getTag()]=true;
					jHolder.mCheack.setChecked(true);
				}
				
			}});
		
		return this.view;
	}
	public class ViewHolder {
		public TextView name, tempurature,mDate,mTime;
		public CheckBox mCheack;
		public CheckBox mTestCheack;
	}
}

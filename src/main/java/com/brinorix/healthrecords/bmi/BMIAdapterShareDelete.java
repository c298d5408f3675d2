/*
 * Binds BMIBean records to rows that show name, weight and height with their units, BMI, date and
 * time, plus a checkbox for selecting the record. Selection lives in the static cheackStatus
 * array, one flag per position. getView reads it to set each checkbox and a row click toggles it,
 * and it is public, so code outside the adapter can read it.
 */
package com.brinorix.healthrecords.bmi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ElmeLin.HealthOnPhone.R;

import java.util.ArrayList;

public class BMIAdapterShareDelete extends BaseAdapter {
	Context mContext;
	ViewHolder mHolder;
	LayoutInflater inflator;
	View view;
	ArrayList<BMIBean> list;
	/**
	 * Sized once from the list in the constructor and replaced by each new adapter; it lines up
	 * with the list only while the list keeps that size.
	 */
	public static boolean[] cheackStatus;
	/**
	 * When true, the selection checkbox is shown and the other is made invisible; when false,
	 * their visibility is left as the layout has it.
	 */
	boolean ShareDeleteFlag = false;
	public static final int EDIT = 0;
	public static final int DELETE = 1;

	public BMIAdapterShareDelete(Context context, ArrayList<BMIBean> mlist,
			boolean flag) {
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
		view = convertView;
		// A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
		// run once per inflated row.
		if (view == null) {
			view = inflator.inflate(R.layout.bmi_adeptor_view, parent, false);
			mHolder = new ViewHolder();

			mHolder.name = (TextView) view.findViewById(R.id.name);
			mHolder.weight = (TextView) view.findViewById(R.id.weight);
			mHolder.height = (TextView) view.findViewById(R.id.height);
			mHolder.mDate = (TextView) view.findViewById(R.id.date);
			mHolder.mTime = (TextView) view.findViewById(R.id.time);
			mHolder.bmi = (TextView) view.findViewById(R.id.bmi);
			mHolder.mCheack = (CheckBox) view
					.findViewById(R.id.share_delete_cheack);
			mHolder.mTestCheack = (CheckBox) view.findViewById(R.id.tempcheak);

			view.setTag(mHolder);
		} else {

			mHolder = (ViewHolder) view.getTag();
		}

		BMIBean bean = list.get(position);

		mHolder.name.setText(bean.getName());
		mHolder.weight.setText(bean.getWeight()+" "+bean.getW_unit());
		mHolder.height.setText(bean.getHeight()+" "+bean.getH_unit());
		mHolder.bmi.setText(bean.getBmi());
		mHolder.mDate.setText(bean.getBmiDate());
		mHolder.mTime.setText(bean.getBmiTime());
		if (ShareDeleteFlag) {
			mHolder.mCheack.setVisibility(View.VISIBLE);
			mHolder.mTestCheack.setVisibility(View.INVISIBLE);
		}
		if (cheackStatus[position]) {
			mHolder.mCheack.setChecked(true);
		} else {

			mHolder.mCheack.setChecked(false);
		}
		// The checkbox tag is reset on every bind, so a click on a recycled row toggles the flag
		// for the position the row now shows.
		mHolder.mCheack.setTag(position);

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The clicked view is the row itself, whose tag is the holder set above.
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

		public TextView name, weight, height, mDate, bmi, mTime;
		public CheckBox mCheack, mTestCheack;
	}

}

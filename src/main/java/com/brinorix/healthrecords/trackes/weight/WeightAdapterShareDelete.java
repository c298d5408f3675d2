/*
 * Shows weight records in a list whose rows each carry a checkbox, recording ticks by row position
 * in a static array. The constructor sizes that array to the list. getView fills a row from its
 * WeightBean and sets the checkbox from the array. A click on the row flips both the array entry
 * and the checkbox, so other code can read the ticks through cheackStatus.
 */
package com.brinorix.healthrecords.trackes.weight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ElmeLin.HealthOnPhone.R;

import java.util.ArrayList;

/**
 * List adapter for weight records where each row carries a checkbox; selections are kept by row
 * position, not by record.
 */
public class WeightAdapterShareDelete extends BaseAdapter {

	/**
	 * Static, so every instance shares it and a new adapter replaces the previous selection. It is
	 * sized once in the constructor.
	 */
	public static boolean[] cheackStatus;
	/**
	 * When true, getView shows the share/delete checkbox and hides the tempcheak box. When false,
	 * both keep the visibility the layout gives them.
	 */
	boolean ShareDeleteFlag = false;
	Context mContext;
	LayoutInflater inflator;
	ArrayList<WeightBean> list;

	View view;

	public WeightAdapterShareDelete(Context context, ArrayList<WeightBean> mlist, boolean flag) {
		mContext = context;
		inflator = LayoutInflater.from(mContext);
		list = mlist;
		ShareDeleteFlag = flag;
		// A new array starts with every entry false, so building an adapter clears the ticks of
		// any earlier one.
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

	/**
	 * Reassigned on each getView call to the holder of the row being bound.
	 */
	ViewHolder mHolder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		view = convertView;
		if (view == null) {
			view = inflator.inflate(R.layout.weight_adeptor_view, parent, false);
			mHolder = new ViewHolder();
			mHolder.name = (TextView) view.findViewById(R.id.name);
			mHolder.weight = (TextView) view.findViewById(R.id.weight);
			mHolder.comment = (TextView) view.findViewById(R.id.comment);
			mHolder.mDate = (TextView) view.findViewById(R.id.date);
			mHolder.mTime = (TextView) view.findViewById(R.id.time);
			mHolder.mCheack = (CheckBox) view.findViewById(R.id.share_delete_cheack);
			mHolder.mTestCheack = (CheckBox) view.findViewById(R.id.tempcheak);
			view.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) view.getTag();
		}
		WeightBean bean = list.get(position);
		mHolder.name.setText(bean.getName());
		mHolder.weight.setText(bean.getWeight() + " " + bean.getW_unit());
		mHolder.comment.setText(bean.getComment());
		mHolder.mDate.setText(bean.getWeightDate());
		mHolder.mTime.setText(bean.getWeightTime());
		// Only the true case changes visibility; there is no branch that restores it.
		if (ShareDeleteFlag) {
			mHolder.mCheack.setVisibility(View.VISIBLE);
			mHolder.mTestCheack.setVisibility(View.INVISIBLE);
		}
		// Set on every bind because recycled views carry the checked state of the row they
		// showed before.
		if (cheackStatus[position]) {
			mHolder.mCheack.setChecked(true);
		} else {
			mHolder.mCheack.setChecked(false);
		}
		// The checkbox carries the position it shows now. The row's click listener therefore flips
		// the entry for that row even after the view has been recycled from another position.
		mHolder.mCheack.setTag(position);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The row view's tag is its ViewHolder, set when the row was inflated; the
				// position comes from the checkbox's tag.
				ViewHolder jHolder = (ViewHolder) v.getTag();
				CheckBox cb = jHolder.mCheack;
				// The array and the checkbox change together. For example, a checked row at
				// position 3 sets cheackStatus[3] to false and unticks its box.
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
		public TextView name;
		public TextView weight;
		public TextView comment;
		public TextView mDate;
		public TextView mTime;
		public CheckBox mCheack;
		public CheckBox mTestCheack;
	}

}

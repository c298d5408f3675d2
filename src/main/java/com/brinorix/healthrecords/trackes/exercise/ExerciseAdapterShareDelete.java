/*
 * Binds a list of ExerciseBean records to rows that show name, activity, duration, distance,
 * calories, date and time, each with a checkbox for picking rows to share or delete. Selection
 * lives in the static cheackStatus array, indexed by list position, which the constructor replaces
 * with one all-false slot per record. getView restores each recycled row's checkbox from that
 * array, and a click on a row flips both the array slot and the checkbox.
 */
package com.brinorix.healthrecords.trackes.exercise;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ElmeLin.HealthOnPhone.R;

import java.util.ArrayList;

public class ExerciseAdapterShareDelete extends BaseAdapter {

	public static final int EDIT = 0;
	public static final int DELETE = 1;

	/**
	 * Static, so every adapter instance and any other caller read the same array; creating a new
	 * adapter clears all selections, and the array's length is fixed at the size of the list
	 * passed to that constructor.
	 */
	public static boolean[] cheackStatus;
	/**
	 * When true, getView shows the selection checkbox and hides the placeholder checkbox.
	 */
	boolean ShareDeleteFlag = false;
	Context mContext;
	LayoutInflater inflator;
	ArrayList<ExerciseBean> list;
	
	View view;
	

	public ExerciseAdapterShareDelete(Context context,
			ArrayList<ExerciseBean> mlist, boolean flag) {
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
	
	ViewHolder mHolder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		view = convertView;
		// On first use the child views are looked up once and cached in a ViewHolder; a recycled
		// convertView already carries its holder as the tag.
		if (view == null) {
			view = inflator.inflate(R.layout.exercise_adeptor_view, parent, false);
			mHolder = new ViewHolder();
			mHolder.name = (TextView) view.findViewById(R.id.name);
			mHolder.activity = (TextView) view.findViewById(R.id.activity);
			mHolder.duration = (TextView) view.findViewById(R.id.duration);
			mHolder.distance = (TextView) view.findViewById(R.id.distance);
			mHolder.caloriesBurned = (TextView) view.findViewById(R.id.calories_burned);
			mHolder.mDate = (TextView) view.findViewById(R.id.date);
			mHolder.mTime = (TextView) view.findViewById(R.id.time);
			mHolder.mCheack = (CheckBox) view.findViewById(R.id.share_delete_cheack);
			mHolder.mTestCheack = (CheckBox) view.findViewById(R.id.tempcheak);
			view.setTag(mHolder);
		}else {
			mHolder = (ViewHolder) view.getTag();
		} 
		ExerciseBean bean = list.get(position);
		mHolder.name.setText(bean.getName());
		mHolder.activity.setText(bean.getmActivity());
		mHolder.duration.setText(bean.getDuration()+" "+bean.getDur_unit());
		mHolder.distance.setText(bean.getDistance()+" "+bean.getDis_unit());
		mHolder.caloriesBurned.setText(bean.getCalories_burned());
		mHolder.mDate.setText(bean.getExerDate());
		mHolder.mTime.setText(bean.getExerTime());
		if (ShareDeleteFlag) {
			mHolder.mCheack.setVisibility(View.VISIBLE);
			mHolder.mTestCheack.setVisibility(View.INVISIBLE);
		}
		// Rows are recycled, so the checked state is set both ways from cheackStatus; otherwise a
		// reused row would keep the tick of the position it showed before.
		if (cheackStatus[position]) {
			mHolder.mCheack.setChecked(true);
		}else {
			mHolder.mCheack.setChecked(false);
		}
		// The checkbox's tag carries the position so the click handler, which only receives the
		// row view, knows which cheackStatus slot to flip.
		mHolder.mCheack.setTag(position);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// v is the row, whose tag is its ViewHolder; a click on an unchecked row sets both
				// the slot and the box to true, and a second click clears them.
				ViewHolder jHolder = (ViewHolder) v.getTag();
				CheckBox cb=jHolder.mCheack;
				if (cb.isChecked()) {
					cheackStatus[(Integer)cb.getTag()] = false;
					jHolder.mCheack.setChecked(false);
				} else {
					cheackStatus[(Integer)cb.getTag()] = true;
					jHolder.mCheack.setChecked(true);
				}
				
			}
		});
		return view;
	}
	public class ViewHolder {
		public TextView name;
        public TextView activity;
        public TextView duration;
        public TextView distance;
        public TextView caloriesBurned;
        public TextView mDate;
        public TextView mTime;
        public CheckBox mCheack;
        public CheckBox mTestCheack;
       
    }
	
}

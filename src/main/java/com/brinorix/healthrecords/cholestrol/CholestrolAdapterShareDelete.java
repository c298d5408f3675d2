/*
 * Binds a list of CholestrolBean readings to rows that show the name, the four values with their
 * unit, the date and the time. It tracks which rows are selected in the static cheackStatus array.
 * When the adapter is built with the flag set, each row shows its selection checkbox and hides the
 * other checkbox. Tapping a row flips both its checkbox and its array entry, finding them through
 * the row's tags.
 */
package com.brinorix.healthrecords.cholestrol;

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

/**
 * Row adapter for cholesterol readings, with optional checkboxes for picking rows to share or
 * delete.
 */
public class CholestrolAdapterShareDelete extends BaseAdapter {
	Context mContext;
	ArrayList<CholestrolBean> list;
	LayoutInflater inflator;
	/**
	 * Static and indexed by row position. Each new adapter replaces it with one sized to its own
	 * list, which resets all selections.
	 */
	public static boolean[] cheackStatus;
	/**
	 * When false, both checkboxes keep the visibility the layout gives them.
	 */
	boolean ShareDeleteFlag = false;
	View view;

	public CholestrolAdapterShareDelete(Context context, ArrayList<CholestrolBean> mlist, boolean flag) {
		mContext = context;
		inflator = LayoutInflater.from(mContext);
		list = mlist;
		ShareDeleteFlag = flag;
		// Positions index this array, so the list must keep the size it had here.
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
		if (view == null) {
			view = inflator.inflate(R.layout.cholestrol_adeptor_view, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.ldl = (TextView) view.findViewById(R.id.ldl);
			holder.hdl = (TextView) view.findViewById(R.id.hdl);
			holder.tg = (TextView) view.findViewById(R.id.tg);
			holder.tc = (TextView) view.findViewById(R.id.tc);
			holder.mDate = (TextView) view.findViewById(R.id.date);
			holder.mTime = (TextView) view.findViewById(R.id.time);
			holder.mCheack = (CheckBox) view.findViewById(R.id.share_delete_cheack);
			holder.mTestCheack = (CheckBox) view.findViewById(R.id.tempcheak);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final CholestrolBean bean = list.get(position);
		holder.name.setText(bean.getName());
		holder.ldl.setText("LDL " + bean.getLdl() + " " + bean.getUnit());
		holder.hdl.setText("HDL " + bean.getHdl() + " " + bean.getUnit());
		holder.tg.setText("Triglycerides " + bean.getTg() + " " + bean.getUnit());
		holder.tc.setText("Total " + bean.getTc() + " " + bean.getUnit());
		holder.mDate.setText(bean.getColDate());
		holder.mTime.setText(bean.getColTime());

		if (ShareDeleteFlag) {
			holder.mCheack.setVisibility(View.VISIBLE);
			holder.mTestCheack.setVisibility(View.INVISIBLE);
		}
		// Restored on every bind because a recycled row still carries the previous row's state.
		holder.mCheack.setChecked(cheackStatus[position]);
		// Storing the position on the checkbox makes the click handler update the row currently
		// bound to this recycled view, not the row it was first inflated for.
		holder.mCheack.setTag(position);

		// A new listener is set on each bind. It reads the holder and position from tags instead
		// of capturing them.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewHolder jHolder = (ViewHolder) v.getTag();
				CheckBox cb = jHolder.mCheack;
				// If row 2 is checked, a tap sets cheackStatus[2] to false and unchecks the box. A
				// second tap sets both back to true.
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
		public TextView name, ldl, hdl, tg, tc, mDate, mTime;
		public CheckBox mCheack, mTestCheack;
	}
}

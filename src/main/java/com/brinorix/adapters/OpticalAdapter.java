/*
 * Lists optical records from the given list, reusing recycled rows through a holder, and in share
 * mode lets the user tick rows by tapping them. Ticks live in the static checkBoxState array,
 * indexed by row position and sized when the adapter is built. The box shown on a row is always
 * set from that array, not from the recycled view's old state. Since the array is public and
 * static, other code can read it to learn which rows are chosen.
 */
package com.brinorix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ElmeLin.HealthOnPhone.R;
import com.brinorix.beans.opticalBean;

import java.util.ArrayList;

/**
 * The optical records: center, date and person. In share mode a tap on a row ticks it.
 */
public class OpticalAdapter extends ArrayAdapter<opticalBean> {
	ArrayList<opticalBean> mlist;
	private LayoutInflater mInflater;
	/**
	 * Fixed for each adapter; it decides both whether the checkbox is visible and whether rows
	 * react to taps.
	 */
	public boolean isShare;
	/**
	 * Per-row selection, indexed by position; each new adapter replaces it.
	 */
	public static boolean[] checkBoxState;

	public OpticalAdapter(Context context, ArrayList<opticalBean> opticalList, boolean share) {
		super(context, R.layout.optical_item_view);
		mlist = opticalList;
		mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		isShare = share;
		// Starts all false, so building a new adapter clears any earlier selection.
		checkBoxState = new boolean[mlist.size()];
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		opticalBean bean = mlist.get(position);
		Holder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.optical_item_view, parent, false);
			holder = new Holder();
			holder.centerName = (TextView) convertView.findViewById(R.id.center_name);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.patiantName = (TextView) convertView.findViewById(R.id.report_for);
			holder.selectCheack = (CheckBox) convertView.findViewById(R.id.share_delete_cheack);
			// Only rows inflated in share mode make the box visible; otherwise the layout's own
			// visibility applies.
			if (isShare) {
				holder.selectCheack.setVisibility(View.VISIBLE);
			}
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.centerName.setText(bean.getCenter_name());
		holder.date.setText(bean.getOptical_date());
		String relation = bean.getRelation();
		// The text "null" (in any case) is shown as "Me", so such a row reads like "name(Me)".
		if (relation.equalsIgnoreCase("null"))
			relation = "Me";
		holder.patiantName.setText(bean.getName() + "(" + relation + ")");

		// Set from the array each time because a recycled view may still show another row's tick;
		// the position stored on the box tells the click handler which slot to flip.
		holder.selectCheack.setChecked(checkBoxState[position]);
		holder.selectCheack.setTag(Integer.valueOf(position));

		if (isShare) {
			// Each tap flips the slot and the box together: tapping row 2 twice turns
			// checkBoxState[2] true and then false again.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox cb = ((Holder) v.getTag()).selectCheack;
					int row = (Integer) cb.getTag();
					checkBoxState[row] = !checkBoxState[row];
					cb.setChecked(checkBoxState[row]);
				}
			});
		}
		return convertView;
	}

	private static class Holder {
		public TextView centerName;
		public TextView date;
		public TextView patiantName;
		public CheckBox selectCheack;
	}
}

package com.brinorix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ElmeLin.HealthOnPhone.R;
import com.brinorix.beans.PreviousUploadsBean;

import java.util.ArrayList;

/**
 * The filter popup's rows: each report type found in the uploads once, with a box to tick. The
 * choice lives in the static arrays, so it is still there when the popup opens again, until the
 * caller sets checkBoxState to null (a fresh list).
 */
public class SortTypeItemViewAdapter extends BaseAdapter {

	/** Per-row tick, indexed like the rows. Null until an adapter is built for a fresh list. */
	public static boolean[] checkBoxState;
	/** The ticked row's report type, or "null" for a row that is not ticked. */
	public static String[] reportTypes;
	/** 0 sorts by upload date, 1 by report date, -1 neither. */
	public static int SORT_DATE = -1;

	ArrayList<String> types = new ArrayList<String>();
	private LayoutInflater mInflater;

	public SortTypeItemViewAdapter(Context context, ArrayList<PreviousUploadsBean> list) {
		mInflater = LayoutInflater.from(context);
		// Each type once, ignoring case as the filter does; blank types have nothing to show.
		for (PreviousUploadsBean bean : list) {
			String type = bean.getReport_type().trim();
			if (type.length() == 0) {
				continue;
			}
			boolean known = false;
			for (String t : types) {
				if (t.equalsIgnoreCase(type)) {
					known = true;
				}
			}
			if (!known) {
				types.add(type);
			}
		}
		if (checkBoxState == null || checkBoxState.length != types.size()) {
			checkBoxState = new boolean[types.size()];
			reportTypes = new String[types.size()];
			for (int i = 0; i < reportTypes.length; i++) {
				reportTypes[i] = "null";
			}
		}
	}

	@Override
	public int getCount() {
		return types.size();
	}

	@Override
	public Object getItem(int position) {
		return types.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.sort_type_item, parent, false);
		}
		TextView typeName = (TextView) convertView.findViewById(R.id.type_name);
		final CheckBox typeCheack = (CheckBox) convertView.findViewById(R.id.type_cheack);
		typeName.setText(types.get(position));
		typeCheack.setChecked(checkBoxState[position]);

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkBoxState[position] = !checkBoxState[position];
				reportTypes[position] = checkBoxState[position] ? types.get(position) : "null";
				typeCheack.setChecked(checkBoxState[position]);
			}
		});
		return convertView;
	}
}

package com.brinorix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ElmeLin.HealthOnPhone.R;
import com.brinorix.beans.TimeLineModel;

import java.util.ArrayList;

/**
 * The timeline list: a row a record with its kind, date, person and main values. It reads the
 * very list it is given, so sorting that list and calling notifyDataSetChanged reorders the rows.
 */
public class TimeLineNewAdapter extends ArrayAdapter<TimeLineModel> {

	ArrayList<TimeLineModel> mlist;
	private LayoutInflater mInflater;
	/** The timeline has no share mode; the flag is taken as the other list adapters take it. */
	public boolean isShare;

	public TimeLineNewAdapter(Context context, ArrayList<TimeLineModel> list, boolean share) {
		super(context, R.layout.timeline_row);
		mlist = list;
		isShare = share;
		mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public TimeLineModel getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TimeLineModel model = mlist.get(position);
		Holder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.timeline_row, parent, false);
			holder = new Holder();
			holder.kind = (TextView) convertView.findViewById(R.id.timeline_kind);
			holder.date = (TextView) convertView.findViewById(R.id.timeline_date);
			holder.person = (TextView) convertView.findViewById(R.id.timeline_person);
			holder.values = (TextView) convertView.findViewById(R.id.timeline_values);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.kind.setText(model.getKind());
		holder.date.setText(model.getDate());
		holder.person.setText(model.getName());
		holder.values.setText(model.getValues());
		return convertView;
	}

	private static class Holder {
		public TextView kind;
		public TextView date;
		public TextView person;
		public TextView values;
	}
}

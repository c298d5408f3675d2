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
 * The timeline's detail list: a row a record with its kind, date and time, person, main values and
 * note. A lab receipt or optical record says that a tap opens it.
 */
public class TimeLineAdapter extends ArrayAdapter<TimeLineModel> {

	ArrayList<TimeLineModel> mlist;
	private LayoutInflater mInflater;
	/** The timeline has no share mode; the flag is taken as the other list adapters take it. */
	public boolean isShare;

	public TimeLineAdapter(Context context, ArrayList<TimeLineModel> list, boolean share) {
		super(context, R.layout.timeline_detail_row);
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
			convertView = mInflater.inflate(R.layout.timeline_detail_row, parent, false);
			holder = new Holder();
			holder.kind = (TextView) convertView.findViewById(R.id.timeline_kind);
			holder.date = (TextView) convertView.findViewById(R.id.timeline_date);
			holder.person = (TextView) convertView.findViewById(R.id.timeline_person);
			holder.values = (TextView) convertView.findViewById(R.id.timeline_values);
			holder.comment = (TextView) convertView.findViewById(R.id.timeline_comment);
			holder.open = (TextView) convertView.findViewById(R.id.timeline_open);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.kind.setText(model.getKind());
		String date = model.getDate();
		if (model.getTime() != null && !model.getTime().equals("")) {
			date += " " + model.getTime();
		}
		holder.date.setText(date);
		holder.person.setText(model.getName());
		holder.values.setText(model.getValues());
		holder.comment.setText(model.getComment());
		holder.comment.setVisibility(model.getComment() == null || model.getComment().equals("") ? View.GONE
				: View.VISIBLE);
		// TimeLineDetailFragment opens these two on a tap
		if (model.getType() == TimeLineModel.LAB || model.getType() == TimeLineModel.OPTICAL) {
			holder.open.setVisibility(View.VISIBLE);
		} else {
			holder.open.setVisibility(View.GONE);
		}
		return convertView;
	}

	private static class Holder {
		public TextView kind;
		public TextView date;
		public TextView person;
		public TextView values;
		public TextView comment;
		public TextView open;
	}
}

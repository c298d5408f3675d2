/*
 * Displays notifications from the list passed to the constructor, one row each with title, message
 * and timestamp. Rows are recycled through a ViewHolder kept as the view tag. Every bind
 * overwrites all three texts, so nothing from a reused row stays on screen.
 */
package com.brinorix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ElmeLin.HealthOnPhone.R;
import com.brinorix.beans.NotificationBean;

import java.util.ArrayList;

public class NotificationAdapter extends BaseAdapter {

	private ArrayList<NotificationBean> list;

	Context mContext;
	ViewHolder mHolder;

	LayoutInflater inflator;

	View view;

	public NotificationAdapter(Context context, ArrayList<NotificationBean> object) {
		mContext = context;
		inflator = LayoutInflater.from(mContext);
		list = object;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		// No item or id is exposed; callers read the list they passed to the constructor by
		// position.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		view = convertView;
		if (view == null) {
			view = inflator.inflate(R.layout.notification_view, parent, false);
			mHolder = new ViewHolder();
			mHolder.head = (TextView) view.findViewById(R.id.heading);
			mHolder.detail = (TextView) view.findViewById(R.id.notificationtext);
			mHolder.notificationtime = (TextView) view.findViewById(R.id.notificationtime);
			view.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) view.getTag();
		}
		
		// The position indexes the constructor's list directly, so that list must not shrink
		// without notifyDataSetChanged, or get would go out of range.
		mHolder.head.setText(list.get(position).getTitle());
		mHolder.detail.setText(list.get(position).getMessage());
		mHolder.notificationtime.setText(list.get(position).getTimestamp());
		

		return view;
	}

	public class ViewHolder {
		public TextView head;
		public TextView detail;
		public TextView notificationtime;
	}
}

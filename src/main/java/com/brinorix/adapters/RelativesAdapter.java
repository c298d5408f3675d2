/*
 * Shows the shared relatives list from AppConstant as rows with an initial-letter tile, name,
 * relation, and edit and delete icons. Taps on those icons go by position to the fragment's
 * listener. The tile background is picked from the colors string array using the name's first
 * letter. For the row whose user id matches the active user, the delete icon and its separator
 * line are hidden; other rows show them. Rows are recycled through a ViewHolder tag.
 */
package com.brinorix.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ElmeLin.HealthOnPhone.R;
import com.brinorix.beans.RelativeBean;
import com.brinorix.fragments.RelativesFragment;
import com.brinorix.helper.AppConstant;
import com.brinorix.helper.Utill;
import com.brinorix.imageslide.HOPApllication;

import java.util.ArrayList;

public class RelativesAdapter extends BaseAdapter {

	public final static int EDIT = 0;
	public final static int DELETE = 1;

	Context mContext;
	ArrayList<RelativeBean> list;
	RelativesFragment.EditDeleteRelativeClickListener editDelListener;
	String[] allColors;

	public RelativesAdapter(Context context, RelativesFragment.EditDeleteRelativeClickListener lis) {
		mContext = context;
		inflator = LayoutInflater.from(mContext);
		// Count and row data come from this kept reference, while the user-id check in getView
		// queries AppConstant again, so both must refer to the same list for positions to line up.
		list = AppConstant.getRelativesList();
		editDelListener = lis;
		// Color strings from resources, parsed by Color.parseColor when each row is bound.
		allColors = context.getResources().getStringArray(R.array.colors);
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

	ViewHolder mHolder;

	LayoutInflater inflator;

	View view;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		view = convertView;
		if (view == null) {
			view = inflator.inflate(R.layout.relative_item, parent, false);
			mHolder = new ViewHolder();
			mHolder.character = (TextView) view.findViewById(R.id.character);
			mHolder.relation = (TextView) view.findViewById(R.id.relation);
			mHolder.edit = (ImageView) view.findViewById(R.id.edit);
			mHolder.delete = (ImageView) view.findViewById(R.id.delete);
			mHolder.name = (TextView) view.findViewById(R.id.name);
			mHolder.line1 = (View) view.findViewById(R.id.line1);
			mHolder.line2 = (View) view.findViewById(R.id.line2);

			view.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) view.getTag();
		}

		// listeners are rebound on every call so recycled rows act on their current position
		mHolder.edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editDelListener.onClickEdit(position);
			}
		});

		mHolder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				editDelListener.onClickDelete(position);
			}
		});

		RelativeBean bean = list.get(position);

		String name = bean.getName();

		// The name must have at least one character: charAt(0) sits outside the try, so an empty
		// name throws here instead of being caught.
		Character firstLetter = name.charAt(0);
		try {
			mHolder.character.setText("" + Character.toUpperCase(firstLetter));

			// The lowercase letter's alphabet index minus one selects the color string. Any
			// exception from the lookup or the parse is printed and skipped, leaving the letter
			// set and the background unchanged.
			mHolder.character.setBackgroundColor(Color.parseColor(allColors[Utill.getAlphabetIndex(Character.toLowerCase(firstLetter)) - 1]));
		} catch (Exception e) {
			e.printStackTrace();
		}

		mHolder.name.setText(name);
		mHolder.relation.setText(bean.getRelation());

		Log.e("active", HOPApllication.getActiveUser().getUserId());
		Log.e("pos rel ", AppConstant.getRelativesList().get(position).getUser_id());

		// The user ids are compared ignoring case. A match hides the first separator and the
		// delete icon, so that entry offers no delete in this list.
		if (HOPApllication.getActiveUser().getUserId().equalsIgnoreCase(AppConstant.getRelativesList().get(position).getUser_id())) {
			mHolder.line1.setVisibility(View.GONE);
			mHolder.delete.setVisibility(View.GONE);
		} else {
			mHolder.line1.setVisibility(View.VISIBLE);
			mHolder.line2.setVisibility(View.VISIBLE);
			mHolder.delete.setVisibility(View.VISIBLE);
			mHolder.edit.setVisibility(View.VISIBLE);
		}

		return view;
	}

	public class ViewHolder {

		public TextView character;
		public TextView name;
		public TextView relation;
		ImageView edit;
		ImageView delete;
		View line1;
		View line2;
	}

}

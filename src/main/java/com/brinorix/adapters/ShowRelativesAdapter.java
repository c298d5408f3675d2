/*
 * Read-only form of the relatives list: each row shows an initial-letter tile colored from the
 * colors array, plus the name and the relation, with no click handling. Data comes from the
 * AppConstant relatives list reference taken in the constructor. Rows are recycled through a
 * ViewHolder tag, and every bind rewrites all three texts.
 */
package com.brinorix.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ElmeLin.HealthOnPhone.R;
import com.brinorix.beans.RelativeBean;
import com.brinorix.helper.AppConstant;
import com.brinorix.helper.Utill;

import java.util.ArrayList;

public class ShowRelativesAdapter extends BaseAdapter {

	public final static int EDIT = 0;
	public final static int DELETE = 1;

	Context mContext;
	ArrayList<RelativeBean> list;
	String[] allColors;

	public ShowRelativesAdapter(Context context) {
		mContext = context;
		inflator = LayoutInflater.from(mContext);
		// The adapter keeps this list reference and reads it for both the count and each row.
		list = AppConstant.getRelativesList();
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
			view = inflator.inflate(R.layout.relative_show_item, parent, false);
			mHolder = new ViewHolder();
			mHolder.character = (TextView) view.findViewById(R.id.character);
			mHolder.relation = (TextView) view.findViewById(R.id.relation);
			mHolder.name = (TextView) view.findViewById(R.id.name);
			view.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) view.getTag();
		}

		RelativeBean bean = list.get(position);

		String name = bean.getName();

		// The first letter drives both the uppercased tile text and the color choice; the name
		// must be non-empty, because charAt(0) runs outside the try.
		Character firstLetter = name.charAt(0);
		try {
			mHolder.character.setText("" + Character.toUpperCase(firstLetter));

			// The lowercase letter's alphabet index minus one indexes allColors. If the lookup or
			// the parse throws, the exception is printed and the tile keeps its current
			// background.
			mHolder.character.setBackgroundColor(Color.parseColor(allColors[Utill.getAlphabetIndex(Character.toLowerCase(firstLetter)) - 1]));
		} catch (Exception e) {
			e.printStackTrace();
		}

		mHolder.name.setText(name);
		mHolder.relation.setText(bean.getRelation());

		return view;
	}

	public class ViewHolder {

		public TextView character;
		public TextView name;
		public TextView relation;
	}

}

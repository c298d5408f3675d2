/*
 * Shows health bulletin entries as rows with a Picasso-loaded image, a date and a text, inflating
 * the layout resource id passed to the constructor. The list given to the constructor is kept as
 * mlist and is the source for both the count and each row's contents. Rows are recycled through a
 * Holder stored as the view tag, and every bind overwrites the image and both texts.
 */
package com.brinorix.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ElmeLin.HealthOnPhone.R;
import com.brinorix.beans.HealthBulletinBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HealthBulletinAdapter extends ArrayAdapter<HealthBulletinBean>  {
/**
 * Layout inflated for each new row, taken from the constructor's textViewResourceId; that layout
 * must contain the three view ids looked up in getView or the holder fields stay null.
 */
private int Layout = 0;
	
	private ArrayList<HealthBulletinBean> mlist;
	private LayoutInflater mInflater;
	
	private Context context_;


	
	public HealthBulletinAdapter(Context context, int textViewResourceId, ArrayList<HealthBulletinBean> objects) {
		
		super(context, textViewResourceId, objects);
		Layout = textViewResourceId;
		context_= context;
		
		// getCount and getView read this kept reference directly, so the rows always match
		// whatever this list object holds.
		mlist = objects;
		
		mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		Log.v("healthBulletinList----",""+mlist.size());
		return mlist.size();
		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

    	Holder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(Layout, parent, false);
			holder = new Holder();
			
			holder.healthBulletinImg = (ImageView) convertView.findViewById(R.id.healthBulletinImgView);
			holder.healthBulletinTxt = (TextView) convertView.findViewById(R.id.healthBulletinTextView);
			holder.healthBulletinDate = (TextView) convertView.findViewById(R.id.healthBulletinDate);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		
		System.out.println("imahe HealthBullet>>>>>"+ mlist.get(position).getHealthBulletinImg());
		
		// Picasso loads the bulletin's image string into the row's ImageView; doing this on every
		// bind replaces the picture a recycled row showed before.
		Picasso.with(context_).load(mlist.get(position).getHealthBulletinImg())
				.into(holder.healthBulletinImg);

		holder.healthBulletinDate.setText(mlist.get(position).getHealthBulletinDate());
		holder.healthBulletinTxt.setText(mlist.get(position).getHealthBulletinTxt());

		
		return convertView;
	}
	
	

	private static class Holder {
		
		public ImageView healthBulletinImg;

		public TextView healthBulletinTxt;
		public TextView healthBulletinDate;

	}
}

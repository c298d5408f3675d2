/*
 * Shows one row per MYBGCBean, with the name, value and unit, glucose context, date and time. Each
 * row's checkbox state is kept in the static array cheackStatus, indexed by list position and
 * reset to all false whenever an adapter is built. When the share/delete flag is set the
 * selectable checkbox is shown in place of the other one, and tapping anywhere on a row flips its
 * stored state and its checkbox together.
 */
package com.brinorix.healthrecords.mybpgc;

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

public class MYBGCAdapterShareDelete extends BaseAdapter {

	LayoutInflater inflator;
	View view;
	Context mContext;
	ArrayList<MYBGCBean> list;
	boolean ShareDeleteFlag=false;
	public static final int EDIT = 0;
	public static final int DELETE = 1;
	/**
	 * One entry per row at construction; static, so it can be read through the class without
	 * holding the adapter, and each new adapter replaces it.
	 */
	public static boolean[] cheackStatus;

	/**
	 * Holder of the row most recently bound; each row view keeps its own holder in its tag.
	 */
	ViewHolder mHolder;

	public MYBGCAdapterShareDelete(Context context,ArrayList<MYBGCBean> mlist, boolean flag) {
		this.mContext =context;
		inflator=LayoutInflater.from(mContext);
		this.list = mlist;
		this.ShareDeleteFlag=flag;
		cheackStatus=new boolean[list.size()];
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

	public class ViewHolder{

		public TextView name;
		public TextView units,ccontext,mDate,mTime;
		public CheckBox mCheack;
		public CheckBox mTestCheack;

	}

	/**
	 * Recycled rows reuse the holder saved in the view tag instead of looking up views again.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		view = convertView;

		if (view == null) {
			view = inflator.inflate(R.layout.bpgc_adeptor_view, parent,false);
			mHolder = new ViewHolder();

			mHolder.name = (TextView)view.findViewById(R.id.name);
			mHolder.units = (TextView)view.findViewById(R.id.Units_TextView);
			mHolder.ccontext = (TextView)view.findViewById(R.id.Context_TextView);
			mHolder.mDate = (TextView)view.findViewById(R.id.date);
			mHolder.mTime = (TextView)view.findViewById(R.id.time);
			mHolder.mCheack = (CheckBox)view.findViewById(R.id.share_delete_cheack);
			mHolder.mTestCheack = (CheckBox)view.findViewById(R.id.tempcheak);

			view.setTag(mHolder);
		}else{
			mHolder = (ViewHolder) view.getTag();
		}
		MYBGCBean bean=list.get(position);
		mHolder.name.setText(bean.getName());
		// Value and unit are joined by one space, as in "5.6 mmol/L".
		mHolder.units.setText(""+bean.getValue()+" "+bean.getUnit());
		mHolder.ccontext.setText(bean.getGlucoseContext());
		mHolder.mDate.setText(bean.getGlucoseDate());
		mHolder.mTime.setText(bean.getGlucoseTime());
		
		
		// With the flag off, visibility is left as the layout or the recycled row had it.
		if(ShareDeleteFlag){
			mHolder.mCheack.setVisibility(View.VISIBLE);
			mHolder.mTestCheack.setVisibility(View.INVISIBLE);
		}
		// Set on every bind because a recycled row still carries the checkbox state of the row it
		// showed before.
		if(cheackStatus[position]){
			mHolder.mCheack.setChecked(true);
		}else{
			mHolder.mCheack.setChecked(false);
		}
		
		// The position travels with the checkbox so the click handler reads the row's current
		// index, even after the view is reused.
		mHolder.mCheack.setTag(position);
		
		// tapping the row toggles its checkbox and remembers the state by position
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// v is the row view, whose tag holds its holder; the checked state is read from
				// the box, then written to both the array and the box.
				ViewHolder jHolder = (ViewHolder) v.getTag();
				
				CheckBox cb = jHolder.mCheack;
				
				
				if (cb.isChecked()) {
					cheackStatus[(Integer)cb.getTag()]=false;
					jHolder.mCheack.setChecked(false);
				}else{
					cheackStatus[(Integer)cb.getTag()]=true;
					jHolder.mCheack.setChecked(true);
				}
			}
		});
		
		return view;
	}
}

package com.brinorix.helper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list placed inside a ScrollView shows only one row; this gives it the height of all its rows.
 */
public class ExpandableHeightListView {

	/**
	 * Measures every row of the list's adapter and sets the list's height to their total plus the
	 * dividers between them.
	 */
	public static void getListViewSize(ListView myListView) {
		ListAdapter myListAdapter = myListView.getAdapter();
		int totalHeight = 0;
		for (int i = 0; i < myListAdapter.getCount(); i++) {
			View listItem = myListAdapter.getView(i, null, myListView);
			listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = myListView.getLayoutParams();
		params.height = totalHeight + (myListView.getDividerHeight() * Math.max(0, myListAdapter.getCount() - 1));
		myListView.setLayoutParams(params);
		myListView.requestLayout();
	}
}

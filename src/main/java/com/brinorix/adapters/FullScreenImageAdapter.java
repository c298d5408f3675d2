/*
 * Feeds a ViewPager one full-screen image page per entry of the fixed drawable array, inflating
 * each page when the pager asks for it and removing it when the pager lets it go.
 */
package com.brinorix.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ElmeLin.HealthOnPhone.R;

import java.util.ArrayList;

/**
 * The splash screen's pages. The splash passes no paths, so the pages are its two built-in
 * images.
 */
public class FullScreenImageAdapter extends PagerAdapter {

	private Activity _activity;
	/**
	 * The page count and order come from this array alone: position 0 shows the first drawable and
	 * position 1 the second.
	 */
	private int[] pages = { R.drawable.splash_one, R.drawable.splash_two };

	public FullScreenImageAdapter(Activity activity, ArrayList<String> imagePaths) {
		this._activity = activity;
	}

	@Override
	public int getCount() {
		return pages.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page's root view itself as the key, so identity is the
		// match.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LayoutInflater inflater = (LayoutInflater) _activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is false because the view is added to the container by hand two lines
		// below.
		View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image, container, false);
		ImageView imgDisplay = (ImageView) viewLayout.findViewById(R.id.imgDisplay);
		imgDisplay.setImageResource(pages[position]);
		container.addView(viewLayout);
		return viewLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same view that instantiateItem added, so the container holds only the pages
		// the pager keeps.
		container.removeView((View) object);
	}
}

/*
 * The image loader calls these four methods as a load moves on. The start shows the indicator
 * views, and each of the three end states hides them again.
 */
package com.brinorix.imageslide;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows the progress bar, and the loading text when there is one, while an image loads.
 */
public class CustomImageLoader implements ImageLoadingListener {
	ProgressBar progressBar;
	Context mContext;
	/**
	 * This is null when the two-argument constructor is used, and showLoading then skips it.
	 */
	TextView loadingTV;

	public CustomImageLoader(ProgressBar progressBar, Context context) {
		this.progressBar = progressBar;
		this.mContext = context;
	}

	public CustomImageLoader(ProgressBar progressBar, Context context, TextView loadingTV) {
		this(progressBar, context);
		this.loadingTV = loadingTV;
	}

	/**
	 * Both views get the same visibility, and hiding uses GONE, so they also give up their layout
	 * space.
	 */
	private void showLoading(boolean show) {
		int visibility = show ? View.VISIBLE : View.GONE;
		if (progressBar != null)
			progressBar.setVisibility(visibility);
		if (loadingTV != null)
			loadingTV.setVisibility(visibility);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		showLoading(true);
	}

	/**
	 * Failure, completion and cancellation all hide the views, so they do not stay visible after a
	 * load ends.
	 */
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		showLoading(false);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		showLoading(false);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		showLoading(false);
	}
}

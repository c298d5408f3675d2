/*
 * Builds Universal Image Loader display settings for plain images, rounded images and video
 * thumbnails. Each call returns a new options object with a new Handler, which binds to the
 * calling thread's Looper, so call these from a thread that has one, such as the UI thread.
 */
package com.brinorix.imageslide;

import android.os.Handler;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class UniversalImageLoaderHelper {
	
	/**
	 * Keeps images in memory only, with disk caching off, and decodes them downsampled by a power
	 * of two.
	 */
	public static DisplayImageOptions setImageOptions() {
		DisplayImageOptions options; 
		options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.cacheOnDisc(false)
				.considerExifParams(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.displayer(new SimpleBitmapDisplayer())
				.handler(new Handler())
				.build();	
		
		return options;
	}
	
	/**
	 * Draws bitmaps with corners rounded to a radius of 100 pixels, loads without delay, and
	 * caches in memory and on disk.
	 */
	public static DisplayImageOptions setImageOptionsForRoundedCorner() {
		DisplayImageOptions options; 
		options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.delayBeforeLoading(0)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.displayer(new RoundedBitmapDisplayer(100))
				.handler(new Handler())
				.build();	
		
		return options;
	}
	
	/**
	 * Matches setImageOptions except that thumbnails are also cached on disk.
	 */
	public static DisplayImageOptions setVideoThumbOptions() {
		DisplayImageOptions options; 
		options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.cacheOnDisc(true) 
				.considerExifParams(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.displayer(new SimpleBitmapDisplayer())
				.handler(new Handler())
				.build();	
		
		return options;
	}


}

package com.brinorix.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Decodes an image file at a reduced size, so that a camera photo does not fill the memory.
 */
public class ImageDecoder {

	/** The decoded image keeps halving while both sides stay at least this many pixels. */
	private static final int REQUIRED_SIZE = 512;

	/**
	 * Reads the file's size first, then decodes it scaled down by a power of two. Returns null
	 * when the file is missing or is not an image.
	 */
	public static Bitmap decodeFile(String path) {
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			InputStream in = new FileInputStream(path);
			BitmapFactory.decodeStream(in, null, bounds);
			in.close();

			int width = bounds.outWidth;
			int height = bounds.outHeight;
			int scale = 1;
			while (width / 2 >= REQUIRED_SIZE && height / 2 >= REQUIRED_SIZE) {
				width /= 2;
				height /= 2;
				scale *= 2;
			}

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = scale;
			in = new FileInputStream(path);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}

/*
 * Lists the device's image paths from MediaStore, newest first, and shows them in a grid of
 * thumbnails with checkboxes. imagePaths and selected are parallel by index. Grid clicks flip
 * selected, and the adapter redraws each checkbox from it. "Select" joins the ticked paths into
 * the result extras. Any exception while building the screen goes to SendErrorAsync, and the
 * activity stays open.
 */
package com.brinorix.imageslide;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.ElmeLin.HealthOnPhone.R;
import com.brinorix.async.SendErrorAsync;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * Shows the device's images (MediaStore) in a grid to tick one or more. "Select" returns them as
 * two String extras joined with "|" in the same order: "data" holds the files' paths and "uri"
 * the "file://" URIs the image loader reads.
 */
public class CustomPhotoGalleryActivity extends Activity {

	GridView gridGallery;
	Button btnSelect;
	ArrayList<String> imagePaths = new ArrayList<String>();
	boolean[] selected;
	GalleryImageAdapter adapter;
	DisplayImageOptions opt;
	ImageLoader image_load;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.custom_gallery);
			gridGallery = (GridView) findViewById(R.id.gridGallery);
			btnSelect = (Button) findViewById(R.id.btnSelect);

			opt = UniversalImageLoaderHelper.setImageOptions();
			image_load = ImageLoader.getInstance();
			// The image loader is initialised here with a default configuration, before the
			// adapter calls displayImage.
			image_load.init(ImageLoaderConfiguration.createDefault(this));

			// Runs before the adapter is set because getCount and getView read imagePaths and
			// selected.
			loadImages();
			adapter = new GalleryImageAdapter();
			gridGallery.setAdapter(adapter);

			gridGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The tick lives in selected, not in the checkbox. notifyDataSetChanged
					// rebinds the visible cells so their checkboxes show the new value.
					selected[position] = !selected[position];
					adapter.notifyDataSetChanged();
				}
			});

			btnSelect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					returnSelected();
				}
			});
		} catch (Exception e) {
			new SendErrorAsync(this, e).execute();
		}
	}

	/**
	 * Reads the paths of the device's images, newest first. No images (or no image store) leaves
	 * the grid empty.
	 */
	void loadImages() {
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null,
				null, MediaStore.Images.Media._ID + " DESC");
		// A null cursor leaves imagePaths empty, which gives an empty grid and a zero-length
		// selected.
		if (cursor != null) {
			int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			while (cursor.moveToNext()) {
				imagePaths.add(cursor.getString(dataColumn));
			}
			cursor.close();
		}
		// Sized after the list is filled so every path has its own entry; all entries start
		// unticked.
		selected = new boolean[imagePaths.size()];
	}

	/**
	 * Returns the ticked images in the grid's order; with none ticked it asks for one and stays.
	 */
	void returnSelected() {
		String data = "";
		String uri = "";
		for (int i = 0; i < imagePaths.size(); i++) {
			if (selected[i]) {
				if (data.length() > 0) {
					data = data + "|";
					uri = uri + "|";
				}
				data = data + imagePaths.get(i);
				uri = uri + "file://" + imagePaths.get(i);
			}
		}
		// Empty data can only mean that nothing was ticked, since every ticked path is appended.
		if (data.length() == 0) {
			Toast.makeText(this, "Please select at least one image", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent result = new Intent();
		result.putExtra("data", data);
		result.putExtra("uri", uri);
		setResult(RESULT_OK, result);
		finish();
	}

	class GalleryImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imagePaths.size();
		}

		@Override
		public Object getItem(int position) {
			return imagePaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(CustomPhotoGalleryActivity.this).inflate(
						R.layout.custom_gallery_item, parent, false);
				holder = new ViewHolder();
				holder.imgThumb = (ImageView) convertView.findViewById(R.id.imgThumb);
				holder.chkImage = (CheckBox) convertView.findViewById(R.id.chkImage);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Thumbnails load through the image loader from the file path with the shared display
			// options.
			image_load.displayImage("file://" + imagePaths.get(position), holder.imgThumb, opt);
			// Set on every bind because a recycled cell keeps the checked state of the image it
			// showed before.
			holder.chkImage.setChecked(selected[position]);
			return convertView;
		}
	}

	static class ViewHolder {
		ImageView imgThumb;
		CheckBox chkImage;
	}
}

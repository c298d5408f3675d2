/*
 * Renders the shared gallery list held by AppConstant as list rows. Each row has an image loaded
 * through Universal Image Loader, a name, and three tappable areas. Row views are recycled through
 * a ViewHolder stored as the view's tag. Every getView call rebinds the data and replaces the
 * click listeners, so they act on the row's current position. Upload and add-detail taps are
 * forwarded by position to the fragment callbacks given to the constructor. The delete area
 * removes the item from the shared list itself, refreshes the adapter and tells the upload
 * callback once the list is empty.
 */
package com.brinorix.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ElmeLin.HealthOnPhone.R;
import com.brinorix.beans.GalleryItemBean;
import com.brinorix.fragments.GalleryHomeFragment;
import com.brinorix.helper.AppConstant;
import com.brinorix.imageslide.CustomImageLoader;
import com.brinorix.imageslide.UniversalImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class GalleryAdapter extends BaseAdapter {
	Context mContext;
	ListView listView;
	GalleryHomeFragment.AddDetailListener addListener;
	GalleryHomeFragment.OnclickUpload onClickUpload;
	/**
	 * Self reference used by the delete listener, because inside that anonymous listener class
	 * this refers to the listener, not the adapter.
	 */
	GalleryAdapter adapter;

	public GalleryAdapter(Context context, GalleryHomeFragment.AddDetailListener mlistener,
			GalleryHomeFragment.OnclickUpload clickUpload) {
		mContext = context;
		inflator = LayoutInflater.from(mContext);
		addListener = mlistener;
		onClickUpload = clickUpload;

		adapter = this;
	}

	@Override
	public int getCount() {
		// The count is read from the shared list on each call, so items removed from it show up
		// after notifyDataSetChanged.
		return AppConstant.getGalleryItemList().size();
	}

	@Override
	public Object getItem(int arg0) {
		// getItem and getItemId carry no data; code that needs a row's bean reads
		// AppConstant.getGalleryItemList() by position instead.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	ViewHolder mHolder;

	LayoutInflater inflator;

	View view;
	DisplayImageOptions opt;
	ImageLoader image_load;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// mHolder and view are fields overwritten on every call, so they only describe the row
		// most recently bound.
		view = convertView;
		if (view == null) {
			view = inflator.inflate(R.layout.from_gallery_item, parent, false);
			mHolder = new ViewHolder();
			mHolder.reportImage = (ImageView) view
					.findViewById(R.id.report_image);
			mHolder.name = (TextView) view.findViewById(R.id.name);
			mHolder.addDetail = (LinearLayout) view
					.findViewById(R.id.add_detail);
			mHolder.delete = (ImageView) view.findViewById(R.id.delete);
			mHolder.upload = (TextView) view.findViewById(R.id.upload);
			mHolder.deleteLinear = (LinearLayout) view
					.findViewById(R.id.imagebuttons);
			mHolder.prog = (ProgressBar) view.findViewById(R.id.prog);

			view.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) view.getTag();
		}
		GalleryItemBean bean = AppConstant.getGalleryItemList().get(position);
		opt = UniversalImageLoaderHelper.setImageOptions();
		image_load = ImageLoader.getInstance();
		image_load.init(ImageLoaderConfiguration.createDefault(mContext));
		Log.e("image urin", bean.getBitmapURL());
		String imageuri = bean.getBitmapImageURI();

		// The load uses the bean's bitmap image URI, not the URL logged above, and hands the row's
		// ProgressBar and the context to CustomImageLoader as the load listener.
		image_load.displayImage(bean.getBitmapImageURI(),
				mHolder.reportImage, opt, new CustomImageLoader(mHolder.prog,
						mContext));

		mHolder.name.setText(bean.getName());

		mHolder.upload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onClickUpload.onclickUpload(position);
			}
		});

		mHolder.deleteLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes by the position captured when this row was last bound;
				// notifyDataSetChanged then rebinds the rows so later rows pick up their shifted
				// positions. Example: with 3 items, deleting row 1 leaves 2 and no callback fires;
				// deleting the last remaining item brings the size to 0 and calls onNoItemInList.
				AppConstant.getGalleryItemList().remove(position);

				adapter.notifyDataSetChanged();
				
				int gallerySize = AppConstant.getGalleryItemList().size();
				if(gallerySize == 0){
					onClickUpload.onNoItemInList();
				}
			}
		});

		mHolder.addDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				addListener.addDetail(position);
			}
		});

		return view;
	}

	public class ViewHolder {
		ImageView reportImage;
		public TextView name;
		LinearLayout addDetail;
		ImageView delete;
		LinearLayout deleteLinear;
		public TextView upload;

		ProgressBar prog;

	}

}

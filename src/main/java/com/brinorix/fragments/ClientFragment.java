/*
 * Shows the client list that the home screen cached in AppConstant as a ListView, each row a name
 * and an image loaded through Universal Image Loader. getInstance keeps one shared fragment and
 * replaces the static context and manager on each call. onCreateView then uses that context for
 * the loader, the row inflater and the image callbacks, so getInstance must run before the view is
 * made. The options menu hides the filter action, and the home button pops the back stack.
 */
package com.brinorix.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ElmeLin.HealthOnPhone.R;
import com.brinorix.beans.Clients;
import com.brinorix.helper.AppConstant;
import com.brinorix.imageslide.CustomImageLoader;
import com.brinorix.imageslide.HomeScreen;
import com.brinorix.imageslide.UniversalImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * All clients whose banners scroll on the home screen, each with its name and image, from the
 * list that the home screen fetched into AppConstant.
 */
public class ClientFragment extends Fragment {
	/**
	 * These are static, so every instance and the adapter share the manager and context from the
	 * last getInstance call.
	 */
	static FragmentManager mFragmentManager;
	static Context mContext;
	static Fragment mfFragment;
	ListView listView;
	ImageLoader image_load;
	DisplayImageOptions opt;

	public static Fragment getInstance(Context ct, FragmentManager fm) {
		mContext = ct;
		mFragmentManager = fm;
		if (mfFragment == null) {
			mfFragment = new ClientFragment();
		}
		return mfFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.listview, container, false);
		listView = (ListView) view.findViewById(R.id.list);
		opt = UniversalImageLoaderHelper.setImageOptions();
		image_load = ImageLoader.getInstance();
		// The loader and its options are ready before the adapter is attached, because getView
		// uses image_load and opt for every row.
		image_load.init(ImageLoaderConfiguration.createDefault(mContext));
		// the home screen has not fetched the clients (no network): nothing to show
		ArrayList<Clients> list = AppConstant.getClientList() == null ? new ArrayList<Clients>()
				: AppConstant.getClientList();
		listView.setAdapter(new ClientAdapter(list));
		return view;
	}

	@Override
	public void onStart() {
		HomeScreen.updateTitle("Our Clients");
		HomeScreen.showBackEnabled();
		HomeScreen.showHospitalOptionsMenus();
		super.onStart();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getItemId() == R.id.filter) {
				menu.getItem(i).setVisible(false);
			}
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button is consumed only when there is an entry to pop; otherwise it goes on to
		// the default handling.
		if (item.getItemId() == android.R.id.home && mFragmentManager.getBackStackEntryCount() > 0) {
			mFragmentManager.popBackStack();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	class ClientAdapter extends BaseAdapter {
		ArrayList<Clients> list;
		LayoutInflater inflator;

		ClientAdapter(ArrayList<Clients> list) {
			this.list = list;
			inflator = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a row is inflated and its views cached in a ViewHolder tag only
			// when convertView is null, and a reused row reads its holder back from the tag.
			if (convertView == null) {
				convertView = inflator.inflate(R.layout.client_item, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.client_image);
				holder.name = (TextView) convertView.findViewById(R.id.client_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Name and image are set on every call, recycled or not, so a reused row never keeps
			// the previous client's text; the image request goes through CustomImageLoader with
			// mContext.
			holder.name.setText(list.get(position).getName());
			image_load.displayImage(list.get(position).getFile_url(), holder.image, opt,
					new CustomImageLoader(null, mContext));
			return convertView;
		}
	}

	static class ViewHolder {
		ImageView image;
		TextView name;
	}
}

/*
 * Lists health bulletins from the local database and refreshes them from the server. onCreateView
 * first shows what DatabaseHandler already holds. When the network is up it then posts a multipart
 * form through GetHealthBulletinAsync behind a blocking progress dialog. Either reply to
 * HealthBulletinListener dismisses the dialog and rebuilds the adapter from the database.
 * getInstance keeps one shared fragment whose static context and manager are replaced on each call
 * and must be set before the view is made.
 */
package com.brinorix.fragments;

import android.app.ProgressDialog;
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
import android.widget.ListView;

import com.ElmeLin.HealthOnPhone.R;
import com.brinorix.adapters.HealthBulletinAdapter;
import com.brinorix.async.GetHealthBulletinAsync;
import com.brinorix.helper.Utill;
import com.brinorix.imageslide.HomeScreen;
import com.database.DatabaseHandler;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

/**
 * The health bulletins: fetched from the server into the local database and shown from there,
 * each with its image.
 */
public class HealthBulletinFragment extends Fragment {
	static FragmentManager mFragmentManager;
	static Context mContext;
	static Fragment mfFragment;
	ListView listView;
	ProgressDialog progress;
	DatabaseHandler dataHandler;

	public static Fragment getInstance(Context ct, FragmentManager fm) {
		mContext = ct;
		mFragmentManager = fm;
		if (mfFragment == null) {
			mfFragment = new HealthBulletinFragment();
		}
		return mfFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.listview, container, false);
		listView = (ListView) view.findViewById(R.id.list);
		dataHandler = new DatabaseHandler(mContext);
		// The stored list is shown first, so the screen has content while offline or while the
		// request runs.
		setAdapter();
		getHealthBulletins();
		return view;
	}

	/**
	 * Each call builds a new adapter from a fresh database read rather than updating the old one.
	 */
	void setAdapter() {
		listView.setAdapter(new HealthBulletinAdapter(mContext, R.layout.health_bulletin_item,
				dataHandler.getHealthBulletinList()));
	}

	@Override
	public void onStart() {
		HomeScreen.updateTitle("Health Bulletin");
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
		if (item.getItemId() == android.R.id.home && mFragmentManager.getBackStackEntryCount() > 0) {
			mFragmentManager.popBackStack();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	void getHealthBulletins() {
		if (Utill.isNetworkAvailable(mContext)) {
			MultipartEntity multi = new MultipartEntity();
			try {
				// If building the StringBody fails, the failure is only logged, and the request
				// still goes out without that part.
				multi.addPart("key", new StringBody("YOUR_API_KEY"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			showProgress();
			new GetHealthBulletinAsync(mContext, new HealthBulletinListener(), multi).execute();
		} else {
			// Offline, no request is sent and the list keeps whatever the database held.
			Utill.ShowNewNetworkError(mContext);
		}
	}

	public void showProgress() {
		// a new one each time: the screen outlives the home screen its last dialog belonged to
		progress = new ProgressDialog(mContext);
		progress.setMessage("Please Wait..");
		progress.setCancelable(false);
		progress.show();
	}

	/**
	 * Guards the case where showProgress has not run yet.
	 */
	public void hideProgress() {
		if (progress != null)
			progress.dismiss();
	}

	/**
	 * The new bulletins are in the database by now: show them all. An error still shows what the
	 * database holds.
	 */
	public class HealthBulletinListener {
		public void onSuccess(String msg) {
			hideProgress();
			// The adapter is rebuilt from the database because the reply carries only a message,
			// not the bulletins.
			setAdapter();
		}

		public void onError(String msg) {
			hideProgress();
			setAdapter();
			// A null or blank message shows no toast.
			if (!Utill.isStringNullOrBlank(msg))
				Utill.ShowToast(mContext, msg);
		}
	}
}

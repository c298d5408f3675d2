package com.brinorix.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ElmeLin.HealthOnPhone.R;
import com.brinorix.activities.WebViewActivity;
import com.brinorix.adapters.NotificationAdapter;
import com.brinorix.async.GetNotificationAsync;
import com.brinorix.beans.NotificationBean;
import com.brinorix.beans.RelativeBean;
import com.brinorix.helper.AppConstant;
import com.brinorix.helper.Utill;
import com.brinorix.imageslide.HOPApllication;
import com.brinorix.imageslide.HomeScreen;
import com.database.DatabaseHandler;

import java.util.ArrayList;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

/**
 * The user's notifications: fetched from the server into the local database and shown from there.
 * A notification with a url opens it in WebViewActivity; one with a screen id opens that screen,
 * which marks it read when it resumes.
 */
public class NotificationFragment extends Fragment {
	/**
	 * The screen ids a notification can carry.
	 */
	public static final String SCREEN_HOME = "1", SCREEN_MY_ACCOUNT = "2", SCREEN_UPLOAD = "3",
			SCREEN_HOSPITAL_LAB = "4";
	static FragmentManager mFragmentManager;
	static Context mContext;
	static Fragment mfFragment;
	ListView listView;
	ProgressDialog progress;
	ArrayList<NotificationBean> list;
	DatabaseHandler dataHandler;

	public static Fragment getInstance(Context ct, FragmentManager fm) {
		mContext = ct;
		mFragmentManager = fm;
		if (mfFragment == null) {
			mfFragment = new NotificationFragment();
		}
		return mfFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.listview, container, false);
		listView = (ListView) view.findViewById(R.id.list);
		dataHandler = new DatabaseHandler(mContext);
		setAdapter();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openNotification(list.get(position));
			}
		});
		getNotifications();
		return view;
	}

	void setAdapter() {
		list = dataHandler.getNotification();
		listView.setAdapter(new NotificationAdapter(mContext, list));
	}

	@Override
	public void onStart() {
		HomeScreen.updateTitle("Notifications");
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

	void getNotifications() {
		if (Utill.isNetworkAvailable(mContext)) {
			MultipartEntity multi = new MultipartEntity();
			try {
				multi.addPart("key", new StringBody("YOUR_API_KEY"));
				multi.addPart("user_id", new StringBody(HOPApllication.getActiveUser().getUserId()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			showProgress();
			new GetNotificationAsync(mContext, new NotificationListener(), multi).execute();
		} else {
			Utill.ShowNewNetworkError(mContext);
		}
	}

	void openNotification(NotificationBean notification) {
		if (!Utill.isStringNullOrBlank(notification.getUrl())) {
			Intent intent = new Intent(mContext, WebViewActivity.class);
			intent.putExtra("url", notification.getUrl());
			intent.putExtra("notification_id", notification.getNotification_id());
			intent.putExtra("title", notification.getTitle());
			startActivity(intent);
			// WebViewActivity starts the home screen anew when it is closed.
			getActivity().finish();
		} else if (!Utill.isStringNullOrBlank(notification.getScreenID())) {
			HOPApllication.setNotificationID(notification.getNotification_id());
			openScreen(notification.getScreenID());
		}
	}

	/**
	 * Home goes back to the home tiles; the other screens open above this list, so Back returns
	 * here.
	 */
	void openScreen(String screenID) {
		Fragment mFragment = null;
		if (screenID.equals(SCREEN_HOME)) {
			HomeScreen.removeAllFromBackStack();
			return;
		} else if (screenID.equals(SCREEN_MY_ACCOUNT)) {
			mFragment = MyAccount.getInstance(mContext, mFragmentManager);
		} else if (screenID.equals(SCREEN_UPLOAD)) {
			mFragment = UploadHomeFragment.getInstance(mContext, mFragmentManager);
		} else if (screenID.equals(SCREEN_HOSPITAL_LAB)) {
			// as the home tile does: the reports of the user himself
			if (AppConstant.getRelativesList() != null) {
				RelativeBean bean = AppConstant.getRelativesList().get(0);
				HOPApllication.setCurrentUser(bean);
			}
			SelectRelativesFragment.showAllSelected = false;
			mFragment = LabRecieptFragment.getInstance(mContext, mFragmentManager);
		} else {
			return;
		}
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		ft.replace(R.id.container, mFragment, "");
		ft.addToBackStack(null);
		ft.commit();
	}

	public void showProgress() {
		// a new one each time: the screen outlives the home screen its last dialog belonged to
		progress = new ProgressDialog(mContext);
		progress.setMessage("Please Wait..");
		progress.setCancelable(false);
		progress.show();
	}

	public void hideProgress() {
		if (progress != null)
			progress.dismiss();
	}

	/**
	 * The new notifications are in the database by now: show them all. An error still shows what
	 * the database holds.
	 */
	public class NotificationListener {
		public void onSuccess(String msg) {
			hideProgress();
			setAdapter();
		}

		public void onError(String msg) {
			hideProgress();
			setAdapter();
			if (!Utill.isStringNullOrBlank(msg))
				Utill.ShowToast(mContext, msg);
		}
	}
}

/*
 * Lists the lab tests of one receipt and shows a tapped test's report in a full-screen dialog. The
 * static hospitalBean must be set before the view is made, since getTests reads it then. Each
 * request is a multipart form sent through an async task behind a blocking progress dialog.
 * GetLabTestsAsync answers LabTestListener, which swaps in the new list and adapter.
 * GetLabReportAsync answers LabReportListener, which keeps the tapped test and builds the report
 * table.
 */
package com.brinorix.fragments;

import android.app.Activity;
import android.app.Dialog;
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ElmeLin.HealthOnPhone.R;
import com.brinorix.adapters.LabTestAdapter;
import com.brinorix.async.GetLabReportAsync;
import com.brinorix.async.GetLabTestsAsync;
import com.brinorix.async.SendErrorAsync;
import com.brinorix.beans.HospitalBean;
import com.brinorix.beans.LabReportBean;
import com.brinorix.beans.LabTestBean;
import com.brinorix.helper.Utill;
import com.brinorix.imageslide.HomeScreen;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

/**
 * The tests of the receipt in hospitalBean (its receipt_id and user_id, set by the screen that
 * opens this one), and on a tap the test's report.
 */
public class LabTestFragment extends Fragment {
	public static HospitalBean hospitalBean;
	static Context mContext;
	static FragmentManager mFragmentManager;
	static Fragment mfFragment;
	/**
	 * Set in onAttach; the progress dialog is built on this activity rather than on mContext.
	 */
	static Activity mActivity;
	ListView listView1;
	/**
	 * Starts empty on each view creation and is replaced by each successful reply, so a tap reads
	 * the same list the adapter shows.
	 */
	ArrayList<LabTestBean> testList;
	LabTestAdapter adapter;
	ProgressDialog progress;

	public static Fragment getInstance(Context ct, FragmentManager fm) {
		mContext = ct;
		mFragmentManager = fm;
		if (mfFragment == null) {
			mfFragment = new LabTestFragment();
		}
		return mfFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.lab_test_home, container, false);
		listView1 = (ListView) view.findViewById(R.id.listView1);
		testList = new ArrayList<LabTestBean>();
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the tapped row's position, used as the index into testList.
				getReport(testList.get(arg2));
			}
		});
		getTests();
		return view;
	}

	@Override
	public void onStart() {
		HomeScreen.updateTitle("Lab Tests");
		HomeScreen.showBackEnabled();
		HomeScreen.showHospitalOptionsMenus();
		super.onStart();
	}

	@Override
	public void onAttach(Activity activity) {
		mActivity = activity;
		super.onAttach(activity);
	}

	void getTests() {
		if (Utill.isNetworkAvailable(mContext)) {
			MultipartEntity multi = new MultipartEntity();
			try {
				multi.addPart("key", new StringBody("YOUR_API_KEY"));
				// hospitalBean must be non-null here; only UnsupportedEncodingException is caught,
				// so a null bean throws out of onCreateView before any request is made.
				multi.addPart("user_id", new StringBody(hospitalBean.getUser_id()));
				multi.addPart("receipt_id", new StringBody(hospitalBean.getReceipt_id()));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			showProgress();
			new GetLabTestsAsync(mContext, new LabTestListener(), multi).execute();
		} else {
			// Offline, nothing is sent and the list stays empty.
			Utill.ShowNewNetworkError(mContext);
		}
	}

	void getReport(LabTestBean test) {
		if (Utill.isNetworkAvailable(mContext)) {
			MultipartEntity multi = new MultipartEntity();
			try {
				multi.addPart("key", new StringBody("YOUR_API_KEY"));
				multi.addPart("user_id", new StringBody(test.getUser_id()));
				multi.addPart("test_id", new StringBody(test.getTest_id()));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			showProgress();
			// The listener keeps the tapped test so the dialog can show its name and date above
			// the report rows.
			new GetLabReportAsync(mContext, new LabReportListener(test), multi).execute();
		} else {
			Utill.ShowNewNetworkError(mContext);
		}
	}

	public class LabTestListener {
		public void onSuccess(String msg, ArrayList<LabTestBean> list) {
			// testList is replaced together with the adapter, since item clicks index testList by
			// the adapter position.
			testList = list;
			adapter = new LabTestAdapter(mContext, list);
			listView1.setAdapter(adapter);
			// hideProgress runs last here and first in the other replies; either way the dialog is
			// dismissed on every reply.
			hideProgress();
		}

		public void onError(String msg) {
			hideProgress();
			Utill.showToast(msg, mContext);
		}
	}

	public class LabReportListener {
		LabTestBean test;

		public LabReportListener(LabTestBean test) {
			this.test = test;
		}

		public void onSuccess(String msg, ArrayList<LabReportBean> list) {
			hideProgress();
			showReportPopUP(test, list);
		}

		public void onError(String msg) {
			hideProgress();
			Utill.showToast(msg, mContext);
		}
	}

	/**
	 * The report as a table, a row for each measured parameter.
	 */
	void showReportPopUP(LabTestBean test, ArrayList<LabReportBean> list) {
		try {
			// A black no-title theme, so the report covers the whole screen; requestWindowFeature
			// runs before setContentView, as Android requires.
			final Dialog dialog = new Dialog(mContext,
					android.R.style.Theme_Black_NoTitleBar);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View vi = LayoutInflater.from(mContext).inflate(R.layout.lab_report_popup, null, false);
			dialog.setContentView(vi);
			((TextView) vi.findViewById(R.id.report_title)).setText(test.getTest_name());
			((TextView) vi.findViewById(R.id.report_date)).setText(test.getTest_date());
			TableLayout table = (TableLayout) vi.findViewById(R.id.report_table);
			for (LabReportBean row : list) {
				// Each row is inflated with the table as parent but not attached, then added once
				// its four cells are filled.
				TableRow tableRow = (TableRow) LayoutInflater.from(mContext).inflate(
						R.layout.lab_report_row, table, false);
				((TextView) tableRow.findViewById(R.id.parameter)).setText(row.getParameter());
				((TextView) tableRow.findViewById(R.id.result)).setText(row.getResult());
				((TextView) tableRow.findViewById(R.id.unit)).setText(row.getUnit());
				((TextView) tableRow.findViewById(R.id.normal_range)).setText(row.getNormal_range());
				table.addView(tableRow);
			}
			Button close = (Button) vi.findViewById(R.id.close);
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			new SendErrorAsync(mContext, e).execute();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// nothing here to filter
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getItemId() == R.id.filter) {
				menu.getItem(i).setVisible(false);
			}
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Back pops only when the back stack holds something; the item still reaches the
			// default handling.
			if (mFragmentManager.getBackStackEntryCount() > 0)
				mFragmentManager.popBackStack();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	public void showProgress() {
		try {
			// The dialog is made once and reused for later requests; if showing it fails, a fresh
			// one on mActivity is tried once, and a second failure is only logged.
			if (progress == null)
				progress = new ProgressDialog(mActivity);
			progress.setMessage("Please Wait..");
			progress.setCancelable(false);
			progress.show();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				progress = new ProgressDialog(mActivity);
				progress.setMessage("Please Wait..");
				progress.setCancelable(false);
				progress.show();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	public void hideProgress() {
		if (progress != null) {
			progress.dismiss();
		}
	}
}

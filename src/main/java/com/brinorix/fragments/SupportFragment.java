/*
 * Collects a support query, checks it field by field and posts it in the background, reporting the
 * outcome through SupportListener. getInstance keeps the context and fragment manager in static
 * fields and returns a single shared fragment. The send button calls sendQuery, which shows a
 * progress dialog and then starts SupportAsync; the listener's callbacks hide the dialog again.
 * The home arrow pops the back stack.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ElmeLin.HealthOnPhone.R;
import com.brinorix.async.SupportAsync;
import com.brinorix.helper.Utill;
import com.brinorix.imageslide.HOPApllication;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

/**
 * The support form, signed in or out; a signed-in user's id goes with the query.
 */
public class SupportFragment extends Fragment {
	static FragmentManager mFragmentManager;
	static Context mContext;
	static Fragment mfFragment;
	EditText nameET, emailET, mobileET, queryET;
	ProgressDialog progress;

	/**
	 * Must run before the view is used, because the toasts, the dialog and the back handling all
	 * read the static context and manager set here.
	 */
	public static Fragment getInstance(Context ct, FragmentManager fm) {
		mContext = ct;
		mFragmentManager = fm;
		if (mfFragment == null) {
			mfFragment = new SupportFragment();
		}
		return mfFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.support, container, false);
		nameET = (EditText) view.findViewById(R.id.name);
		emailET = (EditText) view.findViewById(R.id.email);
		mobileET = (EditText) view.findViewById(R.id.mobile);
		queryET = (EditText) view.findViewById(R.id.query);
		Button sendBtn = (Button) view.findViewById(R.id.send);
		sendBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendQuery();
			}
		});
		return view;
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

	/**
	 * The fields are trimmed and then checked in order, and only the first failure is shown. The
	 * network is checked last, so nothing is sent unless every field passes.
	 */
	void sendQuery() {
		String name = nameET.getText().toString().trim();
		String email = emailET.getText().toString().trim();
		String mobile = mobileET.getText().toString().trim();
		String query = queryET.getText().toString().trim();
		if (Utill.isStringNullOrBlank(name)) {
			Toast.makeText(mContext, "Please enter name", Toast.LENGTH_LONG).show();
		} else if (!Utill.isValidEmail(email)) {
			Toast.makeText(mContext, "Invalid Email", Toast.LENGTH_LONG).show();
		} else if (mobile.length() != 10) {
			Toast.makeText(mContext, "Please enter 10 digit mobile number", Toast.LENGTH_LONG).show();
		} else if (Utill.isStringNullOrBlank(query)) {
			Toast.makeText(mContext, "Please enter your query", Toast.LENGTH_LONG).show();
		} else if (Utill.isNetworkAvailable(mContext)) {
			MultipartEntity multi = new MultipartEntity();
			try {
				multi.addPart("key", new StringBody("YOUR_API_KEY"));
				multi.addPart("name", new StringBody(name));
				multi.addPart("email", new StringBody(email));
				multi.addPart("mobile", new StringBody(mobile));
				multi.addPart("query", new StringBody(query));
				// user_id is added only when someone is signed in; a signed-out query carries just
				// the form fields and the key.
				if (HOPApllication.getActiveUser() != null)
					multi.addPart("user_id", new StringBody(HOPApllication.getActiveUser().getUserId()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The dialog cannot be cancelled and stays up until a listener callback hides it.
			showProgress();
			new SupportAsync(mContext, new SupportListener(), multi).execute();
		} else {
			Utill.ShowNewNetworkError(mContext);
		}
	}

	/**
	 * One dialog is reused across sends and is built on first use.
	 */
	public void showProgress() {
		if (progress == null)
			progress = new ProgressDialog(mContext);
		progress.setMessage("Please Wait..");
		progress.setCancelable(false);
		progress.show();
	}

	/**
	 * Does nothing if no send has shown the dialog yet.
	 */
	public void hideProgress() {
		if (progress != null)
			progress.dismiss();
	}

	/**
	 * Callbacks of the support post.
	 */
	public class SupportListener {
		public void onSuccess(String msg) {
			hideProgress();
			// Only the query is cleared; the name, email and mobile stay filled in for a further
			// query.
			queryET.setText("");
			Toast.makeText(mContext, "Thank you. Our support team will contact you soon.", Toast.LENGTH_LONG).show();
		}

		public void onError(String msg) {
			hideProgress();
			// Shows the message of the failed post as it was given.
			Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
		}
	}
}

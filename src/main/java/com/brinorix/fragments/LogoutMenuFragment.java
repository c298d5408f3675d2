/*
 * Builds the signed-out menu. Support replaces the container with SupportFragment, feedback opens
 * a dialog form that is checked and posted through SupportAsync, and four links open their URLs
 * with ACTION_VIEW. getInstance stores the context and fragment manager in static fields that
 * every method reads, so it has to run before the view is made. supportDierect makes onCreateView
 * open support at once, one time only. The progress dialog shown before the post is hidden by
 * FeedbackListener, which closes the form only on success.
 */
package com.brinorix.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ElmeLin.HealthOnPhone.R;
import com.brinorix.async.SupportAsync;
import com.brinorix.helper.Utill;
import com.brinorix.helper.WebServices;
import com.brinorix.imageslide.HOPApllication;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

/**
 * The signed-out menu: support, feedback, the social links and the app version.
 */
public class LogoutMenuFragment extends Fragment {
	/**
	 * Set by the login screen's support link: the menu then opens the support form straight away.
	 */
	public static boolean supportDierect = false;
	/**
	 * Static, so they are shared by every instance; each getInstance call overwrites them with the
	 * newest caller's context and manager.
	 */
	static FragmentManager mFragmentManager;
	static Context mContext;
	static Fragment mfFragment;
	TextView supportTV, feedbackTV, facebookTV, twitterTV, blogTV, googlePlusTV, versionTV;
	AlertDialog feedbackDialog;
	ProgressDialog progress;

	/**
	 * Only the first call creates the fragment; later calls return the same one and just refresh
	 * mContext and mFragmentManager.
	 */
	public static Fragment getInstance(Context ct, FragmentManager fm) {
		mContext = ct;
		mFragmentManager = fm;
		if (mfFragment == null) {
			mfFragment = new LogoutMenuFragment();
		}
		return mfFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without this, onCreateOptionsMenu is not called for this fragment and the filter item
		// stays visible.
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.logout_menu, container, false);
		supportTV = (TextView) view.findViewById(R.id.support);
		feedbackTV = (TextView) view.findViewById(R.id.feedback);
		facebookTV = (TextView) view.findViewById(R.id.facebook);
		twitterTV = (TextView) view.findViewById(R.id.twitter);
		blogTV = (TextView) view.findViewById(R.id.blog);
		googlePlusTV = (TextView) view.findViewById(R.id.google_plus);
		versionTV = (TextView) view.findViewById(R.id.version);
		versionTV.setText(HOPApllication.getCurrentVersionForVersion());

		supportTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openSupport();
			}
		});
		feedbackTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showFeedbackForm();
			}
		});
		setLink(facebookTV, WebServices.FACEBOOK_HEALTHONPHONHE);
		setLink(twitterTV, WebServices.TWITTER_HEALTHONPHONHE);
		setLink(blogTV, WebServices.BLOG_HEALTHONPHONHE);
		setLink(googlePlusTV, WebServices.GOOGEL_PLUS_HEALTHONPHONHE);

		// The flag is cleared before opening support. Back from support makes onCreateView run
		// again, and a flag still set would push support again at once.
		if (supportDierect) {
			supportDierect = false;
			openSupport();
		}
		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The filter item is found by its id, so its place in the host's menu does not matter.
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getItemId() == R.id.filter) {
				menu.getItem(i).setVisible(false);
			}
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * The URL is captured per view, so each of the four links keeps its own address; the system
	 * picks the app that views it.
	 */
	private void setLink(TextView textView, final String url) {
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		});
	}

	/**
	 * Added to the back stack under "SUPPORT", so Back leaves support and rebuilds this menu.
	 */
	void openSupport() {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		ft.replace(R.id.container, SupportFragment.getInstance(mContext, mFragmentManager), "SUPPORT");
		ft.addToBackStack("SUPPORT");
		ft.commit();
	}

	/**
	 * A new form is made on each call; feedbackDialog keeps only the latest, which
	 * FeedbackListener.onSuccess dismisses.
	 */
	void showFeedbackForm() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.feedback_form, null);
		final EditText nameET = (EditText) view.findViewById(R.id.name);
		final EditText emailET = (EditText) view.findViewById(R.id.email);
		final EditText feedbackET = (EditText) view.findViewById(R.id.feedback);
		Button sendBtn = (Button) view.findViewById(R.id.send);
		feedbackDialog = new AlertDialog.Builder(mContext).setTitle("Feedback").setView(view).create();
		sendBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = nameET.getText().toString().trim();
				String email = emailET.getText().toString().trim();
				String feedback = feedbackET.getText().toString().trim();
				// Checks run in order and the first failure shows a toast and sends nothing; the
				// dialog stays open so the user can correct the form.
				if (Utill.isStringNullOrBlank(name)) {
					Toast.makeText(mContext, "Please enter name", Toast.LENGTH_LONG).show();
				} else if (!Utill.isValidEmail(email)) {
					Toast.makeText(mContext, "Invalid Email", Toast.LENGTH_LONG).show();
				} else if (Utill.isStringNullOrBlank(feedback)) {
					Toast.makeText(mContext, "Please enter feedback", Toast.LENGTH_LONG).show();
				} else if (Utill.isNetworkAvailable(mContext)) {
					MultipartEntity multi = new MultipartEntity();
					// If a StringBody throws, the error is only logged and the post still goes
					// with the parts added before it.
					try {
						multi.addPart("key", new StringBody("YOUR_API_KEY"));
						multi.addPart("name", new StringBody(name));
						multi.addPart("email", new StringBody(email));
						multi.addPart("feedback", new StringBody(feedback));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Shown before the task starts; each FeedbackListener callback hides it.
					showProgress();
					new SupportAsync(mContext, new FeedbackListener(), multi).execute();
				} else {
					Utill.ShowNewNetworkError(mContext);
				}
			}
		});
		feedbackDialog.show();
	}

	/**
	 * One dialog is made and then reused; it is not cancelable, so it stays until a callback hides
	 * it.
	 */
	public void showProgress() {
		if (progress == null)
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
	 * Callbacks of the feedback post.
	 */
	public class FeedbackListener {
		public void onSuccess(String msg) {
			hideProgress();
			feedbackDialog.dismiss();
			Toast.makeText(mContext, "Thank you for your feedback.", Toast.LENGTH_LONG).show();
		}

		/**
		 * The form is left open on error so the user can send again; the message shown is the one
		 * the task passes.
		 */
		public void onError(String msg) {
			hideProgress();
			Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
		}
	}
}

/*
 * Shows a notification's link, taken from the launching intent, and reports that notification as
 * read. onResume reads the url, notification_id and title extras and looks up the notification's
 * local status through DatabaseHandler. When a user ID is present and the status is "0", it posts
 * a read request on a background task. A success reply sets the local row to read, so later visits
 * skip the request. URLs containing "youtube" go to another app through a view intent; others load
 * in the in-page WebView, with a spinner shown while each page loads. Leaving through the close
 * area or the back key always opens HomeScreen.
 */
package com.brinorix.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ElmeLin.HealthOnPhone.R;
import com.database.DatabaseHandler;
import com.brinorix.beans.User;
import com.brinorix.helper.HttpRequest;
import com.brinorix.helper.Utill;
import com.brinorix.helper.WebServices;
import com.brinorix.imageslide.HomeScreen;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends Activity {

	private WebView webViewOpenActivity;
	private ProgressDialog progressDialog = null;
	private RelativeLayout removeWebViewLayout;
	private Intent i = null;
	private String urlOpen = "";
	private String getWebViewTitle = "";
	private String getUserID = "";
	private String notification_id = "";
	private String status = "";
	private TextView webViewTitle;
	private DatabaseHandler dataHandler = null;
	/**
	 * Request body built in readNotification and posted by TackNotificationAsync on its worker
	 * thread, so it must be filled before the task is executed.
	 */
	private MultipartEntity multipart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		webViewOpenActivity = (WebView) findViewById(R.id.webViewOpenActivity);
		removeWebViewLayout = (RelativeLayout) findViewById(R.id.removeWebViewLayout);
		webViewTitle = (TextView) findViewById(R.id.webViewTitle);
		dataHandler = new DatabaseHandler(WebViewActivity.this);
		removeWebViewLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishWebView();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		try {

			// All extras come from the launching intent. If there are no extras, or no url, a
			// NullPointerException is thrown and caught below, so nothing loads and no toast
			// appears.
			i = getIntent();
			urlOpen = i.getExtras().getString("url");
			notification_id = i.getExtras().getString("notification_id");
			getWebViewTitle = i.getExtras().getString("title");
			webViewTitle.setText(getWebViewTitle);
			System.out.println("notification_id>>"+notification_id);
			// getting user ID
			User mUser = Utill.getUserPreferance(WebViewActivity.this);
			getUserID = mUser.getUserId();
			System.out.println("getUserID>>>>>>>"+getUserID);
			// Returns null when no row has this id, and "0".equalsIgnoreCase(null) is false, so an
			// unknown notification never triggers the read request.
			status = dataHandler.getNotificationStatus(notification_id);
			System.out.println("status in webActivity>>"+status);
			// checks 0 value of status
			if (!getUserID.equalsIgnoreCase("")) {
				if ("0".equalsIgnoreCase(status)) {
					readNotification(getUserID,notification_id);
					System.out.println("statuc>>"+status+"notificataion async read");
				}
				else
				{System.out.println("statuc>>"+status+"notificataion already read");}
			}

			if (!urlOpen.equalsIgnoreCase("")) {
				// The match is anywhere in the string, so any link containing "youtube" leaves
				// this screen for whichever app handles the view intent.
				if (urlOpen.contains("youtube")) {
					playVideo(urlOpen);
				} else {
					openUrlWebView(urlOpen);
				}
			} else {

				Utill.showToast("Incorrect url", WebViewActivity.this);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void openUrlWebView(String urlOpen) {
		// JavaScript is on, and the client below keeps followed links inside this WebView.
		webViewOpenActivity.setWebViewClient(new webViewClient());
		webViewOpenActivity.getSettings().setJavaScriptEnabled(true);
		webViewOpenActivity.loadUrl(urlOpen);
	}

	public class webViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			showProDialog(WebViewActivity.this);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			dismissDialog();
		}
	}

	private void playVideo(String url) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed already finishes the activity; finishWebView then also starts
		// HomeScreen, so back leads there rather than to the previous screen.
		finishWebView();
	}

	private void finishWebView() {
		WebViewActivity.this.finish();
		Intent i = new Intent(this, HomeScreen.class);
		startActivity(i);
	}

	public void showProDialog(Context context) {
		// A redirect starts a page again before the last one finished: its dialog goes first.
		dismissDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Loading...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setProgress(0);
		progressDialog.show();
	};

	public void dismissDialog() {
		if (progressDialog != null)
			progressDialog.dismiss();
	}
	/**
	 * Marks the notification as read on the server.
	 */
	private void readNotification(String userID, String notificationID) {

		if (Utill.isNetworkAvailable(WebViewActivity.this)) {

			multipart = new MultipartEntity();

			try {
				
				multipart.addPart("key", new StringBody("YOUR_SERVER_KEY"));
				multipart.addPart("user_id", new StringBody(userID));
				multipart.addPart("notification_id",
						new StringBody(notificationID));
		
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// The task reads the multipart field, not arguments, and its reply is matched back to
			// the notification_id field.
			new TackNotificationAsync().execute();  

		} else {
			Utill.ShowNewNetworkError(WebViewActivity.this);
		}

	}
	class TackNotificationAsync extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			String resultReadNotification = null;
			try {
				resultReadNotification = HttpRequest.post(WebServices.WEBSERVICE_READ_NOTIFICATION, multipart);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultReadNotification;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			System.out.println("resultWebView Activity>>"+result);
			// request failed, nothing to parse
			if (result == null) {
				return;
			}
			try {
				JSONObject jObject = new JSONObject(result);
				// getString throws JSONException when the reply lacks a response key; that is
				// caught below and the row stays unread.
				String resultResponse = jObject.getString("response");
				// Only a case-insensitive "Success" sets the local status to '1'; any other reply
				// leaves it at '0', so the request is sent again on the next onResume.
				if (resultResponse.equalsIgnoreCase("Success")) {
					dataHandler.setNotificationRead(notification_id);
					System.out.println("set Notification Read");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}
}

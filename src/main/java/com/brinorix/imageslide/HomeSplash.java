/*
 * Serves as the entry screen. It either forwards a user with a stored id straight on, or shows a
 * two-page image slider with sign-in, sign-up and menu buttons. A Timer posts to a main-thread
 * Handler every 6 seconds to advance the pager and update the two static bubble indicators,
 * wrapping from the last page back to the first; the timer is cancelled in onDestroy. On creation
 * the screen also registers with GCM, reusing a stored registration id or fetching one in the
 * background, and saves it in AppConstant. The receiver registered for this is removed in onStop.
 */
package com.brinorix.imageslide;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ElmeLin.HealthOnPhone.R;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.brinorix.activities.UserVerificationActivity;
import com.brinorix.adapters.FullScreenImageAdapter;
import com.brinorix.async.SendErrorAsync;
import com.brinorix.beans.RelativeBean;
import com.brinorix.beans.User;
import com.brinorix.helper.AppConstant;
import com.brinorix.helper.CustomViewPager;
import com.brinorix.helper.Utill;
import com.brinorix.hophome.LogoutMenuActivity;
import com.splunk.mint.Mint;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class HomeSplash extends Activity {
	public final static String PROPERTY_REG_ID = "registration_id";
	public static final String EXTRA_MESSAGE = "message";
	static Context mContext;
	ImageButton loginBtn, signUpBtn;
	ImageView menuIcon;
	GoogleCloudMessaging gcm;
	private String gcmRegID;
	/**
	 * Shared by the pager listener and the timer runnable; being static, it keeps its value across
	 * instances of this screen.
	 */
	public static int imageIndex = 0;
	public static boolean slide = true;
	private CustomViewPager viewPager;
	private FullScreenImageAdapter adapter;
	/**
	 * Holds exactly two bubble views, matching the two pages the timer cycles through; setImage
	 * indexes into this array.
	 */
	public static ImageView[] imageViewArray = new ImageView[2];
	/** Pages the splash until the splash is destroyed. */
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_fullscreen_view);
			Mint.initAndStartSession(HomeSplash.this, "YOUR_MINT_API_KEY");
			mContext = this;
			// Runs before the views are looked up; finish() does not stop onCreate, so the slider,
			// timer and GCM registration are still set up on a closing instance.
			startDirect();
			loginBtn = (ImageButton) findViewById(R.id.signin);
			signUpBtn = (ImageButton) findViewById(R.id.signup);
			menuIcon = (ImageView) findViewById(R.id.menu);
			menuIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(HomeSplash.this, LogoutMenuActivity.class);
					startActivity(intent);
				}
			});
			loginBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity();
				}
			});
			signUpBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivityForSignUp();
				}
			});
			viewPager = (CustomViewPager) findViewById(R.id.pager);
			imageViewArray[0] = (ImageView) findViewById(R.id.one);
			imageViewArray[1] = (ImageView) findViewById(R.id.two);
			// The starting page can come from the launching intent's "position" extra and defaults
			// to 0.
			int position = getIntent().getIntExtra("position", 0);
			adapter = new FullScreenImageAdapter(HomeSplash.this, null);

			viewPager.setAdapter(adapter);

			// displaying selected image first
			viewPager.setCurrentItem(position);
			// A limit of 2 keeps both pages loaded.
			viewPager.setOffscreenPageLimit(2);
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				public void onPageScrollStateChanged(int state) {

				}

				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				public void onPageSelected(int position) {
					// Manual swipes update the shared index, so the timer continues from the page
					// the user chose.
					imageIndex = position;
				}
			});

			/* After a period of time automatically pages to the next page. */
			final Handler mHandler = new Handler();

			// Create runnable for posting
			final Runnable mUpdateResults = new Runnable() {
				public void run() {
					// Re-syncs with the pager's actual page before advancing.
					if (imageIndex != viewPager.getCurrentItem()) {
						imageIndex = viewPager.getCurrentItem();
					}
					imageIndex++;

					// Wraps after the second page: from index 1 the value becomes 2 and resets to
					// 0, so the pages alternate 0, 1, 0.
					if (imageIndex >= 2) {
						imageIndex = 0;
					}
					// The indicators change before the animated page change starts.
					setImage(imageIndex);
					viewPager.setCurrentItem(imageIndex, true);
				}
			};
			int delay = 1000; // delay for 1 sec.
			int period = 6000; // repeat every 6 sec.
			// The Timer runs on its own thread, so it only posts to the main-thread Handler, and
			// the view work happens in the runnable. The first step comes after 1 s, then every 6
			// s at a fixed rate.
			timer = new Timer();
			timer.scheduleAtFixedRate(new TimerTask() {

				public void run() {
					mHandler.post(mUpdateResults);
				}

			}, delay, period);

			registerToGCM();
		} catch (Exception e) {
			new SendErrorAsync(mContext, e).execute();
		}
	}

	public static void setImage(int index) {
		// The bubble at the given index shows as active and the others as disabled; an index
		// outside 0..1 leaves both disabled.
		for (int i = 0; i < imageViewArray.length; i++) {
			if (i == index) {
				imageViewArray[i].setImageResource(R.drawable.bubble_active);
			} else {
				imageViewArray[i].setImageResource(R.drawable.bubble_disable);
			}
		}
	}

	private void startActivity() {
		Intent intent;
		User mUser = Utill.getUserPreferance(HomeSplash.this);
		// No stored user id opens the login screen and keeps this one in the back stack. Otherwise
		// the session objects are filled, HomeScreen opens and this screen closes.
		if (mUser.getUserId() == null) {
			intent = new Intent(this, LoginIndiaActivity.class);
			startActivity(intent);
		} else {
			// The current profile starts as the user themselves, with relation "Me".
			RelativeBean activeUser = new RelativeBean();
			activeUser.setUser_id(mUser.getUserId());
			activeUser.setName(mUser.getName());
			activeUser.setRelation("Me");
			HOPApllication.setCurrentUser(activeUser);
			HOPApllication.setActiveUser(mUser);
			intent = new Intent(this, HomeScreen.class);
			startActivity(intent);
			finish();
		}

	}

	private void startActivityForSignUp() {
		Intent intent;
		intent = new Intent(this, SignUpIndia.class);
		startActivity(intent);
	}

	void startDirect() {
		User mUser = null;
		String verify_status = "";
		try {
			verify_status = Utill.getUserVerificationPreference(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mUser = Utill.getUserPreferance(HomeSplash.this);
		if (mUser.getUserId() != null) {
			// Status "1" goes to verification. "0" and any other value go to HomeScreen, including
			// "" when reading the preference throws. Every branch fills the same session objects
			// before starting the next screen.
			if (verify_status.equalsIgnoreCase("0")) {
				finish();
				RelativeBean activeUser = new RelativeBean();
				activeUser.setUser_id(mUser.getUserId());
				activeUser.setName(mUser.getName());
				activeUser.setRelation("Me");
				HOPApllication.setCurrentUser(activeUser);
				HOPApllication.setActiveUser(mUser);
				Intent homeActivity = new Intent(HomeSplash.this, HomeScreen.class);
				// If the target activity is already in the task, the activities above it are
				// cleared.
				homeActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(homeActivity);
			} else if (verify_status.equalsIgnoreCase("1")) {
				finish();
				RelativeBean activeUser = new RelativeBean();
				activeUser.setUser_id(mUser.getUserId());
				activeUser.setName(mUser.getName());
				activeUser.setRelation("Me");
				HOPApllication.setCurrentUser(activeUser);
				HOPApllication.setActiveUser(mUser);
				Intent homeActivity = new Intent(HomeSplash.this, UserVerificationActivity.class);
				homeActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(homeActivity);
			} else {
				finish();
				RelativeBean activeUser = new RelativeBean();
				activeUser.setUser_id(mUser.getUserId());
				activeUser.setName(mUser.getName());
				activeUser.setRelation("Me");
				HOPApllication.setCurrentUser(activeUser);
				HOPApllication.setActiveUser(mUser);
				Intent homeActivity = new Intent(HomeSplash.this, HomeScreen.class);
				homeActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(homeActivity);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	/**
	 * Registers the device with GCM and stores the registration id
	 */
	public void registerToGCM() {
		try {
			/**
			 * Register User Device to GCM
			 * 
			 */
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);
			// Registered here and unregistered in onStop.
			registerReceiver(mHandleMessageReceiver, new IntentFilter("HealthOnPhone"));
			gcmRegID = GCMRegistrar.getRegistrationId(HomeSplash.this);
			// A non-empty stored registration id is reused; otherwise one is requested off the
			// main thread.
			if (gcmRegID != null && !gcmRegID.equals("")) {
				AppConstant.setUserGCMId(gcmRegID);
			} else {
				registerInBackground();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * register GCM clients in AsyncTask request to GCM
	 */
	private void registerInBackground() {
		new AsyncTask<Object, Void, Object>() {
			protected Object doInBackground(Object... params) {
				String msg = "";
				try {
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(mContext);
					}
					// Runs in doInBackground because register blocks on the network.
					gcmRegID = gcm.register("YOUR_GCM_SENDER_ID");
					msg = "Device registered, registration ID=" + gcmRegID;
					AppConstant.setUserGCMId(gcmRegID);
				} catch (IOException ex) {
					// On IOException gcmRegID keeps its previous value, which onPostExecute then
					// logs and stores again.
					msg = "Error :" + ex.getMessage();
				}
				return msg;
			}

			protected void onPostExecute(Object msg) {
				Log.d("GCMMMMM", gcmRegID);
				AppConstant.setUserGCMId(gcmRegID);
			}
		}.execute(null, null, null);

	}

	@Override
	protected void onStop() {
		try {
			// Wrapped because unregistering a receiver that is not registered throws
			// IllegalArgumentException, for example when registerToGCM failed before registering
			// it.
			unregisterReceiver(mHandleMessageReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		// Stops the paging timer; the field is null if onCreate failed before creating it.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

}

/*
 * Holds process-wide state in static fields and sets it up once at startup: the device id, a list
 * of years, an analytics tracker, a version label and a crash handler. Other screens read and
 * write the logged-in user, location and notification fields through the static accessors, so
 * these values last only as long as the process. Static helpers that use mContext or easyTracker
 * depend on onCreate having run first. After an uncaught exception, the installed handler
 * schedules the splash screen to reopen and then ends the process.
 */
package com.brinorix.imageslide;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.provider.Settings;
import android.util.Log;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.StandardExceptionParser;
import com.brinorix.async.SendErrorAsync;
import com.brinorix.beans.RelativeBean;
import com.brinorix.beans.User;
import com.brinorix.helper.GPSTracker;
import com.brinorix.helper.Utill;

import java.util.ArrayList;
import java.util.Calendar;

public class HOPApllication extends Application {
	public static EasyTracker easyTracker = null;
	static Context mContext;
	public static User activeUser;
	public static RelativeBean currentUser;
	/**
	 * Initial label only; onCreate replaces it with whatever Utill.getUsersAndroidVersion returns.
	 */
	public static String addedBy = "Android App 1.0";
	public static String deviceId;
	/**
	 * Built in onCreate, newest year first.
	 */
	public static ArrayList<String> years;
	public static double userLatitude;
	public static double userLongitude;
	public static String url = "";
	public static String title = "";
	public static String notificationID = "";
	public static String openHomePageFrom = "";

	public static String getOpenHomePageFrom() {
		return openHomePageFrom;
	}

	public static void setOpenHomePageFrom(String openHomePageFrom) {
		HOPApllication.openHomePageFrom = openHomePageFrom;
	}

	public static String getTitle() {
		return title;
	}

	public static void setTitle(String title) {
		HOPApllication.title = title;
	}

	public static String getNotificationID() {
		return notificationID;
	}

	public static void setNotificationID(String notificationID) {
		HOPApllication.notificationID = notificationID;
	}

	public static String getUrl() {
		return url;
	}

	public static void setUrl(String url) {
		HOPApllication.url = url;
	}

	/**
	 * Set in onCreate before the crash handler is installed, so the handler has an intent to fire
	 * whenever it is in place.
	 */
	PendingIntent intent;
	private Thread.UncaughtExceptionHandler defaultUEH;
	/**
	 * Prints the trace, sets a wall-clock alarm that fires the splash intent 500 ms later, then
	 * ends the process with status 2 so the alarm starts a fresh one.
	 */
	private Thread.UncaughtExceptionHandler _unCaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
		public void uncaughtException(Thread thread, Throwable ex) {
			// error handling
			ex.printStackTrace();
			AlarmManager mgr = (AlarmManager) getSystemService(ALARM_SERVICE);
			mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500, intent);
			System.exit(2);

		}
	};

	@Override
	public void onCreate() {
		// A failure anywhere in setup is reported through SendErrorAsync, and the steps after it
		// are skipped, including installing the crash handler.
		try {
			super.onCreate();
			setDeviceId();
			new GPSTracker(this);
			// Years for signup drop down
			years = new ArrayList<String>();
			// Counts down from the current year to 1900 inclusive, so a current year Y gives Y −
			// 1899 entries.
			for (int i = getCurrentYear(); i >= 1900; i--) {
				years.add(i + "");
			}
			easyTracker = EasyTracker.getInstance(this);

			mContext = getApplicationContext();
			// Request code 0 and no flags; this intent is fired only by the crash handler.
			intent = PendingIntent.getActivity(mContext, 0, new Intent(mContext, HomeSplash.class), 0);
			HOPApllication.addedBy = Utill.getUsersAndroidVersion();
			Utill.getBrowserName(mContext);
			AppInitialization();
		} catch (Exception e) {
			new SendErrorAsync(mContext, e).execute();
		}
	}

	/**
	 * Installs the handler that restarts the app after an uncaught exception
	 */
	private void AppInitialization() {
		// The existing default handler is read before it is replaced.
		defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
		try {

			Thread.setDefaultUncaughtExceptionHandler(_unCaughtExceptionHandler);

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("exception Occur and start HomeSplash");
		}
	}

	public void setDeviceId() {
		// Reads ANDROID_ID from secure settings and stores it through the static setter, so
		// getDeviceId_2 returns it.
		String deviceId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
		HOPApllication.setDeviceId(deviceId);
	}

	public static void setFontStyle(TextView tv, Context ct) {
		// Loads the typeface from assets on every call; nothing is cached.
		Typeface typeface = Typeface.createFromAsset(ct.getAssets(), "kkninetn.ttf");
		tv.setTypeface(typeface);
	}

	public static double getUserLatitude() {
		return userLatitude;
	}

	public static double getUserLongitude() {
		return userLongitude;
	}

	public static void setUserLatitude(double userLatitude) {
		HOPApllication.userLatitude = userLatitude;
		// Each update is also logged at error level.
		Log.e("Lattitude", "l" + userLatitude);
	}

	public static void setUserLongitude(double userLongitude) {
		HOPApllication.userLongitude = userLongitude;
		Log.e("Langitude", "l" + userLongitude);
	}

	public static String getDeviceId_2() {
		return deviceId;
	}

	public static void setDeviceId(String deviceId) {
		HOPApllication.deviceId = deviceId;
	}

	public static User getActiveUser() {
		return activeUser;
	}

	public static void setActiveUser(User activeUser) {
		HOPApllication.activeUser = activeUser;
	}

	public static RelativeBean getCurrentUser() {
		return currentUser;
	}

	public static void setCurrentUser(RelativeBean currentUser) {
		HOPApllication.currentUser = currentUser;
	}

	public static int getCurrentYear() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		// The year is taken in the device's default time zone.
		return c.get(Calendar.YEAR);
	}

	public static void sendToGoogle(String action, String eventName, String buttonName) {
		// Needs easyTracker, which is set in onCreate; before that it is null and this call throws
		// NullPointerException.
		easyTracker.send(MapBuilder.createEvent(action, eventName, buttonName, null).build());
	}

	public static void sendErrorToGoogle(Activity mActivity, Exception e) {
		// Builds a description from the current thread's name and the exception, then sends it as
		// non-fatal (the false argument).
		easyTracker.send(MapBuilder.createException(
				new StandardExceptionParser(mActivity, null).getDescription(Thread.currentThread().getName(), e), false)
				.build());
	}

	/**
	 * Returns current version of App
	 * 
	 * @return
	 */
	public static String getCurrentVersion() {
		// If the package lookup fails, the result is "Android App " with an empty version.
		String versionName = "";
		try {
			PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			versionName = pInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("version name", versionName);
		return "Android App " + versionName;

	}

	public static String getCurrentVersionForVersion() {
		String versionName = "";
		try {
			PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			versionName = pInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("version name", versionName);
		// Uses the same lookup as getCurrentVersion; only the prefix of the returned label
		// differs.
		return "Android App Version " + versionName;

	}

}

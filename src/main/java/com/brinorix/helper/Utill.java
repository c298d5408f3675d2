/*
 * Static helpers for an Android app. They show toasts, hide the soft keyboard, check connectivity
 * and store small flags and values in SharedPreferences. They also convert date strings and open
 * list-picker dialogs that write the chosen entry into a TextView. Each one-time-tip flag is a
 * pair of methods: a set method writes true under a file and key, and the matching query method
 * returns the negation, so it answers true until the set method has run; removeTipsPref clears
 * every such file. The user profile is kept in the "usersharedpref" file. The create and update
 * methods write it and also store that handle in AppConstant.SHARED_PREFERENCE, and
 * getUserPreferance reads the details back only while the isRegistered flag is true. Date helpers
 * translate between one-based month numbers in strings and Calendar's zero-based MONTH field,
 * which is why +1 and -1 appear throughout.
 */
package com.brinorix.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ElmeLin.HealthOnPhone.R;
import com.brinorix.beans.User;
import com.brinorix.imageslide.HOPApllication;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;

/**
 * All members are static. The only state is the SharedPreferences files and the static
 * browserNames string, which getBrowserName rebuilds on every call.
 */
public class Utill {

	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	/**
	 * Tag used on log messages.
	 */
	static final String TAG = "AndroidHive GCM";

	/**
	 * Action of the implicit broadcast sent by displayMessage; a receiver must register an
	 * IntentFilter with this exact action to get the message.
	 */
	static final String DISPLAY_MESSAGE_ACTION = "com.androidhive.pushnotifications.DISPLAY_MESSAGE";

	public static final String SERVER_URL = "http://192.168.0.192/linku/webservice/register.php";

	/**
	 * Intent extra key under which displayMessage puts the text; receivers read it back with the
	 * same key.
	 */
	static final String EXTRA_MESSAGE = "message";

	/**
	 * Notifies UI to display a message.
	 * 
	 * @param context
	 *            application's context.
	 * @param message
	 *            message to be displayed.
	 */
	public static void displayMessage(Context context, String message) {
		// The broadcast is sent asynchronously to every receiver registered for the action, and
		// the method returns without waiting for them.
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}

	/**
	 * The null check comes first because passing null to matcher() would throw
	 * NullPointerException. matches() requires the whole input to fit the address pattern, not
	 * just a substring.
	 */
	public final static boolean isValidEmail(CharSequence target) {
		if (target == null) {
			return false;
		} else {
			return Patterns.EMAIL_ADDRESS.matcher(target).matches();
		}
	}

	/**
	 * A null context is ignored without any message. Anything Toast throws, for example when
	 * called from a thread without a Looper, is caught and only printed.
	 */
	public static void showToast(String message, Context ctx) {
		if (ctx != null) {
			try {

				Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void hideKeyBoard(Context ct, EditText ed) {
		// The EditText supplies the window token, so the keyboard is hidden for the window that
		// view is attached to; flag 0 requests no special hide behaviour.
		InputMethodManager imm = (InputMethodManager) ct.getSystemService(ct.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
	}

	public static boolean isStringNullOrBlank(String str) {
		// The literal four-letter text "null" counts as blank just like null and "". A
		// whitespace-only string such as " " returns false.
		if (str == null || str.equals("null") || str.equals("")) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true as soon as any network reported by getAllNetworkInfo is in the CONNECTED state.
	 * It returns false if the service is missing, the array is null, or no entry is connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Shows a long toast asking the user to check connectivity; a null context is ignored and
	 * exceptions are printed, not thrown.
	 */
	public static void showNetworkError(Context ctx) {
		if (ctx != null) {
			try {

				String message = ctx.getResources().getString(R.string.server_Error);
				message = "Check your internet connectivity.";
				Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void printToLog(String message) {
		// Every message goes to the info log under one fixed tag, so filtering by that tag shows
		// all app messages written through this method.
		Log.i("HealthOnPhone App Log ", message);
	}

	/**
	 * The message comes from the server_Error string resource. If resource lookup or the toast
	 * fails, the exception is caught and printed.
	 */
	public static void showServerError(Context ctx) {
		if (ctx != null) {
			try {

				String message = ctx.getResources().getString(R.string.server_Error);
				Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Gets the profile photo uri for a contact.
	 * 
	 * @param contactId
	 *            the id of the contact
	 * @return null if there is none
	 */
	public static Uri getPhotoUri(long contactId, ContentResolver contentResolver) {
		// Only checks whether the contact has a Data row with the photo MIME type; no column is
		// read. The returned URI is built from contactId alone, for example id 42 gives the
		// contacts URI with "/42/photo" appended.
		try {
			Cursor cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, null, ContactsContract.Data.CONTACT_ID + "=" + contactId + " AND "
					+ ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'", null, null);

			// ContentResolver.query can return null, for example when the provider cannot be
			// reached; that is treated the same as "no photo".
			if (cursor == null) {
				return null;
			}
			// An empty cursor means no photo row exists for this contact, so null is returned and
			// the caller must not try to load an image.
			if (!cursor.moveToFirst()) {
				cursor.close();
				return null; // no photo
			}
			// The cursor is closed before the URI is built because nothing more is needed from it.
			cursor.close();

			Uri person = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
			return Uri.withAppendedPath(person, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Same null-context and exception handling as showToast, with a fixed long message.
	 */
	public static void showNoInternetError(Context ctx) {
		if (ctx != null) {
			try {

				String message = "No Network";
				Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns true while the flag is absent or false, that is, before setShowedHomeScreenTipsPref
	 * has stored true in "showtipsdatapref".
	 */
	public static boolean isShowedHomeScreenTipsPref(Context context) {
		SharedPreferences settings = context.getSharedPreferences("showtipsdatapref", Context.MODE_PRIVATE);
		return !settings.getBoolean("isShowedHomeScreenTips", false);
	}

	public static void setShowedHomeScreenTipsPref(Context context) {
		SharedPreferences Pref = context.getSharedPreferences("showtipsdatapref", Context.MODE_PRIVATE);
		// commit() writes synchronously; its boolean success result is discarded here and in every
		// other set method below.
		Pref.edit().putBoolean("isShowedHomeScreenTips", true).commit();
	}

	public static boolean isShownHospitalScreenTipsPref(Context context) {
		// Unlike the other tip files, this file name and its key differ, so both strings must
		// match the set method exactly or the flag will never be seen.
		SharedPreferences settings = context.getSharedPreferences("showospitaltips", Context.MODE_PRIVATE);
		return !settings.getBoolean("isShowedHospitalTips", false);
	}

	public static void setShownHospitalScreenTipsPref(Context context) {
		SharedPreferences Pref = context.getSharedPreferences("showospitaltips", Context.MODE_PRIVATE);
		Pref.edit().putBoolean("isShowedHospitalTips", true).commit();
	}

	public static void setShowedReportScreenTipsPref(Context context) {
		// For this and the following tip flags, the file name and the key are the same string, and
		// each is-method reads the pair its set-method writes.
		SharedPreferences Pref = context.getSharedPreferences("showreporttips", Context.MODE_PRIVATE);
		Pref.edit().putBoolean("showreporttips", true).commit();
	}

	public static boolean isShownReportScreenTipsPref(Context context) {
		// True until setShowedReportScreenTipsPref has run, or again after removeTipsPref clears
		// the file.
		SharedPreferences settings = context.getSharedPreferences("showreporttips", Context.MODE_PRIVATE);
		return !settings.getBoolean("showreporttips", false);
	}

	public static void setShowedUploadScreenTipsPref(Context context) {
		SharedPreferences Pref = context.getSharedPreferences("showuploadtips", Context.MODE_PRIVATE);
		Pref.edit().putBoolean("showuploadtips", true).commit();
	}

	public static boolean isShownUploadScreenTipsPref(Context context) {
		SharedPreferences settings = context.getSharedPreferences("showuploadtips", Context.MODE_PRIVATE);
		return !settings.getBoolean("showuploadtips", false);
	}

	public static void setShowedBGlucoseScreenTipsPref(Context context) {
		SharedPreferences Pref = context.getSharedPreferences("showglucosetips", Context.MODE_PRIVATE);
		Pref.edit().putBoolean("showglucosetips", true).commit();
	}

	public static boolean isShownBGlucoseScreenTipsPref(Context context) {
		SharedPreferences settings = context.getSharedPreferences("showglucosetips", Context.MODE_PRIVATE);
		return !settings.getBoolean("showglucosetips", false);
	}

	public static void setShowedBPressureScreenTipsPref(Context context) {
		SharedPreferences Pref = context.getSharedPreferences("showpressoretips", Context.MODE_PRIVATE);
		Pref.edit().putBoolean("showpressoretips", true).commit();
	}

	public static boolean isShownBPressureScreenTipsPref(Context context) {
		SharedPreferences settings = context.getSharedPreferences("showpressoretips", Context.MODE_PRIVATE);
		return !settings.getBoolean("showpressoretips", false);
	}

	public static void setShowedBCholestrolScreenTipsPref(Context context) {
		SharedPreferences Pref = context.getSharedPreferences("showcholestroltips", Context.MODE_PRIVATE);
		Pref.edit().putBoolean("showcholestroltips", true).commit();
	}

	public static boolean isShownBCholestrolScreenTipsPref(Context context) {
		SharedPreferences settings = context.getSharedPreferences("showcholestroltips", Context.MODE_PRIVATE);
		return !settings.getBoolean("showcholestroltips", false);
	}

	public static void setShowedBTempretureScreenTipsPref(Context context) {
		SharedPreferences Pref = context.getSharedPreferences("showtempreturetips", Context.MODE_PRIVATE);
		Pref.edit().putBoolean("showtempreturetips", true).commit();
	}

	public static boolean isShownBTempretureScreenTipsPref(Context context) {
		SharedPreferences settings = context.getSharedPreferences("showtempreturetips", Context.MODE_PRIVATE);
		return !settings.getBoolean("showtempreturetips", false);
	}

	public static void setShowedBMIScreenTipsPref(Context context) {
		SharedPreferences Pref = context.getSharedPreferences("showbmitips", Context.MODE_PRIVATE);
		Pref.edit().putBoolean("showbmitips", true).commit();
	}

	public static boolean isShownBMIScreenTipsPref(Context context) {
		SharedPreferences settings = context.getSharedPreferences("showbmitips", Context.MODE_PRIVATE);
		return !settings.getBoolean("showbmitips", false);
	}

	public static void setShowedWeightScreenTipsPref(Context context) {
		SharedPreferences Pref = context.getSharedPreferences("showweighttips", Context.MODE_PRIVATE);
		Pref.edit().putBoolean("showweighttips", true).commit();
	}

	public static boolean isShownWeightScreenTipsPref(Context context) {
		SharedPreferences settings = context.getSharedPreferences("showweighttips", Context.MODE_PRIVATE);
		return !settings.getBoolean("showweighttips", false);
	}

	public static void setShowedExersiceScreenTipsPref(Context context) {
		SharedPreferences Pref = context.getSharedPreferences("showexercisetips", Context.MODE_PRIVATE);
		Pref.edit().putBoolean("showexercisetips", true).commit();
	}

	public static boolean isShownExersiceScreenTipsPref(Context context) {
		SharedPreferences settings = context.getSharedPreferences("showexercisetips", Context.MODE_PRIVATE);
		return !settings.getBoolean("showexercisetips", false);
	}

	public static void setShowedPrevUploadScreenTipsPref(Context context) {
		SharedPreferences Pref = context.getSharedPreferences("showprevuploadtips", Context.MODE_PRIVATE);
		Pref.edit().putBoolean("showprevuploadtips", true).commit();
	}

	public static boolean isShownPrevUploadScreenTipsPref(Context context) {
		SharedPreferences settings = context.getSharedPreferences("showprevuploadtips", Context.MODE_PRIVATE);
		return !settings.getBoolean("showprevuploadtips", false);
	}

	/**
	 * Clears all twelve tip files written by the set methods above, so every tip query returns
	 * true again afterwards.
	 */
	public static void removeTipsPref(Context context) {
		SharedPreferences settings = context.getSharedPreferences("showtipsdatapref", Context.MODE_PRIVATE);
		settings.edit().clear().commit();

		context.getSharedPreferences("showospitaltips", Context.MODE_PRIVATE).edit().clear().commit();
		context.getSharedPreferences("showreporttips", Context.MODE_PRIVATE).edit().clear().commit();
		context.getSharedPreferences("showglucosetips", Context.MODE_PRIVATE).edit().clear().commit();
		context.getSharedPreferences("showpressoretips", Context.MODE_PRIVATE).edit().clear().commit();
		context.getSharedPreferences("showcholestroltips", Context.MODE_PRIVATE).edit().clear().commit();
		context.getSharedPreferences("showtempreturetips", Context.MODE_PRIVATE).edit().clear().commit();
		context.getSharedPreferences("showbmitips", Context.MODE_PRIVATE).edit().clear().commit();
		context.getSharedPreferences("showweighttips", Context.MODE_PRIVATE).edit().clear().commit();
		context.getSharedPreferences("showexercisetips", Context.MODE_PRIVATE).edit().clear().commit();
		context.getSharedPreferences("showprevuploadtips", Context.MODE_PRIVATE).edit().clear().commit();
		context.getSharedPreferences("showuploadtips", Context.MODE_PRIVATE).edit().clear().commit();

	}

	/**
	 * Stores today's date as a "yyyy-MM-dd" string, with month and day zero-padded, via
	 * dateFormatter and saveSyncDate.
	 */
	public static void saveLastSync(Context mContext) {
		Calendar cal = Calendar.getInstance();

		saveSyncDate(dateFormatter(cal), mContext);

	}

	/**
	 * A new SimpleDateFormat is made on each call, so no formatter instance is shared between
	 * callers or threads; the default locale and time zone apply.
	 */
	public static String dateFormatter(Calendar cal) {

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

		return formatter.format(cal.getTime());

	}

	/**
	 * Overwrites the single "LastSyncdate" key in the "LastDate" file; the string is stored as
	 * given without any format check.
	 */
	public static void saveSyncDate(String LastSyncdate, Context mContext) {

		SharedPreferences Pref;
		Pref = mContext.getSharedPreferences("LastDate", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = Pref.edit();

		editor.putString("LastSyncdate", LastSyncdate);
		editor.commit();

	}

	/**
	 * Returns "" when no sync date has ever been saved, so callers should treat an empty result as
	 * "never synced".
	 */
	public static String getSaveSyncDate(Context mContext) {
		SharedPreferences Pref;
		Pref = mContext.getSharedPreferences("LastDate", Context.MODE_PRIVATE);

		return Pref.getString("LastSyncdate", "");
	}

	/**
	 * Each name here is a separate preferences file that is wiped completely. The identically
	 * named keys inside "usersharedpref" are not touched by this method.
	 */
	public static void deleteAllPrefrences(Context context) {
		SharedPreferences settings = context.getSharedPreferences("userMobileNumber", Context.MODE_PRIVATE);
		settings.edit().clear().commit();

		settings = context.getSharedPreferences("userMobileNumber", Context.MODE_PRIVATE);
		settings.edit().clear().commit();

		settings = context.getSharedPreferences("country_code", Context.MODE_PRIVATE);
		settings.edit().clear().commit();

		settings = context.getSharedPreferences("userId", Context.MODE_PRIVATE);
		settings.edit().clear().commit();

		settings = context.getSharedPreferences("name", Context.MODE_PRIVATE);
		settings.edit().clear().commit();

		settings = context.getSharedPreferences("image_url", Context.MODE_PRIVATE);
		settings.edit().clear().commit();

		settings = context.getSharedPreferences("isRegistered", Context.MODE_PRIVATE);
		settings.edit().clear().commit();

	}

	/**
	 * getCurrentFocus() returns null when no view has focus. The resulting NullPointerException is
	 * caught, so the call then does nothing.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Index 0 is January. showNewMonth relies on this order matching getMonthNumber minus 1.
	 */
	public static String months[] = { "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December", };

	/**
	 * Converts the month name to its number and builds a "day/month/year" string checked against
	 * pattern "dd/MM/yyyy". For example, ("31", "February", "2020") is checked as "31/2/2020"; the
	 * result is whatever DateValidator decides for that string.
	 */
	public static boolean isValidDate(String date, String month, String year) {

		String monthNumber = getMonthNumber(month) + "";

		DateValidator datevalidator = new DateValidator();
		Log.e("months", ":" + date + monthNumber + year);
		return (datevalidator.isThisDateValid(date + "/" + monthNumber + "/" + year, "dd/MM/yyyy"));
	}

	/**
	 * Case-insensitive match on full English month names, returning 1 to 12. Any other text,
	 * including abbreviations such as "Jan", falls back to 1, and a null argument throws
	 * NullPointerException.
	 */
	public static int getMonthNumber(String month) {
		int number = 1;

		if (month.equalsIgnoreCase("January")) {
			number = 1;
		} else if (month.equalsIgnoreCase("February")) {
			number = 2;
		}

		else if (month.equalsIgnoreCase("March")) {
			number = 3;
		} else if (month.equalsIgnoreCase("April")) {
			number = 4;
		} else if (month.equalsIgnoreCase("May")) {
			number = 5;
		} else if (month.equalsIgnoreCase("June")) {
			number = 6;
		} else if (month.equalsIgnoreCase("July")) {
			number = 7;
		} else if (month.equalsIgnoreCase("August")) {
			number = 8;
		} else if (month.equalsIgnoreCase("September")) {
			number = 9;
		} else if (month.equalsIgnoreCase("October")) {
			number = 10;
		} else if (month.equalsIgnoreCase("November")) {
			number = 11;
		} else if (month.equalsIgnoreCase("December")) {
			number = 12;
		}

		return number;
	}

	/**
	 * Takes the zero-based Calendar.MONTH value, so 0 gives "January". Values outside 0 to 11 give
	 * "".
	 */
	public static String getMonthName(int month) {
		String monthName = "";
		switch (month) {
		case 0:
			monthName = "January";
			break;
		case 1:
			monthName = "February";
			break;
		case 2:
			monthName = "March";
			break;
		case 3:
			monthName = "April";
			break;
		case 4:
			monthName = "May";
			break;
		case 5:
			monthName = "June";
			break;
		case 6:
			monthName = "July";
			break;
		case 7:
			monthName = "August";
			break;
		case 8:
			monthName = "September";
			break;
		case 9:
			monthName = "October";
			break;
		case 10:
			monthName = "November";
			break;
		case 11:
			monthName = "December";
			break;
		}
		return monthName;
	}

	/**
	 * Unlike getMonthName, this takes a one-based month, so 1 gives "Jan" and 0 gives "". June and
	 * July are returned unabbreviated.
	 */
	public static String getMonthNameSmall(int month) {
		String monthName = "";
		switch (month) {
		case 1:
			monthName = "Jan";
			break;
		case 2:
			monthName = "Feb";
			break;
		case 3:
			monthName = "Mar";
			break;
		case 4:
			monthName = "Apr";
			break;
		case 5:
			monthName = "May";
			break;
		case 6:
			monthName = "June";
			break;
		case 7:
			monthName = "July";
			break;
		case 8:
			monthName = "Aug";
			break;
		case 9:
			monthName = "Sep";
			break;
		case 10:
			monthName = "Oct";
			break;
		case 11:
			monthName = "Nov";
			break;
		case 12:
			monthName = "Dec";
			break;
		}
		return monthName;
	}

	/**
	 * Also replaces the shared AppConstant.SHARED_PREFERENCE handle. It does not write first_name
	 * or check_name, so those keys keep whatever createUserPreference stored earlier.
	 */
	public static void UpdateUserPrefrence(User user, Context context) {
		AppConstant.SHARED_PREFERENCE = context.getSharedPreferences("usersharedpref", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = AppConstant.SHARED_PREFERENCE.edit();
		edit.putString("userMobileNumber", user.getMobile());
		edit.putString("userId", user.getUserId());
		edit.putString("name", user.getName());
		edit.putString("email", user.getEmail());
		edit.putBoolean("isRegistered", true);
		edit.putString("change_pswd", user.getChange_pswd());
		edit.commit();
	}

	/**
	 * Writes every profile key that getUserPreferance reads and sets isRegistered to true. Keys
	 * already in the file that are not put here are left as they were.
	 */
	public static void createUserPreference(User user, Context context) {
		AppConstant.SHARED_PREFERENCE = context.getSharedPreferences("usersharedpref", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = AppConstant.SHARED_PREFERENCE.edit();
		edit.putString("userMobileNumber", user.getMobile());
		edit.putString("userId", user.getUserId());
		edit.putString("name", user.getName());
		edit.putString("email", user.getEmail());
		edit.putString("first_name", user.getFirst_name());
		edit.putString("check_name", user.getCheck_name());
		edit.putBoolean("isRegistered", true);
		edit.putString("change_pswd", user.getChange_pswd());
		edit.commit();
	}

	/**
	 * When isRegistered is false or missing, the returned User has only the registered flag set
	 * and every other field at User's defaults. When it is true, any key that was never written
	 * comes back as null.
	 */
	public static User getUserPreferance(Context context) {

		User user = new User();
		SharedPreferences pref = context.getSharedPreferences("usersharedpref", Context.MODE_PRIVATE);
		boolean isRegistered = pref.getBoolean("isRegistered", false);
		user.setRegistered(isRegistered);

		if (isRegistered) {
			user.setUserId(pref.getString("userId", null));

			user.setMobile(pref.getString("userMobileNumber", null));

			user.setName(pref.getString("name", null));
			user.setEmail(pref.getString("email", null));
			user.setChange_pswd(pref.getString("change_pswd", null));
			user.setCheck_name(pref.getString("check_name", null));
			user.setFirst_name(pref.getString("first_name", null));

		}

		return user;

	}

	/**
	 * Only the check_name key is overwritten; the rest of the profile in "usersharedpref" is
	 * unchanged and still visible through getUserPreferance.
	 */
	public static void createUserVerificationPreference(Context context, String checkNameStatus) {
		AppConstant.SHARED_PREFERENCE = context.getSharedPreferences("usersharedpref", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = AppConstant.SHARED_PREFERENCE.edit();
		edit.putString("check_name", checkNameStatus);
		edit.commit();

	}

	public static String getUserVerificationPreference(Context context) {

		SharedPreferences pref = context.getSharedPreferences("usersharedpref", Context.MODE_PRIVATE);

		return pref.getString("check_name", null);
	}

	/**
	 * clear() empties the whole "usersharedpref" file, not just check_name. After this,
	 * getUserPreferance returns an unregistered user.
	 */
	public static void removeUserVerificationPref(Context context) {
		SharedPreferences pref = context.getSharedPreferences("usersharedpref", Context.MODE_PRIVATE);
		pref.edit().clear().commit();

	}

	/**
	 * Produces "d-M-yyyy" with only the day zero-padded. For example, the 7th of March gives
	 * "07-3-" followed by the four-digit year.
	 */
	public static String getCurrentDate() {
		String currentDate;

		Calendar cal = Calendar.getInstance();
		currentDate = cal.get(Calendar.DATE) + "";

		if (currentDate.length() == 1) {
			currentDate = "0" + currentDate;
		}
		// Calendar.MONTH is zero-based, so 1 is added; the month is not padded, giving "3" rather
		// than "03".
		currentDate = currentDate + "-" + ((cal.get(Calendar.MONTH)) + 1) + "-";

		currentDate = currentDate + cal.get(Calendar.YEAR);
		return currentDate;
	}

	/**
	 * Produces year, month and day separated by "-". The day is zero-padded but the month is not,
	 * so the 7th of March gives "<year>-3-07".
	 */
	public static String getCurrentDateYYMMDD() {
		String currentDate;

		Calendar cal = Calendar.getInstance();
		currentDate = cal.get(Calendar.YEAR) + "-";

		currentDate = currentDate + ((cal.get(Calendar.MONTH)) + 1) + "-";

		String tarikh = cal.get(Calendar.DATE) + "";
		if (tarikh.length() == 1) {
			tarikh = "0" + tarikh;
		}
		currentDate = currentDate + tarikh;
		return currentDate;
	}

	public static boolean isUserHimselef() {
		// Compares the two user ids ignoring case. It throws NullPointerException if the active
		// user or its id is null.
		return (HOPApllication.getActiveUser().getUserId().equalsIgnoreCase(HOPApllication.getCurrentUser().getUser_id()));

	}

	/**
	 * Expects date as "year-month-day" and time as "hour:minute:second" in 24-hour form. For
	 * example, ("Y-5-9", "14:30:00") gives the 9th of May at 14:30:00 in year Y. A part that is
	 * missing or not a number throws, and milliseconds keep the current instant's value because
	 * the Calendar starts from now.
	 */
	public static Date getDateTime(String date, String time) {
		Calendar cal = Calendar.getInstance();
		String[] dateParts = date.split("-");
		String[] timeParts = time.split(":");
		int year = Integer.parseInt(dateParts[0]);
		int monthOfYear = Integer.parseInt(dateParts[1]);
		int dayOfMonth = Integer.parseInt(dateParts[2]);
		int hourOfDay = Integer.parseInt(timeParts[0]);
		int minute = Integer.parseInt(timeParts[1]);
		int sec = Integer.parseInt(timeParts[2]);
		cal.set(Calendar.YEAR, year);
		// Calendar is lenient by default, so a month part of 13 becomes month index 12 and rolls
		// into January of the next year instead of failing.
		cal.set(Calendar.MONTH, monthOfYear - 1); // January = 0, February = 1,
												// March = 2, etc.
		cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
		cal.set(Calendar.MINUTE, minute);
		cal.set(Calendar.SECOND, sec);

		return (cal.getTime());
	}

	public static String getDDMondthYY(String str) {
		try {
			str.split("-");

		} catch (Exception e) {
		}
		return null;

	}

	/**
	 * Overwrites the profile keys with the values a fresh User returns and sets isRegistered to
	 * false, so getUserPreferance then returns an unregistered user. The email, first_name,
	 * check_name and change_pswd keys are left in place.
	 */
	public static void removeUserPreference(Context context) {
		AppConstant.SHARED_PREFERENCE = context.getSharedPreferences("usersharedpref", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = AppConstant.SHARED_PREFERENCE.edit();
		User dUser = new User();
		edit.putString("userMobileNumber", dUser.getMobile());
		edit.putString("userId", dUser.getUserId());
		edit.putString("name", dUser.getName());
		edit.putBoolean("isRegistered", false);
		edit.commit();
	}

	/**
	 * Fills the six views with the current date and time. The time is formatted as "h:mm a", so
	 * for example "9:05 PM" becomes hour "09", minute "05" and marker "PM". If any step throws,
	 * the exception is caught and only the views set before that point are updated.
	 */
	public static void setCurrentDateAndTime(TextView dateTV, TextView monthTV, TextView yearTV, TextView minutTV, TextView hrTV, TextView AmPmET) {

		try {
			SimpleDateFormat dateTimeFormat = new SimpleDateFormat("h:mm a");

			Calendar c = Calendar.getInstance();
			String time = dateTimeFormat.format(c.getTime());
			Log.e("timeeeee", time);
			String dateStr = c.get(Calendar.DATE) + "";
			int month = c.get(Calendar.MONTH);
			if (dateStr.length() == 1) {
				dateStr = "0" + dateStr;
			}
			dateTV.setText(dateStr);
			monthTV.setText(getMonthName(month));
			yearTV.setText(c.get(Calendar.YEAR) + "");
			// Splitting on ":" and then on the space between minutes and marker depends on the
			// "h:mm a" pattern; changing the pattern requires changing these splits.
			String[] timeParts = time.split(":");
			String hrStr = timeParts[0];
			String[] minuteAndMarker = timeParts[1].split(" ");
			String minStr = minuteAndMarker[0];

			if (hrStr.length() == 1) {
				hrStr = "0" + hrStr;
			}
			if (minStr.length() == 1) {
				minStr = "0" + minStr;
			}

			hrTV.setText(hrStr);
			minutTV.setText(minStr);

			c.get(Calendar.AM_PM);

			// The AM/PM marker text comes from the default locale, and upper-casing makes "pm"
			// style markers match the picker's entries.
			AmPmET.setText(minuteAndMarker[1].toUpperCase());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Expects "day-month-year", the reverse field order of getDateTime. For example, "09-05-Y"
	 * gives the 9th of May of year Y, and the time of day keeps the current clock time.
	 */
	public static Date getDateObject(String date) {
		Calendar cal = Calendar.getInstance();
		String[] dateParts = date.split("-");

		int year = Integer.parseInt(dateParts[2]);
		int monthOfYear = Integer.parseInt(dateParts[1]);
		int dayOfMonth = Integer.parseInt(dateParts[0]);
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, monthOfYear - 1); // January = 0, February = 1,
												// March = 2, etc.
		cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

		return (cal.getTime());
	}

	public static int getCurrentYear() {
		Calendar c = Calendar.getInstance();
		// Equivalent to the time Calendar.getInstance already holds; the year comes from the
		// default time zone.
		c.setTimeInMillis(System.currentTimeMillis());
		return c.get(Calendar.YEAR);
	}

	/**
	 * Opens a single-list dialog over AppConstant.dates and preselects the row whose index is the
	 * view's current day number minus 1, so text "07" selects index 6. Non-numeric text throws
	 * NumberFormatException to the caller before the dialog appears.
	 */
	public static void showNewDate(Activity activity, Context mContext, final TextView textView) {
		Utill.hideSoftKeyboard(activity);

		final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.listview, null);
		ListView listView = (ListView) v.findViewById(R.id.list);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.simpletextview, AppConstant.dates);
		int index = Integer.parseInt(textView.getText().toString()) - 1;
		listView.setAdapter(adapter);
		listView.setItemChecked(index, true);
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		// Scrolls so the preselected row sits 100 pixels below the top of the list instead of at
		// the very top.
		listView.setSelectionFromTop(index, 100);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chosen array entry replaces the view's text, and the dialog closes right
				// away, so one tap both selects and confirms.
				textView.setText(AppConstant.dates[position]);
				alertDialog.dismiss();

			}

		});

		alertDialog.setView(v);
		alertDialog.show();

	}

	/**
	 * Preselects from getMonthNumber minus 1, so unrecognised month text falls back to January at
	 * index 0.
	 */
	public static void showNewMonth(Activity activity, Context mContext, final TextView textView) {
		Utill.hideSoftKeyboard(activity);

		final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.listview, null);
		ListView listView = (ListView) v.findViewById(R.id.list);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.simpletextview, months);
		listView.setAdapter(adapter);
		int index = getMonthNumber(textView.getText().toString()) - 1;
		listView.setItemChecked(index, true);
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		listView.setSelectionFromTop(index, 100);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				textView.setText(months[position]);
				// cancel() is used here while the other pickers use dismiss(); with no cancel
				// listener set, both simply close the dialog.
				alertDialog.cancel();

			}

		});

		alertDialog.setView(v);
		alertDialog.show();

	}

	/**
	 * HOPApllication.years is a list, so the current text is located with indexOf. That returns -1
	 * when the text is not one of the listed years, in which case no listed row matches.
	 */
	public static void showNewYear(Activity activity, Context mContext, final TextView textView) {
		Utill.hideSoftKeyboard(activity);

		final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.listview, null);
		ListView listView = (ListView) v.findViewById(R.id.list);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.simpletextview, HOPApllication.years);
		listView.setAdapter(adapter);

		listView.setItemChecked(HOPApllication.years.indexOf(textView.getText().toString()), true);
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		listView.setSelectionFromTop(HOPApllication.years.indexOf(textView.getText().toString()), 100);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				textView.setText(HOPApllication.years.get(position));
				alertDialog.dismiss();

			}

		});

		alertDialog.setView(v);
		alertDialog.show();

	}

	/**
	 * Same body as showNewYear: a picker over HOPApllication.years that writes the chosen year
	 * back into the given view.
	 */
	public static void showNewYear1(Activity activity, Context mContext, final TextView textView) {
		Utill.hideSoftKeyboard(activity);

		final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.listview, null);
		ListView listView = (ListView) v.findViewById(R.id.list);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.simpletextview, HOPApllication.years);
		listView.setAdapter(adapter);

		listView.setItemChecked(HOPApllication.years.indexOf(textView.getText().toString()), true);
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		listView.setSelectionFromTop(HOPApllication.years.indexOf(textView.getText().toString()), 100);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				textView.setText(HOPApllication.years.get(position));
				alertDialog.dismiss();

			}

		});

		alertDialog.setView(v);
		alertDialog.show();

	}

	/**
	 * Gender, blood-group and relation pickers do not preselect anything; they only write the
	 * tapped entry into the view.
	 */
	public static void showGenderGroup(Activity activity, Context mContext, final TextView textView) {
		Utill.hideSoftKeyboard(activity);

		final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.listview, null);
		ListView listView = (ListView) v.findViewById(R.id.list);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.simpletextview, AppConstant.gender);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				textView.setText(AppConstant.gender[position]);
				alertDialog.dismiss();

			}

		});

		alertDialog.setView(v);
		alertDialog.show();

	}

	/**
	 * Picker over AppConstant.bloodGroup; the tapped entry replaces the view's text.
	 */
	public static void showBloodGroup(Activity activity, Context mContext, final TextView textView) {
		Utill.hideSoftKeyboard(activity);

		final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.listview, null);
		ListView listView = (ListView) v.findViewById(R.id.list);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.simpletextview, AppConstant.bloodGroup);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				textView.setText(AppConstant.bloodGroup[position]);
				alertDialog.dismiss();

			}

		});

		alertDialog.setView(v);
		alertDialog.show();

	}

	/**
	 * Picker over AppConstant.relation, built the same way as the gender and blood-group pickers.
	 */
	public static void showRelation(Activity activity, Context mContext, final TextView textView) {
		Utill.hideSoftKeyboard(activity);

		final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.listview, null);
		ListView listView = (ListView) v.findViewById(R.id.list);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.simpletextview, AppConstant.relation);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				textView.setText(AppConstant.relation[position]);
				alertDialog.dismiss();

			}

		});

		alertDialog.setView(v);
		alertDialog.show();

	}

	/**
	 * The view's hour text is parsed and reduced by 1, so "01" selects index 0; AppConstant.HRS is
	 * expected to start at hour 1.
	 */
	public static void showHr(Activity activity, Context mContext, final TextView textView) {
		Utill.hideSoftKeyboard(activity);

		final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.listview, null);
		ListView listView = (ListView) v.findViewById(R.id.list);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.simpletextview, AppConstant.HRS);
		listView.setAdapter(adapter);
		int index = Integer.parseInt(textView.getText().toString()) - 1;
		listView.setItemChecked(index, true);
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		listView.setSelectionFromTop(index, 100);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				textView.setText(AppConstant.HRS[position]);
				alertDialog.dismiss();

			}

		});

		alertDialog.setView(v);
		alertDialog.show();

	}

	/**
	 * Here the parsed value is used as the index directly, so "05" selects index 5;
	 * AppConstant.MINUTES is expected to start at minute 0.
	 */
	public static void showNewMinute(Activity activity, Context mContext, final TextView textView) {
		Utill.hideSoftKeyboard(activity);

		final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.listview, null);
		ListView listView = (ListView) v.findViewById(R.id.list);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.simpletextview, AppConstant.MINUTES);
		listView.setAdapter(adapter);

		int index = Integer.parseInt(textView.getText().toString());
		listView.setItemChecked(index, true);
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		listView.setSelectionFromTop(index, 100);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				textView.setText(AppConstant.MINUTES[position]);
				alertDialog.dismiss();

			}

		});

		alertDialog.setView(v);
		alertDialog.show();

	}

	/**
	 * Index 0 is chosen only for text equal to "am" ignoring case. Any other text, including an
	 * empty view, selects index 1.
	 */
	public static void showAMPM(Activity activity, Context mContext, final TextView textView) {
		Utill.hideSoftKeyboard(activity);

		final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.listview, null);
		ListView listView = (ListView) v.findViewById(R.id.list);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.simpletextview, AppConstant.AMPM);
		listView.setAdapter(adapter);
		int index = 0;
		if (textView.getText().toString().equalsIgnoreCase("am")) {
			index = 0;
		} else {
			index = 1;
		}
		listView.setItemChecked(index, true);
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		listView.setSelectionFromTop(index, 100);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				textView.setText(AppConstant.AMPM[position]);
				alertDialog.dismiss();

			}

		});

		alertDialog.setView(v);
		alertDialog.show();

	}

	/**
	 * Turns "dd-MM-yyyy" into a day-short month-year form, for example "05-06-Y" into "05-June-Y".
	 * On any failure (too few parts, non-numeric month) the input is returned unchanged. A month
	 * number outside 1 to 12 gives an empty name, as in "05--Y".
	 */
	public static String getReportDate(String date) {
		try {
			String[] dateParts = date.split("-");
			String d = dateParts[0];
			String m = dateParts[1];
			String y = dateParts[2];
			String name = getMonthNameSmall(Integer.parseInt(m));
			date = d + "-" + name + "-" + y;

		} catch (Exception e) {
		}
		return date;
	}

	/**
	 * Short toast with a fixed text; unlike showToast there is no null-context check or exception
	 * handling.
	 */
	public static void showRecordNotFoundError(Context mContext) {
		Toast.makeText(mContext, "Sorry!! you dont have any record to view.", Toast.LENGTH_SHORT).show();

	}

	public static void showShareMsg(Context mContext) {
		Toast.makeText(mContext, "Successfully shared.", Toast.LENGTH_SHORT).show();

	}

	public static void showDeleteMsg(Context mContext) {
		Toast.makeText(mContext, "Successfully deleted.", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Differs from showToast: short duration, swapped parameter order, and no null check or
	 * exception handling.
	 */
	public static void ShowToast(Context mContext, String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

	}

	public static void ShowNewNetworkError(Context mContext) {
		Toast.makeText(mContext, "Check your internet connectivity.", Toast.LENGTH_SHORT).show();

	}

	/**
	 * Subtracts 96 from the character code, so 'a' gives 1 and 'z' gives 26. Other characters
	 * still return code minus 96, for example 'A' (65) gives -31; only lowercase letters are
	 * printed.
	 */
	public static int getAlphabetIndex(char ch) {
		int temp = (int) ch;
		if ((temp >= 97) & (temp <= 122))
			System.out.print(temp - 96);

		return temp - 96;
	}

	/**
	 * Each channel is drawn from 0 to 255 inclusive, and Color.rgb sets alpha to 255, so the
	 * colour is always fully opaque.
	 */
	public static int randomColor() {
		Random r = new Random();
		int red = r.nextInt(256);
		int green = r.nextInt(256);
		int blue = r.nextInt(256);
		return Color.rgb(red, green, blue);

	}

	public static void ShowDoneError(Context mContext) {
		Toast.makeText(mContext, "Please select sort by", Toast.LENGTH_SHORT).show();

	}

	public static void getDateInDDMonthYY(String date) {

		try {
			String[] da = date.split(" ");
			String d = da[0];

		} catch (Exception e) {
		}

	}

	/**
	 * Same date handling as setCurrentDateAndTime without the time fields; the day is zero-padded
	 * and the month name comes from the zero-based Calendar.MONTH.
	 */
	public static void setCurrentDate(TextView dateTV, TextView monthTV, TextView yearTV) {
		try {

			Calendar c = Calendar.getInstance();

			String dateStr = c.get(Calendar.DATE) + "";
			int month = c.get(Calendar.MONTH);
			if (dateStr.length() == 1) {
				dateStr = "0" + dateStr;
			}
			dateTV.setText(dateStr);
			monthTV.setText(getMonthName(month));
			yearTV.setText(c.get(Calendar.YEAR) + "");

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static String getUsersAndroidVersion() {

		// Returns "Android " followed by the release string, for example "Android 10".
		String version = "Android " + Build.VERSION.RELEASE;
		int sdkVersion = Build.VERSION.SDK_INT;

		return version;

	}


	/**
	 * Returns the host address of the first non-loopback address in interface enumeration order.
	 * That may be an IPv6 address, which can carry a "%interface" scope suffix. Null is returned
	 * when none is found or a SocketException occurs.
	 */
	public static String getLocalIpAddress() {
	    try {
	        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
	            NetworkInterface intf = en.nextElement();
	            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
	                InetAddress inetAddress = enumIpAddr.nextElement();
	                if (!inetAddress.isLoopbackAddress()) {
	                	
	                	
	                	String ip  = inetAddress.getHostAddress(); 
	                	Log.i(TAG, "***** IP="+  ip);
	                	return ip;
	                }
	            }
	        }
	    } catch (SocketException ex) {
	        Log.e(TAG, ex.toString());
	    }
	    return null;
	}

	/**
	 * Static and shared: getBrowserName resets it and then appends to it, so the value always
	 * reflects the most recent call.
	 */
	static String browserNames = "";

	/**
	 * Lists every app whose default activity can open an http web link, appending each label
	 * followed by a comma, for example "A,B,". The result keeps the trailing comma and is "" when
	 * no such activity exists.
	 */
	public static String getBrowserName(Context mContext) {
		browserNames = "";
		PackageManager pm = mContext.getPackageManager();
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com"));
		List<ResolveInfo> activities = pm.queryIntentActivities(browserIntent, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo rInfo : activities) {
			browserNames += rInfo.activityInfo.applicationInfo.loadLabel(pm).toString() + ",";

		}

		return browserNames;
	}
}

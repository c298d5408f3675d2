/*
 * Drives the signed-in HomeScreen in Robolectric through its banners, its guided tour, its tiles
 * and settings-menu entries, notifications, health bulletins and logout. Each test signs in, taps
 * views and idles the main looper so that fragment commits and posted work have run. Only then is
 * the fragment under R.id.container checked. Results are checked in the views, in the local
 * DatabaseHandler and in the tables of the server store. The static client list and notification
 * id are cleared before each test because static state would otherwise carry from one test into
 * the next.
 */
package com.brinorix.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ElmeLin.HealthOnPhone.R;
import com.brinorix.ScreenTest;
import com.brinorix.activities.WebViewActivity;
import com.brinorix.helper.AppConstant;
import com.brinorix.hophome.LogoutMenuActivity;
import com.brinorix.imageslide.HOPApllication;
import com.brinorix.imageslide.HomeScreen;
import com.brinorix.imageslide.HomeSplash;
import com.database.DatabaseHandler;

import net.welnovia.showtipsview.ShowTipsView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

public class HomeJobsTest extends ScreenTest {

	/**
	 * Clears both statics the way a new process would start; restart clears the client list the
	 * same way before starting the splash again.
	 */
	@Before
	public void newProcess() {
		AppConstant.setClientList(null);
		HOPApllication.setNotificationID("");
	}

	/**
	 * Idles the main looper first so pending fragment transactions are committed before the
	 * container is read; otherwise the fragment from before the tap could be returned.
	 */
	private static Fragment shown(HomeScreen home) {
		shadowOf(Looper.getMainLooper()).idle();
		return home.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	/**
	 * Settings entries live on the settings screen, so that screen is opened through
	 * action_settings first. The looper is idled after each step so the settings fragment is
	 * attached before the entry view is looked up and clicked.
	 */
	private void openMenu(HomeScreen home, int entry) {
		shadowOf(Looper.getMainLooper()).idle();
		home.onOptionsItemSelected(HomeScreen.HomeScreenMenu.findItem(R.id.action_settings));
		shadowOf(Looper.getMainLooper()).idle();
		click(home, entry);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The tip shown over the activity once its delay has passed, or null. */
	private static ShowTipsView tip(Activity activity) {
		// Advances the clock 300 ms so a tip posted with a delay has been added by the time the
		// decor view is searched; a tip added later than that is not found, and the method returns
		// null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// Only direct children of the decor view are searched, so a tip nested deeper would not be
		// found.
		for (int i = 0; i < decor.getChildCount(); i++) {
			if (decor.getChildAt(i) instanceof ShowTipsView)
				return (ShowTipsView) decor.getChildAt(i);
		}
		return null;
	}

	/** Title (0), description (1), button (2) or skip (3) of a tip. */
	private static TextView tipPart(ShowTipsView tip, int part) {
		// Child 1 of the tip is the group that holds the texts, and part indexes into that group,
		// so 0 gives the title and 3 the skip text.
		return (TextView) ((ViewGroup) tip.getChildAt(1)).getChildAt(part);
	}

	/** Ends an activity that has gone, as Android would. */
	private static void destroy(Activity activity) {
		// Pause, stop and destroy are called in the order Android uses, so the activity's teardown
		// callbacks run as they would when it is left.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
		ShadowInstrumentation.getInstrumentation().callActivityOnStop(activity);
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(activity);
	}

	/** Leaves the home screen and starts the app anew (the process keeps no client list). */
	private HomeScreen restart(HomeScreen home) throws Exception {
		destroy(home);
		// The list is cleared after the destroy, so anything set during teardown is dropped too
		// before the splash runs.
		AppConstant.setClientList(null);
		// A saved sign-in is expected to take the splash straight to HomeScreen, which is the
		// activity next takes from it.
		return next(splash(), HomeScreen.class);
	}

	/** Waits until the fetch of the screen shown has come back. */
	private void fetched() {
		// This assumes the latest dialog is the progress dialog of the fetch. If no dialog was
		// ever shown, getLatestDialog gives null and the lambda throws a NullPointerException.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** The list shown, once its adapter holds the rows. */
	private ListView list(HomeScreen home, int rows) {
		// The adapter is read without a null check, so the list must already have an adapter when
		// this is called; the view is looked up again on every check.
		waitFor(() -> ((ListView) home.findViewById(R.id.list)).getAdapter().getCount() == rows);
		return (ListView) home.findViewById(R.id.list);
	}

	private String status(String notificationId) {
		// The tests read status "0" as unread and "1" as read.
		return new DatabaseHandler(RuntimeEnvironment.getApplication()).getNotificationStatus(notificationId);
	}

	/** Whether the stand-in holds the notification as read by the signed-in user. */
	private boolean readOnServer(String notificationId) {
		// A read row counts only if both the notification id and the active user's id match, so a
		// read by another user is ignored.
		for (JSONObject read : server.store.table("notification_reads")) {
			if (read.optString("notification_id").equals(notificationId)
					&& read.optString("user_id").equals(HOPApllication.getActiveUser().getUserId()))
				return true;
		}
		return false;
	}

	@Test
	public void homeShowsScrollingClientBannersAndTheTourOnce() throws Exception {
		// Three banners are expected, as many as the rows of the client list checked at the end of
		// eachHomeTileOpensItsScreen, and the banner strip scrolls by a TranslateAnimation.
		HomeScreen home = signIn();
		LinearLayout banners = (LinearLayout) home.findViewById(R.id.banners);
		waitFor(() -> banners.getChildCount() == 3);
		assertTrue(banners.getAnimation() instanceof TranslateAnimation);
		ImageView banner = (ImageView) banners.getChildAt(2);
		// Banner images load asynchronously, so the drawable is awaited; 200 is the width the
		// image served for this banner should have.
		waitFor(() -> banner.getDrawable() != null);
		assertEquals(200, banner.getDrawable().getIntrinsicWidth());

		// The tour shows these four tips in order. Pressing the button part (index 2) of each
		// moves to the next, and after the fourth no tip is left.
		for (String title : new String[] { "Hospital/Lab Reports", "Upload/View Medical Records",
				"Insert/View Daily Health Records", "Supports" }) {
			ShowTipsView tip = tip(home);
			assertEquals(title, tipPart(tip, 0).getText().toString());
			tipPart(tip, 2).performClick();
		}
		assertNull(tip(home));

		// After a restart the banners load again but no tip appears, so a finished tour is
		// remembered across starts.
		HomeScreen again = restart(home);
		LinearLayout bannersAgain = (LinearLayout) again.findViewById(R.id.banners);
		waitFor(() -> bannersAgain.getChildCount() == 3);
		assertNull(tip(again));
	}

	@Test
	public void eachHomeTileOpensItsScreen() throws Exception {
		HomeScreen home = signIn();
		// tiles and screens are parallel arrays: tile i must open screens[i]. The banners tile
		// opens the client list, so the clients must be loaded first.
		int[] tiles = { R.id.labs_hospital_reports, R.id.upload_view_medical_records, R.id.insert_view_track_records,
				R.id.all_records_from_optical_labs, R.id.support, R.id.banners };
		Class<?>[] screens = { LabRecieptFragment.class, UploadHomeFragment.class, HelthRecordsHomeFragment.class,
				opticalFragment.class, SupportFragment.class, ClientFragment.class };
		waitFor(() -> AppConstant.getClientList() != null);
		for (int i = 0; i < tiles.length; i++) {
			click(home, tiles[i]);
			assertEquals(screens[i], shown(home).getClass());
			// Lets the fetch started by the opened screen finish before going home, so its reply
			// cannot land on the next screen.
			waitForReplies();
			click(home, R.id.homeHospital);
			assertEquals(HomeFragment.class, shown(home).getClass());
		}
		// The client list reached from the banners still shows all three clients after the loop.
		click(home, R.id.banners);
		shown(home);
		assertEquals(3, ((ListView) home.findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void eachMenuEntryOpensItsScreen() throws Exception {
		HomeScreen home = signIn();
		// entries[i] must open screens[i]; every pass goes back home so openMenu always starts
		// from HomeFragment.
		int[] entries = { R.id.my_account, R.id.relatives, R.id.notifications, R.id.health_bulletin,
				R.id.previous_uploads, R.id.support };
		Class<?>[] screens = { MyAccount.class, RelativesFragment.class, NotificationFragment.class,
				HealthBulletinFragment.class, PreviousUplodFragment.class, SupportFragment.class };
		for (int i = 0; i < entries.length; i++) {
			openMenu(home, entries[i]);
			assertEquals(screens[i], shown(home).getClass());
			waitForReplies();
			click(home, R.id.homeHospital);
			assertEquals(HomeFragment.class, shown(home).getClass());
		}
		// the previous uploads entry skips the upload screen only once
		click(home, R.id.upload_view_medical_records);
		assertEquals(UploadHomeFragment.class, shown(home).getClass());
		// Support has no filter, and its back arrow returns to the menu
		openMenu(home, R.id.support);
		assertFalse(HomeScreen.HomeScreenMenu.findItem(R.id.filter).isVisible());
		// android.R.id.home is the toolbar's up arrow; from Support it leads back to
		// SettingFragment, not to the home fragment.
		shadowOf(home).clickMenuItem(android.R.id.home);
		assertEquals(SettingFragment.class, shown(home).getClass());
	}

	@Test
	public void notificationWithAUrlOpensInTheWebViewAndIsRead() throws Exception {
		HomeScreen home = signIn();
		openMenu(home, R.id.notifications);
		// Five notifications are expected. The first one carries a page and starts unread locally.
		ListView list = list(home, 5);
		assertEquals("Summer health tips", ((TextView) list.getChildAt(0).findViewById(R.id.heading)).getText().toString());
		assertEquals("0", status("1"));

		// The click starts WebViewActivity with the notification's title and file URL, and marks
		// the notification read both locally and on the server.
		list.performItemClick(list.getChildAt(0), 0, 0);
		WebViewActivity page = next(home, WebViewActivity.class);
		assertEquals("Summer health tips", ((TextView) page.findViewById(R.id.webViewTitle)).getText().toString());
		assertEquals(server.fileUrl("notice_summer_tips.png"),
				shadowOf((WebView) page.findViewById(R.id.webViewOpenActivity)).getLastLoadedUrl());
		// Marking as read is asynchronous, so the local status is polled before the server table
		// is checked.
		waitFor(() -> "1".equals(status("1")));
		assertTrue(readOnServer("1"));

		// a page that redirects starts twice before it finishes: no "Loading..." is left behind
		WebView web = (WebView) page.findViewById(R.id.webViewOpenActivity);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Dialogs that were already showing form the baseline, so the check after the redirect
		// compares against that count rather than against zero.
		long showing = ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count();
		// Two starts and then one finish: if each start left a dialog and the finish closed only
		// one, the count would end one higher than the baseline.
		client.onPageStarted(web, "http://127.0.0.1/a", null);
		client.onPageStarted(web, "http://127.0.0.1/b", null);
		client.onPageFinished(web, "http://127.0.0.1/b");
		assertEquals(showing, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());

		// closing the page starts the home screen anew, whose notifications load as before
		click(page, R.id.removeWebViewLayout);
		// Closing the page starts a fresh HomeScreen rather than going back to the old instance.
		HomeScreen again = next(page, HomeScreen.class);
		openMenu(again, R.id.notifications);
		// Waits for the progress dialog of the refetch to close before the row count is read.
		fetched();
		assertEquals(5, list(again, 5).getAdapter().getCount());
	}

	@Test
	public void notificationForAScreenOpensItAndIsRead() throws Exception {
		HomeScreen home = signIn();
		// ids[i] is the notification at list row i + 1, because row 0 is the one with a URL, and
		// screens[i] is the fragment it opens; notification 5 lands on HomeFragment.
		String[] ids = { "2", "3", "4", "5" };
		Class<?>[] screens = { MyAccount.class, UploadHomeFragment.class, LabRecieptFragment.class, HomeFragment.class };
		for (int i = 0; i < ids.length; i++) {
			openMenu(home, R.id.notifications);
			list(home, 5).performItemClick(null, i + 1, 0);
			assertEquals(screens[i], shown(home).getClass());
			String id = ids[i];
			// The local and server reads are polled together, since either one may land later.
			waitFor(() -> "1".equals(status(id)) && readOnServer(id));
			click(home, R.id.homeHospital);
		}
	}

	@Test
	public void healthBulletinsAreListedWithTheirImages() throws Exception {
		HomeScreen home = signIn();
		openMenu(home, R.id.health_bulletin);
		ListView list = list(home, 2);
		View row = list.getChildAt(0);
		// Bulletin dates are shown as dd-MM-yyyy.
		assertEquals("01-03-2024", ((TextView) row.findViewById(R.id.healthBulletinDate)).getText().toString());
		assertEquals("Drink at least eight glasses of water a day, more in the summer heat.",
				((TextView) row.findViewById(R.id.healthBulletinTextView)).getText().toString());
		ImageView image = (ImageView) row.findViewById(R.id.healthBulletinImgView);
		// Each check advances the clock 250 ms, so an image load that waits on a delay can make
		// progress between checks.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			return image.getDrawable() != null;
		});
		// 300 is the width the served bulletin image should have.
		assertEquals(300, image.getDrawable().getIntrinsicWidth());

		click(home, R.id.homeHospital);
		openMenu(home, R.id.health_bulletin);
		// After a second fetch the database still holds exactly two bulletins, so saving them
		// again does not add duplicates.
		fetched();
		assertEquals(2, new DatabaseHandler(home).getHealthBulletinList().size());
	}

	@Test
	public void logOutReturnsToTheSplashAndANewStartStaysSignedOut() throws Exception {
		HomeScreen home = signIn();
		openMenu(home, R.id.logout);
		// Logout finishes home and starts HomeSplash. A splash started afterwards neither finishes
		// nor starts another activity, so no session survives.
		assertTrue(home.isFinishing());
		assertFalse(next(home, HomeSplash.class).isFinishing());
		HomeSplash again = splash();
		assertFalse(again.isFinishing());
		assertNull(shadowOf(again).getNextStartedActivity());

		// Support sent from the splash menu no longer carries the user's id.
		click(again, R.id.menu);
		LogoutMenuActivity menu = next(again, LogoutMenuActivity.class);
		click(menu, R.id.support);
		// The support form is shown inside the menu activity; the query field appearing means it
		// has been inflated.
		waitFor(() -> menu.findViewById(R.id.query) != null);
		type(menu, R.id.name, "Ravi Rao");
		type(menu, R.id.email, "ravi@example.com");
		type(menu, R.id.mobile, "9123456789");
		type(menu, R.id.query, "How do I sign up?");
		click(menu, R.id.send);
		waitForToast("Thank you. Our support team will contact you soon.");
		// The first support row must lack a user_id key altogether, not merely hold an empty
		// value.
		assertFalse(server.store.table("support").get(0).has("user_id"));
	}

	@Test
	public void tourStartsAndCanBeSkippedWhenTheClientsCannotBeFetched() throws Exception {
		// With the clients table empty the banner strip stays at zero children, but the tour still
		// starts.
		server.store.table("clients").clear();
		HomeScreen home = signIn();
		ShowTipsView tip = tip(home);
		assertEquals("Hospital/Lab Reports", tipPart(tip, 0).getText().toString());
		assertEquals(0, ((LinearLayout) home.findViewById(R.id.banners)).getChildCount());
		// Index 3 is skip. One skip ends the whole tour, and the restart shows that this is
		// remembered.
		tipPart(tip, 3).performClick();
		assertNull(tip(home));
		HomeScreen again = restart(home);
		fetched();
		assertNull(tip(again));
	}

	@Test
	public void notificationsAreSavedOnceAndAFailedFetchStillShowsTheSavedOnes() throws Exception {
		// The first fetch saves five notifications. A sixth is then added on the server and the
		// screen reopened: six rows, not eleven, show that saved ones are not stored twice.
		HomeScreen home = signIn();
		openMenu(home, R.id.notifications);
		list(home, 5);
		click(home, R.id.homeHospital);
		server.store.table("notifications").add(new JSONObject().put("notification_id", "6").put("title", "New")
				.put("message", "A new one").put("page", "").put("screen_id", "1").put("timestamp", "1709712000"));
		openMenu(home, R.id.notifications);
		fetched();
		assertEquals(6, ((ListView) home.findViewById(R.id.list)).getAdapter().getCount());

		click(home, R.id.homeHospital);
		// With the table cleared the fetch finds nothing. The screen shows a toast and still lists
		// the six saved locally.
		server.store.table("notifications").clear();
		openMenu(home, R.id.notifications);
		waitForToast("No notifications found");
		assertEquals(6, ((ListView) home.findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void aNotificationTheServerNoLongerHoldsStaysUnread() throws Exception {
		HomeScreen home = signIn();
		openMenu(home, R.id.notifications);
		ListView list = list(home, 5);
		// List row 1 is notification 2; removing index 1 from the table is expected to drop that
		// notification from the server.
		server.store.table("notifications").remove(1);
		list.performItemClick(null, 1, 0);
		assertEquals(MyAccount.class, shown(home).getClass());
		// runs after the app's own tasks, which run one after another
		AsyncTask<Void, Void, Void> after = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}
		}.execute();
		// Once this empty task has finished, the task that marks notification 2 as read has also
		// run.
		waitFor(() -> after.getStatus() == AsyncTask.Status.FINISHED);
		// The status stays "0" because the server held no notification 2 to mark as read.
		assertEquals("0", status("2"));
	}
}

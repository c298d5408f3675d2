/*
 * Drives the weight and exercise trackers end to end through the HomeScreen UI for a signed-in
 * user, checking both the rows shown and the records the test server stores. Each test reaches a
 * tracker through openTracker and adds records through the form and answerAdded. It then works on
 * the list through the rowView-based helpers, entering share and delete mode through HomeScreen's
 * static buttons. shareBothAndDeleteOlder expects exactly two records listed oldest first, so
 * callers run sortOldestFirst before it.
 */
package com.brinorix.healthrecords.trackes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.ElmeLin.HealthOnPhone.R;
import com.brinorix.ScreenTest;
import com.brinorix.imageslide.HOPApllication;
import com.brinorix.imageslide.HomeScreen;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TrackerJobsTest extends ScreenTest {
	/**
	 * Toast text the app shows when a tracker's list is empty; openTracker waits for it, so each
	 * test here starts from a tracker holding no records for the current person.
	 */
	static final String NONE = "Sorry!! you dont have any record to view.";

	/** From the home tiles: "insert/view/track records", Trackers, then the tracker's tile (no records yet). */
	private void openTracker(HomeScreen home, int tile) {
		click(home, R.id.insert_view_track_records);
		// The Trackers tile appearing means the records menu has loaded; the exercise tile is then
		// the sign that the Trackers screen is up, whichever tile is opened next.
		waitFor(() -> home.findViewById(R.id.trackers) != null);
		click(home, R.id.trackers);
		waitFor(() -> home.findViewById(R.id.exercise) != null);
		click(home, tile);
		waitFor(() -> home.findViewById(R.id.listview) != null);
		// Ending on the empty-list toast makes this helper's precondition plain: the chosen
		// tracker must hold no records, or this wait is not met.
		waitForToast(NONE);
	}

	private static ListView list(HomeScreen home) {
		return (ListView) home.findViewById(R.id.listview);
	}

	private void waitForRows(HomeScreen home, int count) {
		// isShown requires the list and every ancestor to be visible, so a matching count on a
		// screen that is still hidden does not end the wait.
		waitFor(() -> list(home) != null && list(home).getAdapter() != null && list(home).getAdapter().getCount() == count
				&& list(home).isShown());
	}

	/** The row shown at position, scrolled to as the user would, once the list has laid out its rows. */
	private View rowView(HomeScreen home, int position) {
		ListView list = list(home);
		// ListView creates child views only for rows on screen, so the position is scrolled into
		// view first, and the wait lets layout finish before any child is read.
		list.setSelection(position);
		waitFor(() -> !list.isLayoutRequested() && list.getChildCount() > 0);
		// Children are indexed from the first visible row; for example, position 5 with row 3
		// first visible is child 2.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private String row(HomeScreen home, int position, int id) {
		return ((TextView) rowView(home, position).findViewById(id)).getText().toString();
	}

	/** Taps the rows at these positions, as the user ticks them in share or delete mode. */
	private void tick(HomeScreen home, int... positions) {
		for (int p : positions) {
			rowView(home, p).performClick();
		}
	}

	/** Waits for the "Successfully Added" question of an add form and answers it. */
	private void answerAdded(int button) {
		// Matching the message as well as isShowing keeps an older dialog that is still the latest
		// from being taken as this save's answer.
		waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && "Successfully Added".equals(shadowOf(d).getMessage().toString());
		});
		AlertDialog added = ShadowAlertDialog.getLatestAlertDialog();
		added.getButton(button).performClick();
		// Waiting for dismissal makes the next step see the form, after the positive button, or
		// the list, after the negative one, rather than the dialog.
		waitFor(() -> !added.isShowing());
	}

	private void pickDate(HomeScreen home, int day, int month, String year) {
		click(home, R.id.date);
		// Pickers are chosen by zero-based index: day 5 is index 4, month 3 (March) is index 2,
		// and the year is found by its position in HOPApllication.years.
		pick(day - 1);
		click(home, R.id.month);
		pick(month - 1);
		click(home, R.id.year);
		pick(HOPApllication.years.indexOf(year));
		click(home, R.id.hr);
		// Hour index 8, minute index 30 and index 1 of the last picker give 09:30 PM. For
		// pickDate(home, 5, 3, "2020") the tests read back "05-Mar-2020", "09:30 PM" and
		// "2020-03-05 09:30 PM".
		pick(8);
		click(home, R.id.min);
		pick(30);
		click(home, R.id.sec);
		pick(1);
	}

	private void sortOldestFirst(HomeScreen home) {
		// The filter item is passed straight to onMenuItemSelected through the static
		// HomeScreenMenu. Choosing sort_by_report_date and then Done reverses the default
		// newest-first order.
		home.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, HomeScreen.HomeScreenMenu.findItem(R.id.filter));
		Dialog filter = ShadowDialog.getLatestDialog();
		filter.findViewById(R.id.sort_by_report_date).performClick();
		filter.findViewById(R.id.done).performClick();
	}

	/** Shares both listed records to a mobile number, then deletes the older one. */
	private void shareBothAndDeleteOlder(HomeScreen home, String table, String type) throws Exception {
		// Index 0 of the server table is taken as the older record. The final assertion, that the
		// remaining id equals newer, confirms that row 0 after sortOldestFirst was this record.
		String older = server.store.table(table).get(0).getString("id");
		String newer = server.store.table(table).get(1).getString("id");
		HomeScreen.shareButtonPrevious.performClick();
		// Callers have sorted oldest first, so rows 0 and 1 are the older and the newer record,
		// and report_ids is expected in that order.
		tick(home, 0, 1);
		click(home, R.id.share);
		Dialog share = ShadowDialog.getLatestDialog();
		((TextView) share.findViewById(R.id.sharetext)).setText("9123456789");
		share.findViewById(R.id.logout_yes).performClick();
		waitForToast("Successfully shared.");
		JSONObject shared = server.store.table("shares").get(0);
		assertEquals(older + "," + newer, shared.getString("report_ids"));
		assertEquals("9123456789", shared.getString("send_to"));
		assertEquals(type, shared.getString("type"));

		HomeScreen.deleteButtonPrevious.performClick();
		// Row 0 is the older record, so only newer must remain, both on the server and in the
		// list.
		tick(home, 0);
		click(home, R.id.share);
		waitForToast("Successfully deleted.");
		waitForRows(home, 1);
		assertEquals(1, server.store.table(table).size());
		assertEquals(newer, server.store.table(table).get(0).getString("id"));
	}

	@Test
	public void weightAddListOrderShareDelete() throws Exception {
		HomeScreen home = signIn();
		openTracker(home, R.id.weight);

		HomeScreen.addMoreButtonPrevious.performClick();
		waitFor(() -> home.findViewById(R.id.weightUnit) != null);
		// Saving with an empty weight gives the toast and leaves the form open for entry.
		click(home, R.id.save);
		assertEquals("please enter weight", ShadowToast.getTextOfLatestToast());
		type(home, R.id.weight, "72.5");
		type(home, R.id.note, "before breakfast");
		pickDate(home, 5, 3, "2020");
		click(home, R.id.save);
		answerAdded(AlertDialog.BUTTON_POSITIVE);
		// The same form stays open after the positive button. Unit index 1 is lbs, and no date is
		// picked, so this record is dated now and is listed first, newest first.
		type(home, R.id.weight, "160");
		click(home, R.id.weightUnit);
		pick(1);
		click(home, R.id.save);
		answerAdded(AlertDialog.BUTTON_NEGATIVE);

		waitForRows(home, 2);
		assertEquals("Asha Rao", row(home, 0, R.id.name));
		assertEquals("160 lbs", row(home, 0, R.id.weight));
		assertEquals("72.5 kg", row(home, 1, R.id.weight));
		assertEquals("before breakfast", row(home, 1, R.id.comment));
		assertEquals("05-Mar-2020", row(home, 1, R.id.date));
		assertEquals("09:30 PM", row(home, 1, R.id.time));
		JSONObject first = server.store.table("mv_measure_weight").get(0);
		assertEquals("2020-03-05 09:30 PM", first.getString("timestamp"));
		// the form is dated now unless the user picks otherwise
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		assertTrue(server.store.table("mv_measure_weight").get(1).getString("timestamp").startsWith(today));
		assertEquals(HOPApllication.getActiveUser().getUserId(), first.getString("user_id"));

		// After sorting, the 2020 record comes before today's, reversing the rows read above.
		sortOldestFirst(home);
		assertEquals("72.5 kg", row(home, 0, R.id.weight));
		assertEquals("160 lbs", row(home, 1, R.id.weight));

		shareBothAndDeleteOlder(home, "mv_measure_weight", "weight");
		assertEquals("160 lbs", row(home, 0, R.id.weight));
	}

	@Test
	public void exerciseAddListOrderShareDelete() throws Exception {
		HomeScreen home = signIn();
		openTracker(home, R.id.exercise);

		HomeScreen.addMoreButtonPrevious.performClick();
		waitFor(() -> home.findViewById(R.id.distUnit) != null);
		// With a distance but no duration the duration toast shows, and with a duration but no
		// distance the distance toast shows, so both fields are required.
		type(home, R.id.distance, "3");
		click(home, R.id.save);
		assertEquals("please enter duration", ShadowToast.getTextOfLatestToast());
		type(home, R.id.distance, "");
		type(home, R.id.duration, "30");
		click(home, R.id.save);
		assertEquals("please enter distance", ShadowToast.getTextOfLatestToast());
		type(home, R.id.distance, "3");
		type(home, R.id.activity, "Walking");
		type(home, R.id.calories_burned, "150");
		pickDate(home, 5, 3, "2020");
		// choosing the person keeps what was entered
		click(home, R.id.green_TextView);
		// The person picker is recognised by its add control; row 0 keeps the signed-in user, and
		// green_TextView reappearing marks the return to the form.
		waitFor(() -> home.findViewById(R.id.add) != null);
		list(home).performItemClick(null, 0, 0);
		waitFor(() -> home.findViewById(R.id.green_TextView) != null);
		// Activity, duration and the picked day are read back together to show that none was
		// cleared by the round trip through the person picker.
		assertEquals("Walking|30|05", ((TextView) home.findViewById(R.id.activity)).getText() + "|"
				+ ((TextView) home.findViewById(R.id.duration)).getText() + "|" + ((TextView) home.findViewById(R.id.date)).getText());
		click(home, R.id.save);
		answerAdded(AlertDialog.BUTTON_POSITIVE);
		type(home, R.id.activity, "Cycling");
		type(home, R.id.duration, "1");
		// Unit index 1 switches duration to hrs and distance to MILES; the first record kept the
		// defaults, min and KM, as its row shows.
		click(home, R.id.durUnit);
		pick(1);
		type(home, R.id.distance, "12");
		click(home, R.id.distUnit);
		pick(1);
		click(home, R.id.save);
		answerAdded(AlertDialog.BUTTON_NEGATIVE);

		waitForRows(home, 2);
		assertEquals("Asha Rao", row(home, 0, R.id.name));
		assertEquals("Cycling", row(home, 0, R.id.activity));
		assertEquals("1 hrs", row(home, 0, R.id.duration));
		assertEquals("12 MILES", row(home, 0, R.id.distance));
		assertEquals("Walking", row(home, 1, R.id.activity));
		assertEquals("30 min", row(home, 1, R.id.duration));
		assertEquals("3 KM", row(home, 1, R.id.distance));
		assertEquals("150", row(home, 1, R.id.calories_burned));
		assertEquals("05-Mar-2020", row(home, 1, R.id.date));
		assertEquals("09:30 PM", row(home, 1, R.id.time));

		sortOldestFirst(home);
		assertEquals("Walking", row(home, 0, R.id.activity));
		assertEquals("Cycling", row(home, 1, R.id.activity));

		shareBothAndDeleteOlder(home, "mv_measure_exercise", "exercise");
		assertEquals("Cycling", row(home, 0, R.id.activity));
	}

	/** Adds one weight from the list screen for the person shown on the form. */
	private void addWeight(HomeScreen home, String weight) {
		type(home, R.id.weight, weight);
		click(home, R.id.save);
		answerAdded(AlertDialog.BUTTON_NEGATIVE);
	}

	@Test
	public void weightFormRefusesAnImpossibleDateAndFilesUnderTheChosenPersonAndAllListsEveryone() throws Exception {
		signUp("Asha Rao", "9876543210", "asha@example.com");
		waitForToast("Registered successfully. Please login.");
		String me = server.store.find("users", "mobile", "9876543210").getString("user_id");
		// The relative is inserted straight into the server's users table with parent_id set to
		// the new user, so she is index 1 in each person picker below.
		String mother = server.store.insert("users", "user_id", new JSONObject().put("parent_id", me).put("name", "Meera Rao").put("relation", "Mother")).getString("user_id");
		HomeScreen home = logInAs("9876543210", "secret1");
		openTracker(home, R.id.weight);

		HomeScreen.addMoreButtonPrevious.performClick();
		waitFor(() -> home.findViewById(R.id.weightUnit) != null);
		type(home, R.id.weight, "72");
		// Day index 30 is the 31st and month index 1 is February, a date that does not exist, so
		// save is refused with the toast.
		click(home, R.id.date);
		pick(30);
		click(home, R.id.month);
		pick(1);
		click(home, R.id.save);
		assertEquals("invalid date", ShadowToast.getTextOfLatestToast());
		click(home, R.id.date);
		// Index 27 changes the day to the 28th, which is valid, so the same form now saves.
		pick(27);
		addWeight(home, "72");
		waitForRows(home, 1);

		HomeScreen.addMoreButtonPrevious.performClick();
		waitFor(() -> home.findViewById(R.id.green_TextView) != null);
		click(home, R.id.green_TextView);
		waitFor(() -> home.findViewById(R.id.add) != null);
		// Index 1 picks the mother, and the form's person label then shows her name with the
		// relation.
		list(home).performItemClick(null, 1, 0);
		waitFor(() -> home.findViewById(R.id.green_TextView) != null);
		assertEquals("Meera Rao(Mother)", ((TextView) home.findViewById(R.id.green_TextView)).getText().toString());
		addWeight(home, "58");
		// After the save for her, the list shows only her records, one row with her name, and the
		// server record carries her user_id and name rather than the signed-in user's.
		waitFor(() -> list(home) != null && list(home).getAdapter() != null && "Meera Rao".equals(row(home, 0, R.id.name)));
		assertEquals(1, list(home).getAdapter().getCount());
		assertEquals(mother, server.store.find("mv_measure_weight", "weight", "58").getString("user_id"));
		assertEquals("Meera Rao", server.store.find("mv_measure_weight", "weight", "58").getString("name"));

		click(home, R.id.selectperson);
		waitFor(() -> home.findViewById(R.id.all) != null);
		// Choosing All lists both people's records newest first, so her later entry comes before
		// the user's.
		click(home, R.id.all);
		waitForRows(home, 2);
		assertEquals("All", ((TextView) home.findViewById(R.id.selectperson)).getText().toString());
		assertEquals("Meera Rao", row(home, 0, R.id.name));
		assertEquals("Asha Rao", row(home, 1, R.id.name));

		// back on Trackers, the other tracker opens for the choice too
		home.onBackPressed();
		// Going back to Trackers keeps All, and the exercise tracker opens with All as well.
		waitFor(() -> home.findViewById(R.id.exercise) != null);
		assertEquals("All", ((TextView) home.findViewById(R.id.selectperson)).getText().toString());
		click(home, R.id.exercise);
		waitFor(() -> home.findViewById(R.id.listview) != null);
		assertEquals("All", ((TextView) home.findViewById(R.id.selectperson)).getText().toString());

		// Trackers opened anew start with the user; a person picked there opens Weight for her
		home.onBackPressed();
		home.onBackPressed();
		// Two backs return to the screen holding the Trackers tile; opening it again resets the
		// person to the user, marked (Me).
		waitFor(() -> home.findViewById(R.id.trackers) != null);
		click(home, R.id.trackers);
		waitFor(() -> home.findViewById(R.id.exercise) != null);
		assertEquals("Asha Rao(Me)", ((TextView) home.findViewById(R.id.selectperson)).getText().toString());
		click(home, R.id.selectperson);
		waitFor(() -> home.findViewById(R.id.all) != null);
		// Picking index 1 on the Trackers screen carries her into Weight, which then lists only
		// her record.
		list(home).performItemClick(null, 1, 0);
		waitFor(() -> home.findViewById(R.id.weight) != null);
		click(home, R.id.weight);
		waitForRows(home, 1);
		assertEquals("Meera Rao(Mother)", ((TextView) home.findViewById(R.id.selectperson)).getText().toString());
		assertEquals("Meera Rao", row(home, 0, R.id.name));
	}

	@Test
	public void sharingAsksForAValidMobileOrEmailAndSomethingTicked() throws Exception {
		HomeScreen home = signIn();
		openTracker(home, R.id.weight);
		HomeScreen.addMoreButtonPrevious.performClick();
		waitFor(() -> home.findViewById(R.id.weightUnit) != null);
		addWeight(home, "72");
		waitForRows(home, 1);

		HomeScreen.shareButtonPrevious.performClick();
		// Share with nothing ticked is refused with a toast before any dialog opens.
		click(home, R.id.share);
		assertEquals("Please Select at least one ", ShadowToast.getTextOfLatestToast());
		tick(home, 0);
		click(home, R.id.share);
		Dialog share = ShadowDialog.getLatestDialog();
		TextView to = (TextView) share.findViewById(R.id.sharetext);
		View send = share.findViewById(R.id.logout_yes);
		// Each invalid entry gets its own toast: an empty field, a 5-digit number, and an address
		// with nothing after the @. The dialog stays open for another try.
		send.performClick();
		assertEquals("Please enter Email or Mobile no.", ShadowToast.getTextOfLatestToast());
		to.setText("98765");
		send.performClick();
		assertEquals("Please enter 10 Digit Mobile no.", ShadowToast.getTextOfLatestToast());
		to.setText("doctor@");
		send.performClick();
		assertEquals("Please enter valid Email", ShadowToast.getTextOfLatestToast());
		assertTrue(share.isShowing());
		to.setText("doctor@example.com");
		send.performClick();
		waitForToast("Successfully shared.");
		assertEquals("doctor@example.com", server.store.table("shares").get(0).getString("send_to"));
		// A successful share leaves share mode and hides linear_share_delete.
		assertFalse(home.findViewById(R.id.linear_share_delete).isShown());

		// the share icon toggles the mode off again
		HomeScreen.shareButtonPrevious.performClick();
		assertTrue(home.findViewById(R.id.linear_share_delete).isShown());
		HomeScreen.shareButtonPrevious.performClick();
		assertFalse(home.findViewById(R.id.linear_share_delete).isShown());
	}

	@Test
	public void whatTheServerRefusesIsToldAndKeepsTheScreen() throws Exception {
		HomeScreen home = signIn();
		openTracker(home, R.id.weight);
		HomeScreen.addMoreButtonPrevious.performClick();
		waitFor(() -> home.findViewById(R.id.weightUnit) != null);
		addWeight(home, "72");
		waitForRows(home, 1);

		// Emptying the table makes the server refuse the delete; the row stays listed, and delete
		// mode stays on until cancel is pressed.
		server.store.table("mv_measure_weight").clear();
		HomeScreen.deleteButtonPrevious.performClick();
		tick(home, 0);
		click(home, R.id.share);
		waitForToast("No record found");
		assertEquals(1, list(home).getAdapter().getCount());
		assertTrue(home.findViewById(R.id.linear_share_delete).isShown());
		click(home, R.id.cancel);
		assertFalse(home.findViewById(R.id.linear_share_delete).isShown());

		// With the users gone the save is refused as "User not found", and the typed weight stays
		// on the form.
		server.store.table("users").clear();
		HomeScreen.addMoreButtonPrevious.performClick();
		waitFor(() -> home.findViewById(R.id.weightUnit) != null);
		type(home, R.id.weight, "71");
		click(home, R.id.save);
		waitForToast("User not found");
		assertEquals("71", ((TextView) home.findViewById(R.id.weight)).getText().toString());
	}
}

/*
 * Exercises lab receipts and optical records for an account a lab created: lists, a receipt's
 * tests, a test's report table, sorting, sharing and the choice of relative. seedHome logs in with
 * the lab's credentials, confirms verification and waits until the relatives list starts with user
 * 501. Each test then taps views on HomeScreen and waits for a list to reach an expected row
 * count. Rows are built straight from the adapter with getView, so every row can be read whether
 * or not the ListView has laid it out. Sorting and sharing go through the dialogs they open, and
 * results are checked in toasts and in the shares table of the server store.
 */
package com.brinorix.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ElmeLin.HealthOnPhone.R;
import com.brinorix.ScreenTest;
import com.brinorix.activities.UserVerificationActivity;
import com.brinorix.helper.AppConstant;
import com.brinorix.imageslide.HomeScreen;
import com.brinorix.imageslide.LoginIndiaActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LabOpticalJobsTest extends ScreenTest {

	/** Logs in the account a lab opened (through its verification) and returns the home screen. */
	private HomeScreen seedHome() throws Exception {
		// This mobile and password belong to the account the lab opened; login finishes and hands
		// over to verification before home is reached.
		LoginIndiaActivity login = login("9000000001", "lab501");
		waitFor(login::isFinishing);
		UserVerificationActivity verify = next(login, UserVerificationActivity.class);
		click(verify, R.id.confirm);
		waitFor(verify::isFinishing);
		HomeScreen home = next(verify, HomeScreen.class);
		// Waits until the relatives list is loaded and starts with user 501, who owns the lab's
		// records, so the lists that follow are for that user.
		waitFor(() -> AppConstant.getRelativesList() != null
				&& AppConstant.getRelativesList().get(0).getUser_id().equals("501"));
		return home;
	}

	/** Taps a view of the screen once it is shown, and waits for the list that then loads. */
	private ListView tapForList(HomeScreen home, int tap, int listId, int rows) {
		// The view is looked up first because the tile may not yet be attached when the home
		// fragment is still being shown.
		waitFor(() -> home.findViewById(tap) != null);
		click(home, tap);
		return waitForList(home, listId, rows);
	}

	private ListView waitForList(HomeScreen home, int listId, int rows) {
		waitFor(() -> {
			ListView list = (ListView) home.findViewById(listId);
			// The adapter's count includes footer views, so they are subtracted before comparing
			// with rows; the list and its adapter may still be null while the screen is changing.
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == rows;
		});
		return (ListView) home.findViewById(listId);
	}

	private static View row(ListView list, int i) {
		// Builds a fresh row view from the adapter instead of reading list children, so rows that
		// are off screen or not yet laid out can still be read.
		return list.getAdapter().getView(i, null, list);
	}

	/** The texts of a column of the list, one per row. */
	private static List<String> column(ListView list, int id) {
		List<String> texts = new ArrayList<>();
		// Footers are left out here too, so the result has one entry per data row.
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			texts.add(text(row(list, i), id));
		}
		return texts;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String text(HomeScreen home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	private static void tapRow(ListView list, int i) {
		// Passes i as both position and id, with the view built by row as the clicked view.
		list.performItemClick(row(list, i), i, i);
	}

	/** Ticks rows on the bottom bar's share, then types who gets them into the share dialog. */
	private Dialog share(HomeScreen home, ListView list, String to, int... rows) {
		// shareOptical puts the list into selection mode and each given row is ticked by clicking
		// its view. With no rows given, the share button meets the empty-selection check instead.
		home.shareOptical.performClick();
		for (int i : rows) {
			row(list, i).performClick();
		}
		click(home, R.id.share);
		// The latest dialog is taken to be the share dialog: the text put in sharetext is the
		// recipient, and logout_yes sends.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.sharetext)).setText(to);
		dialog.findViewById(R.id.logout_yes).performClick();
		// The dialog is returned so a test can correct the recipient and send again while
		// validation keeps the dialog open.
		return dialog;
	}

	private void sort(HomeScreen home, int order) {
		// The filter item must be visible on this screen. It is passed to onMenuItemSelected with
		// the options panel feature, as a tap in the options menu would be.
		MenuItem item = HomeScreen.HomeScreenMenu.findItem(R.id.filter);
		assertTrue(item.isVisible());
		home.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
		Dialog filter = ShadowDialog.getLatestDialog();
		// order is the id of the sort option to click; done then applies it to the shown list.
		filter.findViewById(order).performClick();
		filter.findViewById(R.id.done).performClick();
	}

	@Test
	public void labListShowsReceiptsAndSortsThem() throws Exception {
		HomeScreen home = seedHome();
		// User 501 is expected to have three receipts.
		ListView list = tapForList(home, R.id.labs_hospital_reports, R.id.listView1, 3);
		assertEquals("Ravi Kumar(Me)", text(home, R.id.green_TextView));
		assertEquals(List.of("Sunrise Hospital Lab", "City Diagnostics", "City Diagnostics"), column(list, R.id.hospital_name));
		assertEquals(List.of("Blood Sugar Fasting, Thyroid Profile", "Complete Blood Count, Lipid Profile", "Liver Function Test"),
				column(list, R.id.test_name));
		// report_count gives the reports per receipt; the middle receipt has two.
		assertEquals(List.of("1 Reports", "2 Reports", "1 Reports"), column(list, R.id.report_count));
		assertEquals("Ravi Kumar(Me)", text(row(list, 0), R.id.report_for));

		// Sorting by report date puts the oldest first, and sorting by upload date gives the
		// reverse order for these receipts.
		sort(home, R.id.sort_by_report_date);
		assertEquals(List.of("20-Nov-2025", "12-Jan-2026", "05-Mar-2026"), column(list, R.id.date));
		sort(home, R.id.sort_by_upload_date);
		assertEquals(List.of("05-Mar-2026", "12-Jan-2026", "20-Nov-2025"), column(list, R.id.date));
	}

	@Test
	public void aTapShowsTheReceiptsTestsAndATestsReport() throws Exception {
		HomeScreen home = seedHome();
		ListView receipts = tapForList(home, R.id.labs_hospital_reports, R.id.listView1, 3);
		// Tapping receipt 0 replaces the content of listView1 with that receipt's two tests.
		tapRow(receipts, 0);
		ListView tests = waitForList(home, R.id.listView1, 2);
		assertEquals(List.of("Blood Sugar Fasting", "Thyroid Profile"), column(tests, R.id.test_name));
		assertEquals(List.of("Report ready", "Report awaited"), column(tests, R.id.report_status));

		tapRow(tests, 0);
		// The report dialog fills its table asynchronously, so both the dialog and its table are
		// awaited.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.report_table) != null);
		Dialog report = ShadowDialog.getLatestDialog();
		assertEquals("Blood Sugar Fasting", ((TextView) report.findViewById(R.id.report_title)).getText().toString());
		TableLayout table = (TableLayout) report.findViewById(R.id.report_table);
		// The last table row holds the result row checked here.
		View row = table.getChildAt(table.getChildCount() - 1);
		assertEquals("Glucose, fasting", text(row, R.id.parameter));
		assertEquals("104", text(row, R.id.result));
		assertEquals("70 - 100", text(row, R.id.normal_range));

		// A test whose report is awaited gives a toast instead of a report dialog.
		tapRow(tests, 1);
		waitForToast("The report of this test is not ready yet.");
	}

	@Test
	public void twoReceiptsAreSharedToATenDigitMobileOnly() throws Exception {
		HomeScreen home = seedHome();
		ListView list = tapForList(home, R.id.labs_hospital_reports, R.id.listView1, 3);
		// Sharing with nothing ticked gives the select toast; cancel then leaves selection mode
		// before the next try.
		share(home, list, "9123456789");
		waitForToast("Please Select at least one");
		click(home, R.id.cancel);
		// A nine-digit number is refused with a toast, the dialog stays open and no share is
		// stored.
		Dialog dialog = share(home, list, "987654321", 0, 2);
		assertEquals("Please enter 10 Digit Mobile no.", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertTrue(server.store.table("shares").isEmpty());

		((TextView) dialog.findViewById(R.id.sharetext)).setText("9123456789");
		dialog.findViewById(R.id.logout_yes).performClick();
		waitForToast("Successfully shared.");
		JSONObject shared = server.store.table("shares").get(0);
		// report_ids lists the ticked receipts' ids in row order, each followed by a comma, so
		// rows 0 and 2 give "6002,6003,".
		assertEquals("6002,6003,", shared.getString("report_ids"));
		assertEquals("9123456789", shared.getString("send_to"));
		assertEquals("501", shared.getString("user_id"));
		// After a successful share the share/delete bar is hidden.
		assertEquals(View.GONE, home.findViewById(R.id.linear_share_delete).getVisibility());
	}

	@Test
	public void allListsEveryRelativesReceipts() throws Exception {
		// a relative the user added, for whom the lab filed a receipt too
		server.store.insert("users", "user_id", new JSONObject().put("parent_id", "501").put("name", "Sita Kumar")
				.put("relation", "Mother"));
		// insert assigns the user_id, so the new relative's id is looked up by name.
		String mother = server.store.find("users", "name", "Sita Kumar").getString("user_id");
		server.store.table("lab_receipts").add(new JSONObject().put("receipt_id", "6010").put("user_id", mother)
				.put("center_name", "Care Labs").put("receipt_date", "2026-02-01"));
		server.store.table("lab_tests").add(new JSONObject().put("test_id", "7010").put("receipt_id", "6010")
				.put("user_id", mother).put("test_name", "Vitamin D").put("test_date", "2026-02-01").put("report", new JSONArray()));
		// Copies record 8002 through its JSON text, so the new object is separate from the stored
		// row, then gives it its own id, owner, centre and date.
		server.store.table("optical").add(new JSONObject(server.store.find("optical", "optical_id", "8002").toString())
				.put("optical_id", "8010").put("user_id", mother).put("center_name", "Eye Point").put("optical_date", "2025-01-10"));
		HomeScreen home = seedHome();
		tapForList(home, R.id.labs_hospital_reports, R.id.listView1, 3);
		// Tapping the person name opens a chooser of two people, the user and the added mother.
		assertEquals(2, tapForList(home, R.id.green_TextView, R.id.listview, 2).getAdapter().getCount());
		click(home, R.id.all);
		ListView list = waitForList(home, R.id.listView1, 4);
		assertEquals("All", text(home, R.id.green_TextView));
		// In All, the mother's receipt comes second of the four.
		assertEquals("Sita Kumar(Mother)", text(row(list, 1), R.id.report_for));
		assertEquals("Care Labs", text(row(list, 1), R.id.hospital_name));
		// Her only test has an empty report array, and the row shows "0 Reports".
		assertEquals("0 Reports", text(row(list, 1), R.id.report_count));
		tapRow(list, 1);
		assertEquals("Vitamin D", text(row(waitForList(home, R.id.listView1, 1), 0), R.id.test_name));

		home.homeHospital.performClick();
		tapForList(home, R.id.all_records_from_optical_labs, R.id.listView1, 2);
		tapForList(home, R.id.green_TextView, R.id.listview, 2);
		click(home, R.id.all);
		list = waitForList(home, R.id.listView1, 3);
		// The optical All list holds the user's two records, then the mother's.
		assertEquals(List.of("Ravi Kumar(Me)", "Ravi Kumar(Me)", "Sita Kumar(Mother)"), column(list, R.id.report_for));
	}

	@Test
	public void opticalRecordsListOpenAsATableAndShare() throws Exception {
		HomeScreen home = seedHome();
		ListView list = tapForList(home, R.id.all_records_from_optical_labs, R.id.listView1, 2);
		// Optical records are listed newest first.
		assertEquals(List.of("ClearSight Opticals", "Vision Care Centre"), column(list, R.id.center_name));
		assertEquals(List.of("18-Feb-2026", "02-Aug-2025"), column(list, R.id.date));

		// Row 1 opens a table for that record, with sphere, axis and vision for each eye.
		tapRow(list, 1);
		waitFor(() -> home.findViewById(R.id.left_axis) != null);
		assertEquals("Vision Care Centre", text(home, R.id.center_name));
		assertEquals("-1.00", text(home, R.id.right_sph));
		assertEquals("165", text(home, R.id.left_axis));
		assertEquals("6/9", text(home, R.id.left_vision));

		// Popping the back stack returns to the list, which is awaited again because its view is
		// rebuilt.
		home.getSupportFragmentManager().popBackStack();
		list = waitForList(home, R.id.listView1, 2);
		// For optical records the recipient may be an email address; an incomplete address is
		// refused with a toast.
		share(home, list, "ravi.friend@example.com");
		waitForToast("Please Select at least one");
		assertTrue(server.store.table("shares").isEmpty());
		Dialog dialog = share(home, list, "ravi.friend@", 0, 1);
		assertEquals("Please enter valid Email", ShadowToast.getTextOfLatestToast());
		((TextView) dialog.findViewById(R.id.sharetext)).setText("ravi.friend@example.com");
		dialog.findViewById(R.id.logout_yes).performClick();
		waitForToast("Successfully shared.");
		JSONObject shared = server.store.table("shares").get(0);
		// Both ticked optical ids, each followed by a comma.
		assertEquals("8001,8002,", shared.getString("report_ids"));
		assertEquals("ravi.friend@example.com", shared.getString("send_to"));
	}

	@Test
	public void anOpticalRecordOnTheTimelineOpensAsATable() throws Exception {
		HomeScreen home = seedHome();
		waitFor(() -> home.findViewById(R.id.insert_view_track_records) != null);
		click(home, R.id.insert_view_track_records);
		waitFor(() -> home.findViewById(R.id.timeline) != null);
		click(home, R.id.timeline);
		// newest first: 05-Mar-2026 receipt, 18-Feb-2026 optical, 12-Jan-2026, 20-Nov-2025, 02-Aug-2025 optical
		tapRow(waitForList(home, R.id.listview, 5), 4);
		// The timeline entry opens a one-row list, and that row opens the optical table.
		tapRow(waitForList(home, R.id.listview, 1), 0);
		waitFor(() -> home.findViewById(R.id.left_axis) != null);
		assertEquals("Vision Care Centre", text(home, R.id.center_name));
		assertEquals("165", text(home, R.id.left_axis));
	}

	@Test
	public void aNewAccountHasNoRecordToView() throws Exception {
		// A new account has no records, so both tiles give a toast instead of a list.
		HomeScreen home = signIn();
		waitFor(() -> home.findViewById(R.id.labs_hospital_reports) != null);
		click(home, R.id.labs_hospital_reports);
		waitForToast("Sorry!! you dont have any record to view.");
		// Resetting the toasts means the second wait can only be met by a new toast, not by the
		// first one.
		ShadowToast.reset();
		home.homeHospital.performClick();
		waitFor(() -> home.findViewById(R.id.all_records_from_optical_labs) != null);
		click(home, R.id.all_records_from_optical_labs);
		waitForToast("Sorry!! you dont have any record to view.");
	}
}

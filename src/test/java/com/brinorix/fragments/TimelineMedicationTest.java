/*
 * Drives the timeline and medication screens end to end under Robolectric. Each test logs in,
 * walks from the home tiles to one screen, waits for the server's answers and reads rows straight
 * from the list adapters to compare them with expected text. The helpers run in one order: a login
 * helper, then openTile, then list or tab, which wait on settle before reading. Tests seed or
 * inspect data through server.store. freshApp resets the app statics that the tests depend on.
 */
package com.brinorix.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.ElmeLin.HealthOnPhone.R;
import com.brinorix.ScreenTest;
import com.brinorix.activities.UserVerificationActivity;
import com.brinorix.helper.AppConstant;
import com.brinorix.imageslide.HomeScreen;
import com.brinorix.imageslide.LoginIndiaActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TimelineMedicationTest extends ScreenTest {

	@Before
	@After
	public void freshApp() {
		// what a new start of the app holds, whatever another test chose
		SelectRelativesFragment.showAllSelected = false;
		TimeLineFragment.WHAT_FIRST = -1;
	}

	/** Logs in the seed account, which confirms its name first. */
	private HomeScreen seedHome() throws Exception {
		// The first login does not reach home: a name-confirmation screen comes first. Each
		// following screen is taken only after the previous activity is finishing.
		LoginIndiaActivity login = login("9000000001", "lab501");
		waitFor(login::isFinishing);
		UserVerificationActivity verify = next(login, UserVerificationActivity.class);
		click(verify, R.id.confirm);
		waitFor(verify::isFinishing);
		HomeScreen home = next(verify, HomeScreen.class);
		// Home is returned only once the relatives list is filled and its first entry is user 501,
		// so every test below starts with that list in place.
		waitFor(() -> AppConstant.getRelativesList() != null && AppConstant.getRelativesList().get(0).getUser_id().equals("501"));
		return home;
	}

	private Fragment shown(HomeScreen home) {
		// Idling the main looper first runs pending fragment transactions, so the lookup sees the
		// fragment a click just asked for rather than the one before it.
		shadowOf(Looper.getMainLooper()).idle();
		return home.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	/** From the home tiles through "insert/view/track records" to one of its tiles. */
	private Fragment openTile(HomeScreen home, int tile) {
		click(home, R.id.insert_view_track_records);
		// The tile is clicked only once the records hub is in the container, so the tile's view
		// exists when it is clicked.
		waitFor(() -> shown(home) instanceof HelthRecordsHomeFragment);
		click(home, tile);
		return shown(home);
	}

	/** Waits until the server has answered every request the screen made. */
	private void settle() {
		// Passes once the latest dialog is not a progress dialog or is no longer showing. Only the
		// latest dialog is checked.
		waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
	}

	private ListView list(HomeScreen home, int id) {
		// Reading before settle could catch an adapter that the server's answer has not filled
		// yet.
		settle();
		return (ListView) shown(home).getView().findViewById(id);
	}

	/** The texts of the given views of each row, row by row. */
	private static List<String> rows(ListView list, int... ids) {
		List<String> rows = new ArrayList<>();
		// A list whose adapter is still null yields an empty list rather than failing.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// Each row view is built afresh with no recycled view, so rows beyond the visible area
			// are read too.
			View row = list.getAdapter().getView(i, null, list);
			String text = "";
			for (int id : ids) {
				// Texts are joined by one space, so kind "Weight" and date "01-Feb-2026" give
				// "Weight 01-Feb-2026". A space is added only once the text is non-empty, so an
				// empty first field leaves no leading space.
				text += (text.isEmpty() ? "" : " ") + ((TextView) row.findViewById(id)).getText();
			}
			rows.add(text);
		}
		return rows;
	}

	private static JSONObject measured(String timestamp) throws Exception {
		// Gives the columns that every measurement row here shares, for user 501. Callers add the
		// reading's own values, such as systolic and diastolic for blood pressure.
		return new JSONObject().put("user_id", "501").put("timestamp", timestamp).put("time_added", "2026-12-01 10:00:00")
				.put("deleted", "0").put("added_by", "501").put("name", "Ravi Kumar");
	}

	/** Taps the action bar's filter, which the timeline shows, and gives the filter dialog. */
	private static Dialog filter(HomeScreen home) {
		MenuItem filter = HomeScreen.HomeScreenMenu.findItem(R.id.filter);
		// The filter item must be visible on the current screen. It is then delivered through
		// onMenuItemSelected with the options-panel feature id, and the dialog it opens is the
		// latest one.
		assertTrue(filter.isVisible());
		home.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, filter);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void timelineListsAllRecordsByDateAndOpensLabReceiptAndOpticalRecord() throws Exception {
		// Only three rows are inserted here. The other five expected rows must therefore already
		// belong to user 501.
		server.store.insert("mv_measure_bp", "id", measured("2026-02-01 08:30 AM").put("systolic", "128").put("diastolic", "84").put("pulse", "72"));
		server.store.insert("mv_measure_weight", "id", measured("2026-02-01 07:15 PM").put("weight", "71").put("w_unit", "kg"));
		server.store.insert("records", "report_ids", new JSONObject().put("user_id", "501").put("report_name", "Chest X-Ray")
				.put("report_type", "X-Ray").put("report_date", "2025-12-20").put("time_uploaded", "2025-12-24 18:00:00"));
		HomeScreen home = seedHome();
		openTile(home, R.id.timeline);

		// Rows are expected with the newest date first. On the same day, the weight taken at 07:15
		// PM comes above the blood pressure taken at 08:30 AM.
		List<String> newest = Arrays.asList("Lab Receipt 05-Mar-2026", "Optical 18-Feb-2026", "Weight 01-Feb-2026",
				"Blood Pressure 01-Feb-2026", "Lab Receipt 12-Jan-2026", "Report 24-Dec-2025", "Lab Receipt 20-Nov-2025",
				"Optical 02-Aug-2025");
		assertEquals(newest, rows(list(home, R.id.listview), R.id.timeline_kind, R.id.timeline_date));
		assertEquals("Ravi Kumar(Me)", ((TextView) home.findViewById(R.id.selectperson)).getText().toString());

		Dialog filter = filter(home);
		filter.findViewById(R.id.sort_by_report_date).performClick();
		filter.findViewById(R.id.done).performClick();
		// Sorting by report date gives the oldest first, which is the exact reverse of the order
		// above.
		List<String> oldest = new ArrayList<>(newest);
		Collections.reverse(oldest);
		assertEquals(oldest, rows(list(home, R.id.listview), R.id.timeline_kind, R.id.timeline_date));

		// The lab receipt of 05-Mar-2026, then its detail row, opens the receipt's tests.
		list(home, R.id.listview).performItemClick(null, 7, 0);
		// Index 7 of the oldest-first list is its last row, Lab Receipt 05-Mar-2026. Tapping it
		// opens its detail fragment, and that fragment's row 0 opens the tests.
		assertTrue(shown(home) instanceof TimeLineDetailFragment);
		list(home, R.id.listview).performItemClick(null, 0, 0);
		// The receipt's tests come from the server, so the adapter can still be null right after
		// the tap.
		waitFor(() -> list(home, R.id.listView1).getAdapter() != null);
		assertEquals(Arrays.asList("Blood Sugar Fasting", "Thyroid Profile"), rows(list(home, R.id.listView1), R.id.test_name));

		// Back on the timeline, the older optical record opens its own table.
		home.onBackPressed();
		// The first back leaves the receipt's tests and the second leaves the detail fragment,
		// returning to the timeline.
		home.onBackPressed();
		waitFor(() -> shown(home) instanceof TimeLineFragment && list(home, R.id.listview).getAdapter() != null);
		// Back on the timeline, the newest-first order holds again. Index 7 is now Optical
		// 02-Aug-2025, whose detail row 0 opens the optical table.
		list(home, R.id.listview).performItemClick(null, 7, 0);
		list(home, R.id.listview).performItemClick(null, 0, 0);
		assertTrue(shown(home) instanceof optical_table_Fragment);
		assertEquals("Vision Care Centre", ((TextView) home.findViewById(R.id.center_name)).getText().toString());
		assertEquals("-0.75", ((TextView) home.findViewById(R.id.left_sph)).getText().toString());
	}

	private static void choose(Dialog form, int id, int position) {
		// Opens the chooser behind the given view, then hands the position to pick.
		form.findViewById(id).performClick();
		pick(position);
	}

	private void addMedication(HomeScreen home, String name, int dose, int frequency, int duration, int remark) {
		home.findViewById(R.id.addMedicationLayout).performClick();
		Dialog form = ShadowDialog.getLatestDialog();
		((TextView) form.findViewById(R.id.medicine_name)).setText(name);
		choose(form, R.id.doseQuantity, dose);
		// A negative frequency means first trying to save with no frequency chosen, checking the
		// refusal toast and that the form stays open, and then going on with entry 0.
		if (frequency < 0) {
			// left at its placeholder
			form.findViewById(R.id.addMedicationActive).performClick();
			assertEquals("Please Select Frequency", ShadowToast.getTextOfLatestToast());
			assertTrue(form.isShowing());
			frequency = 0;
		}
		choose(form, R.id.frequency, frequency);
		choose(form, R.id.duration, duration);
		choose(form, R.id.remark, remark);
		form.findViewById(R.id.addMedicationActive).performClick();
		// The success toast is read only after the save request has settled.
		settle();
		assertEquals("Medication added successfully.", ShadowToast.getTextOfLatestToast());
	}

	private List<String> tab(HomeScreen home, int tab) {
		home.findViewById(tab).performClick();
		// Both tabs fill the same listOfActiveMedication view, so the tab's rows are read after
		// the click and a settle.
		return rows(list(home, R.id.listOfActiveMedication), R.id.medicineNameRow, R.id.doseQuantityRow);
	}

	@Test
	public void medicationsAreAddedEditedAndListedAsActiveOrInactive() throws Exception {
		HomeScreen home = seedHome();
		openTile(home, R.id.medication);
		settle();
		// Dose index 1 gives "1 Tablet" and index 0 gives "1/2 Tablet". Metformin ends with
		// frequency 0, duration 6 and remark 1, which are stored below as "Once a day", "1 Month"
		// and "After Food".
		addMedication(home, "Metformin", 1, -1, 6, 1);
		addMedication(home, "Paracetamol", 0, 2, 1, 0);

		// The newest first; a tap on Metformin edits it.
		assertEquals(Arrays.asList("Paracetamol 1/2 Tablet", "Metformin 1 Tablet"), rows(list(home, R.id.listOfActiveMedication), R.id.medicineNameRow, R.id.doseQuantityRow));
		// Position 1 is Metformin, because the newest addition is listed first.
		list(home, R.id.listOfActiveMedication).performItemClick(null, 1, 0);
		Dialog edit = ShadowDialog.getLatestDialog();
		// Dose entry 2 is saved as "2 Tablets". After the update, the name reads in capitals both
		// in the list and on the server.
		choose(edit, R.id.doseQuantityUpdateMedication, 2);
		edit.findViewById(R.id.addUpdateMedication).performClick();
		settle();
		assertEquals("Medication updated successfully.", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("Paracetamol 1/2 Tablet", "METFORMIN 2 Tablets"), tab(home, R.id.activeMedication));

		// Each tab is opened twice in a row to check that a repeated tap shows the same rows, not
		// a doubled list. Amoxicillin is not added in this test, so user 501 holds it beforehand.
		assertEquals(Arrays.asList("Amoxicillin 1 Tablet"), tab(home, R.id.inActiveMedication));
		assertEquals(Arrays.asList("Amoxicillin 1 Tablet"), tab(home, R.id.inActiveMedication));
		assertEquals(Arrays.asList("Paracetamol 1/2 Tablet", "METFORMIN 2 Tablets"), tab(home, R.id.activeMedication));

		List<JSONObject> held = server.store.whereIn("medication", "user_id", "501");
		// The three rows are the two added here plus Amoxicillin.
		assertEquals(3, held.size());
		JSONObject metformin = server.store.find("medication", "medicine_name", "METFORMIN");
		assertEquals("2 Tablets", metformin.getString("dose_quantity"));
		assertEquals("Once a day", metformin.getString("frequency"));
		assertEquals("1 Month", metformin.getString("duration"));
		assertEquals("After Food", metformin.getString("remarks"));
	}

	@Test
	public void allPeopleShowEachOnesRecordsWhileOneWithoutRecordsIsToldSo() throws Exception {
		// A new sign-up is given a mother on the server with one temperature reading, while Asha
		// herself has no records.
		signUp("Asha Rao", "9876543210", "asha@example.com");
		waitForToast("Registered successfully. Please login.");
		String asha = server.store.find("users", "mobile", "9876543210").getString("user_id");
		String mother = server.store.insert("users", "user_id", new JSONObject().put("parent_id", asha).put("name", "Meena Rao")
				.put("relation", "Mother")).getString("user_id");
		server.store.insert("mv_measure_temp", "id", new JSONObject().put("user_id", mother).put("timestamp", "2026-11-02 09:15 PM")
				.put("value", "99.1").put("unit", "F").put("deleted", "0"));
		HomeScreen home = logInAs("9876543210", "secret1");
		openTile(home, R.id.timeline);
		settle();
		// The timeline opens on Asha alone, who has nothing to show, so the empty-records toast
		// appears.
		assertEquals("Sorry!! you dont have any record to view.", ShadowToast.getTextOfLatestToast());

		home.findViewById(R.id.selectperson).performClick();
		waitFor(() -> shown(home) instanceof SelectRelativesFragment);
		// Choosing All sets the header to "All" and lists each person's rows with the owner's name
		// and relation. Here that is only the mother's reading.
		home.findViewById(R.id.all).performClick();
		waitFor(() -> shown(home) instanceof TimeLineFragment);
		assertEquals("All", ((TextView) home.findViewById(R.id.selectperson)).getText().toString());
		assertEquals(Arrays.asList("Temperature 02-Nov-2026 Meena Rao(Mother) 99.1 F"),
				rows(list(home, R.id.listview), R.id.timeline_kind, R.id.timeline_date, R.id.timeline_person, R.id.timeline_values));

		// Done with no order chosen keeps the filter open.
		Dialog filter = filter(home);
		filter.findViewById(R.id.done).performClick();
		assertEquals("Please select sort by", ShadowToast.getTextOfLatestToast());
		assertTrue(filter.isShowing());
	}

	@Test
	public void medicationTabsShowOnlyTheirOwnRowsAlsoWhenOpenedAgain() throws Exception {
		HomeScreen home = signIn();
		openTile(home, R.id.medication);
		settle();
		addMedication(home, "Cetirizine", 1, 0, 0, 1);
		// The new medication is active, so the Inactive tab must show no rows.
		assertEquals(Collections.emptyList(), tab(home, R.id.inActiveMedication));

		// Opened again, the screen shows the tab it marks: Active.
		home.onBackPressed();
		waitFor(() -> shown(home) instanceof HelthRecordsHomeFragment);
		// Only the hub is waited for before this click. The list helper then settles before the
		// Active rows are read.
		click(home, R.id.medication);
		assertEquals(Arrays.asList("Cetirizine 1 Tablet"), rows(list(home, R.id.listOfActiveMedication), R.id.medicineNameRow, R.id.doseQuantityRow));
	}
}

package com.brinorix.healthrecords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ElmeLin.HealthOnPhone.R;
import com.brinorix.ScreenTest;
import com.brinorix.fragments.SelectRelativesFragment;
import com.brinorix.helper.Utill;
import com.brinorix.imageslide.HomeScreen;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The five health measurements, each reached from the home tile "insert/view/track records".
 */
public class MeasurementJobsTest extends ScreenTest {
	static final String NO_RECORD = "Sorry!! you dont have any record to view.";
	HomeScreen home;
	String me, father;
	/** Run on the first record's form before it is saved: the pickers of a measurement's form. */
	Runnable pickFirst = () -> {
	};

	/** The choice of "All" is kept in a static field, which outlives a test. */
	@Before
	public void onePersonAtATime() {
		SelectRelativesFragment.showAllSelected = false;
	}

	/** Signs up Asha, whose father the server already knows, and logs in. */
	private void signInWithFather() throws Exception {
		signUp("Asha Rao", "9876543210", "asha@example.com");
		waitForToast("Registered successfully. Please login.");
		me = server.store.find("users", "mobile", "9876543210").getString("user_id");
		father = server.store.insert("users", "user_id", new JSONObject().put("parent_id", me)
				.put("name", "Mohan Rao").put("relation", "Father")).getString("user_id");
		home = logInAs("9876543210", "secret1");
	}

	/** Opens a measurement's list from the home tile "insert/view/track records". */
	private void open(int tile) {
		click(home, R.id.insert_view_track_records);
		waitFor(() -> home.findViewById(tile) != null);
		click(home, tile);
	}

	/** Puts a record on the server as it would have been stored at timeAdded. */
	private void seed(String table, String timeAdded, Object... fields) throws Exception {
		JSONObject record = new JSONObject().put("user_id", me).put("comment", "")
				.put("timestamp", timeAdded.substring(0, 10) + " 08:00 AM").put("time_added", timeAdded).put("deleted", "0").put("added_by", me).put("name", "Asha Rao");
		for (int i = 0; i < fields.length; i += 2) {
			record.put((String) fields[i], fields[i + 1]);
		}
		server.store.insert(table, "id", record);
	}

	/** Types id/value pairs into the form shown. */
	private void fill(Object... fields) {
		for (int i = 0; i < fields.length; i += 2) {
			type(home, (Integer) fields[i], (String) fields[i + 1]);
		}
	}

	private void date(String day, String month, String hour, String minute, String ampm) {
		fill(R.id.date, day, R.id.month, month, R.id.year, "2024", R.id.hr, hour, R.id.min, minute, R.id.sec, ampm);
	}

	/** Saves the form and answers the "Successfully Added" dialog with "Add More" or "Done". */
	private void save(int button) {
		ShadowToast.reset();
		click(home, R.id.save);
		waitFor(() -> message().equals("Successfully Added") || ShadowToast.shownToastCount() > 0);
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
	}

	private static String message() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null || !dialog.isShowing() ? "" : shadowOf(dialog).getMessage().toString();
	}

	private ListView list() {
		return (ListView) home.findViewById(R.id.listview);
	}

	/** What each row of the list shows, its texts joined by " | ". */
	private List<String> rows() {
		List<String> rows = new ArrayList<>();
		ListView list = list();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			rows.add(text(list.getAdapter().getView(i, null, list)));
		}
		return rows;
	}

	private static String text(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder all = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			String part = text(((ViewGroup) view).getChildAt(i));
			if (!part.isEmpty()) {
				all.append(all.length() == 0 ? "" : " | ").append(part);
			}
		}
		return all.toString();
	}

	private void waitForRows(int count) {
		waitFor(() -> list() != null && list().getAdapter() != null && list().getAdapter().getCount() == count
				&& list().getVisibility() == View.VISIBLE);
	}

	/** Taps the rows at the given positions, as the share or delete mode lets the user pick them. */
	private void select(int... positions) {
		for (int position : positions) {
			list().getAdapter().getView(position, null, list()).performClick();
		}
	}

	private void choosePerson(int position) {
		click(home, R.id.selectperson);
		waitFor(() -> home.findViewById(R.id.all) != null);
		if (position < 0) {
			click(home, R.id.all);
		} else {
			((ListView) home.findViewById(R.id.listview)).performItemClick(null, position, 0);
		}
		waitFor(() -> home.findViewById(R.id.all) == null);
	}

	private String person() {
		return ((TextView) home.findViewById(R.id.selectperson)).getText().toString();
	}

	/**
	 * One measurement's job: two records added (after the toasts of a blank first field and of 31
	 * February), listed newest first, ordered oldest first, the person switched and "All", two
	 * shared by e-mail and one deleted; the server is checked after each step.
	 *
	 * @param first  id/value pairs of the first record; its first pair is a required field
	 * @param second id/value pairs of the second record
	 * @param field  the server's field of the first pair
	 * @param shown  what the rows show of the first and of the second record
	 */
	private void job(int tile, String table, String blankToast, Object[] first, Object[] second, String field,
			String... shown) throws Exception {
		signInWithFather();
		open(tile);
		waitForToast(NO_RECORD);
		HomeScreen.addMoreButtonPrevious.performClick();
		waitFor(() -> home.findViewById(R.id.save) != null);

		fill(first);
		type(home, (Integer) first[0], "");
		click(home, R.id.save);
		assertEquals(blankToast, ShadowToast.getTextOfLatestToast());
		fill(first);
		pickFirst.run();
		date("31", "February", "09", "15", "AM");
		click(home, R.id.save);
		assertEquals("invalid date", ShadowToast.getTextOfLatestToast());
		date("31", "January", "09", "15", "AM");
		save(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, server.store.table(table).size());

		Thread.sleep(1100); // the list orders by the second a record was stored
		fill(second);
		date("02", "February", "10", "30", "PM");
		save(DialogInterface.BUTTON_NEGATIVE);
		waitForRows(2);
		List<JSONObject> stored = new ArrayList<>(server.store.table(table));
		assertEquals(2, stored.size());
		assertEquals(first[1], stored.get(0).getString(field));
		assertEquals("2024-01-31 09:15 AM", stored.get(0).getString("timestamp"));
		assertEquals(second[1], stored.get(1).getString(field));
		assertEquals("2024-02-02 10:30 PM", stored.get(1).getString("timestamp"));
		List<String> rows = rows();
		assertTrue(rows.get(0), rows.get(0).matches(".*Asha Rao.*" + shown[1] + ".*02-Feb-2024 \\| 10:30 ?PM.*"));
		assertTrue(rows.get(1), rows.get(1).matches(".*Asha Rao.*" + shown[0] + ".*31-Jan-2024 \\| 09:15 ?AM.*"));

		shadowOf(home).clickMenuItem(R.id.filter);
		Dialog filter = ShadowDialog.getLatestDialog();
		filter.findViewById(R.id.sort_by_report_date).performClick();
		filter.findViewById(R.id.done).performClick();
		assertEquals(rows.get(1), rows().get(0));
		assertEquals(rows.get(0), rows().get(1));

		ShadowToast.reset();
		choosePerson(1);
		waitForToast(NO_RECORD);
		assertEquals("Mohan Rao(Father)", person());
		assertTrue(server.store.whereIn(table, "user_id", father).isEmpty());
		choosePerson(-1);
		waitForRows(2);
		assertEquals("All", person());

		HomeScreen.shareButtonPrevious.performClick();
		select(0, 1);
		click(home, R.id.share);
		Dialog share = ShadowDialog.getLatestDialog();
		((EditText) share.findViewById(R.id.sharetext)).setText("dr.mehta@example.com");
		share.findViewById(R.id.logout_yes).performClick();
		waitForToast("Successfully shared.");
		JSONObject shared = server.store.table("shares").get(0);
		assertEquals("dr.mehta@example.com", shared.getString("send_to"));
		assertEquals(stored.get(1).getString("id") + "," + stored.get(0).getString("id"), shared.getString("report_ids"));

		HomeScreen.deleteButtonPrevious.performClick();
		select(1);
		click(home, R.id.share);
		waitForToast("Successfully deleted.");
		waitForRows(1);
		assertEquals("All", person());
		assertEquals(1, server.store.table(table).size());
		assertEquals(stored.get(1).getString("id"), server.store.table(table).get(0).getString("id"));
		assertTrue(rows().get(0).contains("02-Feb-2024"));
	}

	/** Each picker's first entry clears its field; "Sitting" and "Yes" are stored and listed. */
	@Test
	public void bloodPressure() throws Exception {
		pickFirst = () -> {
			for (int field : new int[] { R.id.context, R.id.irragular_heart_beat }) {
				click(home, field);
				pick(1);
				click(home, field);
				pick(0);
				assertEquals("", ((TextView) home.findViewById(field)).getText().toString());
				click(home, field);
				pick(1);
			}
		};
		job(R.id.bloodPressure, "mv_measure_bp", "please enter systolic",
				new Object[] { R.id.systolic, "118", R.id.Diaslotic, "76", R.id.heart_beat, "70" },
				new Object[] { R.id.systolic, "135", R.id.Diaslotic, "88", R.id.heart_beat, "81" }, "systolic",
				"118 mmhg \\| 76 mmhg \\| 70 /Minute \\| Yes \\| Sitting", "135 mmhg \\| 88 mmhg \\| 81 /Minute");
	}

	@Test
	public void bloodGlucose() throws Exception {
		job(R.id.bloodGlucose, "mv_measure_bg", "please enter measurement",
				new Object[] { R.id.Measurement, "96", R.id.note, "before breakfast" },
				new Object[] { R.id.Measurement, "7.2", R.id.MeasurementUnit, "mmol/L", R.id.note, "खाने के बाद" }, "value",
				"96 mg/dL", "7.2 mmol/L");
		assertEquals("खाने के बाद", server.store.table("mv_measure_bg").get(0).getString("comment"));
	}

	@Test
	public void cholesterol() throws Exception {
		job(R.id.cholestrol, "mv_measure_ch", "please enter LDL",
				new Object[] { R.id.ldl, "130", R.id.hdl, "45", R.id.tg, "150", R.id.tc, "205" },
				new Object[] { R.id.ldl, "110", R.id.hdl, "52", R.id.tg, "120", R.id.tc, "186" }, "ldl",
				"LDL 130 mg/dL \\| HDL 45 mg/dL \\| Triglycerides 150 mg/dL \\| Total 205 mg/dL",
				"LDL 110 mg/dL \\| HDL 52 mg/dL \\| Triglycerides 120 mg/dL \\| Total 186 mg/dL");
	}

	@Test
	public void temperature() throws Exception {
		job(R.id.tempurature, "mv_measure_temp", "please enter temperature",
				new Object[] { R.id.temp, "98.6" },
				new Object[] { R.id.temp, "38.4", R.id.unit, "C" }, "value",
				"98.6 F", "38.4 C");
	}

	/** The stand-in works the BMI out: 70 kg at 170 cm, and 165 lbs at 65 inches. */
	@Test
	public void bmi() throws Exception {
		job(R.id.bmi, "mv_measure_bmi", "please enter weight",
				new Object[] { R.id.weight, "70", R.id.height, "170" },
				new Object[] { R.id.weight, "165", R.id.height, "65", R.id.weightUnit, "lbs", R.id.heightUnit, "inch",
						R.id.note, "सुबह, नाश्ते से पहले" },
				"weight", "70 kg \\| 170 cm \\| 24.22", "165 lbs \\| 65 inch \\| 27.46");
		assertEquals("सुबह, नाश्ते से पहले", server.store.table("mv_measure_bmi").get(0).getString("comment"));
	}

	/** The lists order by the date and time a record was stored, also across a month's end. */
	@Test
	public void thirtyFirstOfJanuarySortsBeforeSecondOfFebruary() throws Exception {
		signInWithFather();
		seed("mv_measure_temp", "2024-01-31 10:00:00", "value", "99.1", "unit", "F");
		seed("mv_measure_temp", "2024-02-02 09:00:00", "value", "100.4", "unit", "F");
		open(R.id.tempurature);
		waitForRows(2);
		assertTrue(rows().get(0).contains("100.4 F"));
		shadowOf(home).clickMenuItem(R.id.filter);
		Dialog filter = ShadowDialog.getLatestDialog();
		filter.findViewById(R.id.sort_by_report_date).performClick();
		filter.findViewById(R.id.done).performClick();
		assertTrue(rows().get(0).contains("99.1 F"));
		assertTrue(Utill.getDateObject("31-01-2024").before(Utill.getDateObject("02-02-2024")));
	}

	/** Share and delete need a picked row; share needs a 10-digit mobile or a valid e-mail address. */
	@Test
	public void shareAndDeleteRules() throws Exception {
		signInWithFather();
		seed("mv_measure_ch", "2024-03-05 08:30:00", "ldl", "128", "hdl", "48", "tg", "140", "tc", "199", "unit", "mg/dL");
		open(R.id.cholestrol);
		waitForRows(1);
		HomeScreen.shareButtonPrevious.performClick();
		click(home, R.id.share);
		assertEquals("Please Select at least one ", ShadowToast.getTextOfLatestToast());
		select(0);
		click(home, R.id.share);
		Dialog share = ShadowDialog.getLatestDialog();
		for (String[] entry : new String[][] { { "", "Please enter Email or Mobile no." },
				{ "98765", "Please enter 10 Digit Mobile no." }, { "asha@", "Please enter valid Email" } }) {
			((EditText) share.findViewById(R.id.sharetext)).setText(entry[0]);
			share.findViewById(R.id.logout_yes).performClick();
			assertEquals(entry[1], ShadowToast.getTextOfLatestToast());
		}
		((EditText) share.findViewById(R.id.sharetext)).setText("9123456780");
		share.findViewById(R.id.logout_yes).performClick();
		waitForToast("Successfully shared.");
		assertEquals("9123456780", server.store.table("shares").get(0).getString("send_to"));
		assertEquals(View.GONE, home.findViewById(R.id.linear_share_delete).getVisibility());

		// Deleting the last record leaves the list empty.
		HomeScreen.deleteButtonPrevious.performClick();
		select(0);
		ShadowToast.reset();
		click(home, R.id.share);
		waitForToast(NO_RECORD);
		assertTrue(server.store.table("mv_measure_ch").isEmpty());
		assertEquals(View.INVISIBLE, list().getVisibility());
	}
}

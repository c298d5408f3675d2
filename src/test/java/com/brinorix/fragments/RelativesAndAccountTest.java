/*
 * Covers relatives and My Account from the signed-in home screen: adding, editing and deleting
 * relatives, choosing whose records a form or list is for, and updating the profile and password.
 * Helpers read views from whichever fragment sits in R.id.container, so each lookup sees the
 * screen that is current after a tap. Changes are checked in the rows of the shown list, in the
 * users and mv_measure_bp tables of the server store, and in the names held by HOPApllication and
 * the saved preferences. The static All choice of SelectRelativesFragment is reset after every
 * test so it cannot leak into the next one.
 */
package com.brinorix.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ElmeLin.HealthOnPhone.R;
import com.brinorix.ScreenTest;
import com.brinorix.helper.AppConstant;
import com.brinorix.helper.Utill;
import com.brinorix.imageslide.HOPApllication;
import com.brinorix.imageslide.HomeScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Relatives, whose records a screen is for, and My Account, from the signed-in home. */
public class RelativesAndAccountTest extends ScreenTest {
	/**
	 * Set by each test through signIn, logInAs or signInWithRelative; every view helper reads
	 * through it, so it must be set before any of them is used.
	 */
	HomeScreen home;

	@After
	public void forgetChoice() {
		SelectRelativesFragment.showAllSelected = false;
	}

	private void idle() {
		// The condition is true at once, so any settling comes only from what waitFor does before
		// its first check.
		waitFor(() -> true);
	}

	private Fragment shown() {
		return home.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	private View view(int id) {
		// getView is read without a check, so a fragment with a view must be shown.
		return shown().getView().findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private void tap(int id) {
		view(id).performClick();
		idle();
	}

	private void menu(int entry) throws InterruptedException {
		// Opens settings first, then clicks the entry, then waits for the replies of the fetch
		// that the entry's screen starts.
		home.onOptionsItemSelected(HomeScreen.HomeScreenMenu.findItem(R.id.action_settings));
		idle();
		tap(entry);
		waitForReplies();
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private View row(int position) {
		ListView list = (ListView) view(R.id.listview);
		// Builds each row from the adapter, so all rows are read and not only the laid-out
		// children.
		return list.getAdapter().getView(position, null, list);
	}

	/** The rows of the list shown, as "name (relation)" or "name" where a row has no relation. */
	private List<String> rows() {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < ((ListView) view(R.id.listview)).getAdapter().getCount(); i++) {
			View row = row(i);
			// In lists whose rows have no relation view, such as the blood pressure records, each
			// row gives just the name.
			TextView relation = (TextView) row.findViewById(R.id.relation);
			rows.add(((TextView) row.findViewById(R.id.name)).getText()
					+ (relation == null ? "" : " (" + relation.getText() + ")"));
		}
		return rows;
	}

	/** The relatives the stand-in holds for the user, as "name relation gender dob". */
	private List<String> stored() throws Exception {
		List<String> stored = new ArrayList<>();
		// Rows whose parent_id is the active user's id are the relatives.
		for (JSONObject r : server.store.whereIn("users", "parent_id", HOPApllication.getActiveUser().getUserId())) {
			stored.add(r.getString("name") + " " + r.getString("relation") + " " + r.getString("gender") + " " + r.getString("dob"));
		}
		return stored;
	}

	/** Waits for the relatives list to be fetched again after a change. */
	private void afterRefetch(Runnable change) {
		// Compared by identity: the refetch is expected to set a new list object, so an update
		// made to the same object would not count as a refetch.
		Object before = AppConstant.getRelativesList();
		change.run();
		waitFor(() -> AppConstant.getRelativesList() != before);
		idle();
	}

	/** Waits for the relative form (add or edit) to show and returns it. */
	private AlertDialog form() {
		// Having a save button is what tells the relative form apart from other alert dialogs.
		waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.save) != null);
		return dialog();
	}

	private static void choose(AlertDialog form, int picker, int position) {
		form.findViewById(picker).performClick();
		pick(position);
	}

	/** Fills the relative form shown; -1 leaves a picker untouched. */
	private AlertDialog fill(String name, int relation, int gender, int month) {
		AlertDialog form = form();
		((TextView) form.findViewById(R.id.name)).setText(name);
		// Date index 11 and year index 30 are always picked. Date index d gives day d + 1 and
		// month index m gives month m + 1, so month 2 with date 11 is stored as -3-12.
		for (int[] picker : new int[][] { { R.id.relation, relation }, { R.id.gender, gender }, { R.id.date, 11 },
				{ R.id.month, month }, { R.id.year, 30 } }) {
			if (picker[1] >= 0)
				choose(form, picker[0], picker[1]);
		}
		return form;
	}

	private void addRelative(String name, int relation, int gender, int month) {
		tap(R.id.add);
		AlertDialog form = fill(name, relation, gender, month);
		// The click runs inside afterRefetch so the wait starts from the list held before the
		// save.
		afterRefetch(() -> form.findViewById(R.id.save).performClick());
	}

	/** Signs up, lets the stand-in hold a relative "Ravi Rao" (Father) and logs in; gives his id. */
	private String signInWithRelative() throws Exception {
		signUp("Asha Rao", "9876543210", "asha@example.com");
		waitForToast("Registered successfully. Please login.");
		String me = server.store.find("users", "mobile", "9876543210").getString("user_id");
		// The relative is put into the store before login, so he is already there when the home
		// screen fetches relatives.
		server.store.insert("users", "user_id", new JSONObject().put("parent_id", me).put("name", "Ravi Rao")
				.put("relation", "Father").put("gender", "Male").put("dob", "1960-03-12"));
		home = logInAs("9876543210", "secret1");
		return server.store.find("users", "name", "Ravi Rao").getString("user_id");
	}

	private void bpRecord(String userId, String name, String systolic) throws Exception {
		// Adds an undeleted blood pressure record owned by userId; only the owner, name and
		// systolic value vary between calls.
		server.store.insert("mv_measure_bp", "id", new JSONObject().put("user_id", userId).put("name", name)
				.put("systolic", systolic).put("diastolic", "80").put("pulse", "72").put("irregular_heart_beat", "")
				.put("context", "").put("comment", "").put("timestamp", "2024-03-12 09:30 AM")
				.put("time_added", "2024-03-12 09:31:00").put("deleted", "0").put("added_by", "test"));
	}

	private void openBloodPressure() {
		tap(R.id.insert_view_track_records);
		tap(R.id.bloodPressure);
	}

	private List<String> bpNames() {
		// Waits until the person chooser is gone and the list has an adapter, so the rows read are
		// records and not people.
		waitFor(() -> !(shown() instanceof SelectRelativesFragment) && ((ListView) view(R.id.listview)).getAdapter() != null);
		return rows();
	}

	@Test
	public void addTwoRelativesEditOneDeleteOne() throws Exception {
		home = signIn();
		menu(R.id.relatives);
		assertFalse(HomeScreen.HomeScreenMenu.findItem(R.id.filter).isVisible());
		assertEquals(Arrays.asList("Asha Rao (Me)"), rows());
		// Year index 30, the one fill always picks, gives the year text expected in stored dates
		// and on the form.
		String year = HOPApllication.years.get(30);

		// Relation 0 is Father, gender 0 Male, month 2 March; for Mina, relation 3 is Daughter,
		// gender 1 Female and month 6 July.
		addRelative("Ravi Rao", 0, 0, 2);
		addRelative("Mina Rao", 3, 1, 6);
		assertEquals(Arrays.asList("Asha Rao (Me)", "Ravi Rao (Father)", "Mina Rao (Daughter)"), rows());
		assertEquals(Arrays.asList("Ravi Rao Father Male " + year + "-3-12", "Mina Rao Daughter Female " + year + "-7-12"),
				stored());

		// The edit form shows the relative's profile from the stand-in.
		row(2).findViewById(R.id.edit).performClick();
		// The edit form shows the relative's stored date, with day, month and year read as one
		// string.
		AlertDialog edit = form();
		assertEquals("Mina Rao", ((TextView) edit.findViewById(R.id.name)).getText().toString());
		assertEquals("Female", ((TextView) edit.findViewById(R.id.gender)).getText().toString());
		assertEquals("12 July " + year, ((TextView) edit.findViewById(R.id.date)).getText() + " "
				+ ((TextView) edit.findViewById(R.id.month)).getText() + " " + ((TextView) edit.findViewById(R.id.year)).getText());
		// Only the name and relation change; relation index 2 is Son, while gender and month keep
		// the loaded values.
		fill("Mina R. Rao", 2, -1, -1);
		afterRefetch(() -> edit.findViewById(R.id.save).performClick());
		assertEquals(Arrays.asList("Asha Rao (Me)", "Ravi Rao (Father)", "Mina R. Rao (Son)"), rows());
		assertEquals(Arrays.asList("Ravi Rao Father Male " + year + "-3-12", "Mina R. Rao Son Female " + year + "-7-12"),
				stored());

		// Delete asks for confirmation by name, and the positive button carries it out.
		row(1).findViewById(R.id.delete).performClick();
		assertEquals("Delete Ravi Rao?", shadowOf(dialog()).getMessage().toString());
		afterRefetch(() -> dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		assertEquals(Arrays.asList("Asha Rao (Me)", "Mina R. Rao (Son)"), rows());
		assertEquals(Arrays.asList("Mina R. Rao Son Female " + year + "-7-12"), stored());
	}

	@Test
	public void aRelativeChosenOnTheFormGetsTheRecord() throws Exception {
		String ravi = signInWithRelative();
		openBloodPressure();
		// addMoreButtonPrevious is a static view of HomeScreen. Clicking it opens the blood
		// pressure form, which starts out for the user.
		HomeScreen.addMoreButtonPrevious.performClick();
		idle();
		assertEquals("Asha Rao(Me)", text(R.id.green_TextView));

		tap(R.id.green_TextView);
		((ListView) view(R.id.listview)).performItemClick(null, 1, 0);
		idle();
		assertEquals("Ravi Rao(Father)", text(R.id.green_TextView));

		((TextView) view(R.id.systolic)).setText("130");
		((TextView) view(R.id.Diaslotic)).setText("85");
		tap(R.id.save);
		// Success is reported as an alert dialog message, not as a toast.
		waitFor(() -> dialog() != null && dialog().isShowing() && "Successfully Added"
				.equals(shadowOf(dialog()).getMessage()));
		JSONObject saved = server.store.table("mv_measure_bp").get(0);
		// The record is stored under the chosen relative's id and name, not the user's.
		assertEquals(ravi + " Ravi Rao 130", saved.getString("user_id") + " " + saved.getString("name") + " "
				+ saved.getString("systolic"));
	}

	@Test
	public void allOnAListScreenShowsEveryonesRecords() throws Exception {
		String ravi = signInWithRelative();
		bpRecord(HOPApllication.getActiveUser().getUserId(), "Asha Rao", "120");
		bpRecord(ravi, "Ravi Rao", "140");
		openBloodPressure();
		// At first only the user's own record is listed.
		assertEquals(Arrays.asList("Asha Rao"), bpNames());

		tap(R.id.selectperson);
		assertFalse(HomeScreen.HomeScreenMenu.findItem(R.id.filter).isVisible());
		// All lists both people's records; they are compared as sets because their order is not
		// checked.
		tap(R.id.all);
		assertEquals("All", text(R.id.selectperson));
		assertEquals(new TreeSet<>(Arrays.asList("Asha Rao", "Ravi Rao")), new TreeSet<>(bpNames()));

		// One person chosen again shows only that person's records.
		tap(R.id.selectperson);
		((ListView) view(R.id.listview)).performItemClick(null, 1, 0);
		idle();
		assertEquals("Ravi Rao(Father)", text(R.id.selectperson));
		assertEquals(Arrays.asList("Ravi Rao"), bpNames());
	}

	@Test
	public void myAccountShowsTheProfileFromTheStandIn() throws Exception {
		String ravi = signInWithRelative();
		// The profile fields are changed in the store after login, so My Account must fetch them
		// to show them.
		server.store.find("users", "mobile", "9876543210").put("blood_group", "B+").put("dob", "1990-05-12");
		bpRecord(HOPApllication.getActiveUser().getUserId(), "Asha Rao", "120");
		bpRecord(ravi, "Ravi Rao", "140");
		menu(R.id.my_account);
		waitFor(() -> text(R.id.name).equals("Asha Rao"));
		assertEquals("12 May 1990 Female B+ 9876543210",
				text(R.id.date) + " " + text(R.id.month) + " " + text(R.id.year) + " " + text(R.id.gender) + " "
						+ text(R.id.blood) + " " + text(R.id.number));
		// Two records exist but recordCount shows 1, the user's own one; relativeCount is 1, for
		// Ravi Rao.
		assertEquals("1 records, 1 relatives", text(R.id.recordCount) + " records, " + text(R.id.relativeCount) + " relatives");
	}

	@Test
	public void savingMyAccountUpdatesTheStandInAndTheSavedName() throws Exception {
		home = signIn();
		menu(R.id.my_account);
		waitFor(() -> text(R.id.name).equals("Asha Rao"));
		((TextView) view(R.id.name)).setText("Asha R. Rao");
		tap(R.id.blood);
		// Blood index 4 gives AB+ and month index 4 gives May; the day and year keep the values
		// already on the form, which give -5-01.
		pick(4);
		tap(R.id.month);
		pick(4);
		tap(R.id.update);
		waitForToast("Profile updated successfully.");
		JSONObject user = server.store.find("users", "mobile", "9876543210");
		assertEquals("Asha R. Rao AB+ " + HOPApllication.years.get(30) + "-5-01",
				user.getString("name") + " " + user.getString("blood_group") + " " + user.getString("dob"));
		// The name saved in preferences changes too, and after the update the screen goes back to
		// HomeFragment.
		assertEquals("Asha R. Rao", Utill.getUserPreferance(home).getName());
		idle();
		assertTrue(shown() instanceof HomeFragment);

		menu(R.id.relatives);
		assertEquals("Asha R. Rao (Me)", rows().get(0));
	}

	@Test
	public void changingThePasswordNeedsTwoEqualEntries() throws Exception {
		home = signIn();
		menu(R.id.my_account);
		tap(R.id.change_password);
		AlertDialog change = dialog();
		((TextView) change.findViewById(R.id.new_pswd)).setText("newpass1");
		((TextView) change.findViewById(R.id.new_pswd_again)).setText("newpass2");
		change.findViewById(R.id.send).performClick();
		// Different entries give a toast and the dialog stays open.
		assertEquals("Please enter the same value again", ShadowToast.getTextOfLatestToast());
		assertTrue(change.isShowing());

		((TextView) change.findViewById(R.id.new_pswd_again)).setText("newpass1");
		change.findViewById(R.id.send).performClick();
		waitForToast("Password changed successfully.");
		assertFalse(change.isShowing());

		// Logging in with the new password after logout shows that the server stored it.
		menu(R.id.logout);
		next(home, com.brinorix.imageslide.HomeSplash.class);
		logInAs("9876543210", "newpass1");
	}

	@Test
	public void relativeFormChecksItsFieldsAndTheUserCannotDeleteHimself() throws Exception {
		home = signIn();
		menu(R.id.relatives);
		// The user's own row has no delete button.
		assertEquals(View.GONE, row(0).findViewById(R.id.delete).getVisibility());
		tap(R.id.add);
		AlertDialog form = form();
		Runnable save = () -> form.findViewById(R.id.save).performClick();
		// Each save stops at the first failing field, in order: name, relation, gender, then date
		// of birth.
		save.run();
		assertEquals("Please enter name", ShadowToast.getTextOfLatestToast());
		((TextView) form.findViewById(R.id.name)).setText("Ravi Rao");
		save.run();
		assertEquals("Please select relation", ShadowToast.getTextOfLatestToast());
		choose(form, R.id.relation, 0);
		save.run();
		assertEquals("Please select gender", ShadowToast.getTextOfLatestToast());
		choose(form, R.id.gender, 0);
		// Date index 30 with month index 1 is 31 February, which fails the date check, so the form
		// stays open and nothing is stored.
		choose(form, R.id.date, 30);
		choose(form, R.id.month, 1);
		save.run();
		assertEquals("Please select a valid date of birth", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isShowing());
		assertTrue(stored().isEmpty());
	}

	@Test
	public void theChosenPersonAndTheUsersNameFollowEditsAndDeletes() throws Exception {
		signInWithRelative();
		menu(R.id.relatives);
		((ListView) view(R.id.listview)).performItemClick(null, 1, 0);
		idle();
		tap(R.id.relatives);
		row(1).findViewById(R.id.edit).performClick();
		AlertDialog edit = fill("Ravi K. Rao", -1, -1, -1);
		afterRefetch(() -> edit.findViewById(R.id.save).performClick());
		// Renaming the chosen relative renames the current user held by HOPApllication.
		assertEquals("Ravi K. Rao", HOPApllication.getCurrentUser().getName());

		row(1).findViewById(R.id.delete).performClick();
		afterRefetch(() -> dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		// Once he is deleted, the current person falls back to the user.
		assertEquals("Asha Rao", HOPApllication.getCurrentUser().getName());

		row(0).findViewById(R.id.edit).performClick();
		AlertDialog own = fill("Asha R. Rao", -1, -1, -1);
		// Editing the user's own row updates the list, the name saved in preferences and the
		// server row.
		afterRefetch(() -> own.findViewById(R.id.save).performClick());
		assertEquals(Arrays.asList("Asha R. Rao (Me)"), rows());
		assertEquals("Asha R. Rao", Utill.getUserPreferance(home).getName());
		assertEquals("Asha R. Rao", server.store.find("users", "mobile", "9876543210").getString("name"));

		home.homeHospital.performClick();
		idle();
		openBloodPressure();
		HomeScreen.addMoreButtonPrevious.performClick();
		idle();
		// The blood pressure form then starts out for the renamed user.
		assertEquals("Asha R. Rao(Me)", text(R.id.green_TextView));
	}

	@Test
	public void passwordChangeChecksBlanksAndShowsTheServersRefusal() throws Exception {
		home = signIn();
		menu(R.id.my_account);
		tap(R.id.change_password);
		AlertDialog change = dialog();
		// A blank first field and then a blank second field each give their own toast.
		change.findViewById(R.id.send).performClick();
		assertEquals("Please enter new password", ShadowToast.getTextOfLatestToast());
		((TextView) change.findViewById(R.id.new_pswd)).setText("newpass1");
		change.findViewById(R.id.send).performClick();
		assertEquals("Please enter new password again", ShadowToast.getTextOfLatestToast());

		// With the users table empty, the server refuses the change; its message is shown as a
		// toast and the dialog stays open.
		server.store.table("users").clear();
		((TextView) change.findViewById(R.id.new_pswd_again)).setText("newpass1");
		change.findViewById(R.id.send).performClick();
		waitForToast("User not found");
		assertTrue(change.isShowing());
	}
}

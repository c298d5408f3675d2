package com.brinorix.imageslide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.ElmeLin.HealthOnPhone.R;
import com.brinorix.ScreenTest;
import com.brinorix.activities.UserVerificationActivity;
import com.brinorix.helper.Utill;
import com.brinorix.hophome.LogoutMenuActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SignedOutJobsTest extends ScreenTest {

	/**
	 * Gives null while no alert dialog has been shown, so waitFor can poll it before the reply
	 * arrives.
	 */
	private String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	@Test
	public void splashSlidesAndOpensLoginSignUpAndMenu() throws Exception {
		HomeSplash splash = splash();
		ViewPager pager = (ViewPager) splash.findViewById(R.id.pager);
		// The slider has exactly two pages, so the automatic slide can only go to page 1, and the
		// bubble drawable at index 1 must turn active with it.
		assertEquals(2, pager.getAdapter().getCount());
		// the page slides on by itself and its bubble follows
		waitFor(() -> pager.getCurrentItem() == 1
				&& shadowOf(HomeSplash.imageViewArray[1].getDrawable()).getCreatedFromResId() == R.drawable.bubble_active);

		click(splash, R.id.signin);
		next(splash, LoginIndiaActivity.class);
		click(splash, R.id.signup);
		next(splash, SignUpIndia.class);
		click(splash, R.id.menu);
		// The menu opened from the splash is checked for its feedback entry, which the last test
		// also uses.
		LogoutMenuActivity menu = next(splash, LogoutMenuActivity.class);
		assertTrue(menu.findViewById(R.id.feedback).isShown());

		// a splash that is gone pages no more
		ActivityController<HomeSplash> closed = Robolectric.buildActivity(HomeSplash.class).setup();
		ViewPager stopped = (ViewPager) closed.get().findViewById(R.id.pager);
		// The sleep lets real time pass after destroy, and idle then runs whatever was posted to
		// the main looper, so a pager still driven after destroy would leave page 0.
		closed.pause().stop().destroy();
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, stopped.getCurrentItem());
	}

	@Test
	public void signUpTwiceWithOneMobile() throws Exception {
		// The mobile number is 10 digits, which passes the form's own check, so this sign-up
		// reaches the server.
		SignUpIndia form = signUp("Asha Rao", "9876543210", "asha@example.com");
		waitForToast("Registered successfully. Please login.");
		next(form, LoginIndiaActivity.class);
		JSONObject user = server.store.find("users", "mobile", "9876543210");
		assertEquals("Female", user.getString("gender"));
		// The server stores dob as the sent year plus -01-01, so this proves the form sent entry
		// 30 of HOPApllication.years and the gender Female.
		assertEquals(HOPApllication.years.get(30) + "-01-01", user.getString("dob"));

		// The email differs but the mobile repeats. The server checks mobile before email, so the
		// mobile message is the one expected.
		signUp("Asha R", "9876543210", "other@example.com");
		waitForToast("Mobile number already registered");
	}

	@Test
	public void signUpChecksItsFields() throws Exception {
		SignUpIndia form = signUp("Asha Rao", "98765", "asha@example.com");
		// A 5-digit mobile is rejected before any request, so the toast is read at once without
		// waiting.
		assertEquals("Please enter 10 digit mobile number", ShadowToast.getTextOfLatestToast());
		type(form, R.id.mobile, "9876543210");
		type(form, R.id.email, "asha@");
		click(form, R.id.signup);
		assertEquals("Invalid Email", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logInByMobileAndByEmail() throws Exception {
		signUp("Asha Rao", "9876543210", "asha@example.com");
		waitForToast("Registered successfully. Please login.");

		LoginIndiaActivity login = login("9876543210", "secret1");
		waitFor(login::isFinishing);
		next(login, HomeScreen.class);
		assertEquals("Asha Rao", HOPApllication.getActiveUser().getName());
		// The relation "Me" is the value the server sets at sign-up and does not come from the
		// form.
		assertEquals("Me", HOPApllication.getCurrentUser().getRelation());

		// Started again, the saved user goes straight home.
		HomeSplash again = splash();
		// With the user saved by the login above, the splash finishes at once and opens
		// HomeScreen.
		assertTrue(again.isFinishing());
		next(again, HomeScreen.class);

		// Clearing the saved user forces a new login. The server looks up by email only when the
		// mobile field is empty, so reaching HomeScreen shows the address went out as email.
		Utill.removeUserPreference(again);
		LoginIndiaActivity byEmail = login("asha@example.com", "secret1");
		waitFor(byEmail::isFinishing);
		next(byEmail, HomeScreen.class);
	}

	@Test
	public void wrongPasswordLeadsToForgotPasswordAndUnknownNumberIsNotRegistered() throws Exception {
		signUp("Asha Rao", "9876543210", "asha@example.com");
		waitForToast("Registered successfully. Please login.");

		LoginIndiaActivity login = login("9876543210", "wrong");
		// The server replies "Invalid Password". The dialog shows the app's own wording, whose
		// positive button leads to ForgetPasswordActivity.
		waitFor(() -> "Wrong Password".equals(dialogMessage()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		next(login, ForgetPasswordActivity.class);

		// The server replies "Invalid Username" for a number it does not hold, and the app shows
		// it as "Mobile No.not Registered".
		login("9123456789", "secret1");
		waitFor(() -> dialogMessage().equals("Mobile No.not Registered"));

		LoginIndiaActivity empty = openLogin();
		// The empty form is checked in order: the mobile first, then the password once the mobile
		// is filled.
		click(empty, R.id.login);
		assertEquals("Please enter mobile number", ShadowToast.getTextOfLatestToast());
		type(empty, R.id.email_number, "9876543210");
		click(empty, R.id.login);
		assertEquals("Please enter password", ShadowToast.getTextOfLatestToast());

		// a touch on the background with no field focused leaves the screen as it was
		assertNull(empty.getCurrentFocus());
		// A single ACTION_DOWN event at (1,1) goes to both background listeners and to the
		// activity itself. Nothing may finish the screen, and onTouchEvent must return true.
		MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
		for (int id : new int[] { R.id.main, R.id.subMain }) {
			View background = empty.findViewById(id);
			shadowOf(background).getOnTouchListener().onTouch(background, touch);
		}
		assertTrue(empty.onTouchEvent(touch));
		assertFalse(empty.isFinishing());
	}

	@Test
	public void forgotPasswordByMobileAndByEmail() throws Exception {
		signUp("Asha Rao", "9876543210", "asha@example.com");
		waitForToast("Registered successfully. Please login.");
		LoginIndiaActivity login = openLogin();
		click(login, R.id.forget_pswd);
		ForgetPasswordActivity forgot = next(login, ForgetPasswordActivity.class);

		type(forgot, R.id.email_number, "987654321");
		click(forgot, R.id.send);
		// Nine digits fail the local 10-digit check, so nothing reaches the server.
		assertEquals("Please Enter 10(Digit)Number", ShadowToast.getTextOfLatestToast());
		type(forgot, R.id.email_number, "9876543210");
		click(forgot, R.id.send);
		// The server only answers "Password sent", so the dialog text depends on the channel the
		// app chose: SMS for a number, and after switching with R.id.email, email for an address.
		waitFor(() -> "Password SMS sent on Phone".equals(dialogMessage()));

		click(forgot, R.id.email);
		type(forgot, R.id.email_number, "asha@example.com");
		click(forgot, R.id.send);
		waitFor(() -> dialogMessage().equals("Password sent on Email"));
		// Each successful request adds one row to password_reminders, one by mobile and one by
		// email, so there are two.
		assertEquals(2, server.store.table("password_reminders").size());
	}

	@Test
	public void anAccountOpenedForTheUserIsVerifiedFirst() throws Exception {
		// No sign-up here; the login's check_name from the stored user is what sends the app to
		// verification instead of HomeScreen.
		LoginIndiaActivity login = login("9000000001", "lab501");
		waitFor(login::isFinishing);
		UserVerificationActivity verify = next(login, UserVerificationActivity.class);
		// The name field is filled from the login result before the user edits it.
		assertEquals("Ravi Kumar", ((android.widget.EditText) verify.findViewById(R.id.name)).getText().toString());
		type(verify, R.id.name, "Ravi K. Kumar");
		click(verify, R.id.confirm);
		waitFor(verify::isFinishing);
		next(verify, HomeScreen.class);
		JSONObject user = server.store.find("users", "user_id", "501");
		// After confirm, the server sets check_name to 0 and stores the edited name.
		assertEquals("0", user.getString("check_name"));
		assertEquals("Ravi K. Kumar", user.getString("name"));
	}

	@Test
	public void supportFromLoginAndFeedbackFromTheMenuReachTheServer() throws Exception {
		LoginIndiaActivity login = openLogin();
		click(login, R.id.supporttext);
		LogoutMenuActivity menu = next(login, LogoutMenuActivity.class);
		// HomeScreenMenu is a static field of LogoutMenuActivity. Opened from login support, the
		// filter item must stay hidden.
		assertFalse(LogoutMenuActivity.HomeScreenMenu.findItem(R.id.filter).isVisible());
		type(menu, R.id.name, "Asha Rao");
		type(menu, R.id.email, "asha@example.com");
		type(menu, R.id.mobile, "9876543210");
		type(menu, R.id.query, "Cannot find my report");
		click(menu, R.id.send);
		waitForToast("Thank you. Our support team will contact you soon.");
		assertEquals("Cannot find my report", server.store.table("support").get(0).getString("query"));

		// The back arrow returns to the menu, which has no filter either.
		shadowOf(menu).clickMenuItem(android.R.id.home);
		// The idle lets the home arrow's handling finish before the menu is checked again.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(LogoutMenuActivity.HomeScreenMenu.findItem(R.id.filter).isVisible());
		click(menu, R.id.feedback);
		// Feedback opens an AlertDialog with its own fields, so they are found through the dialog,
		// not the activity.
		AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
		((android.widget.EditText) form.findViewById(R.id.name)).setText("Asha Rao");
		((android.widget.EditText) form.findViewById(R.id.email)).setText("asha@example.com");
		((android.widget.EditText) form.findViewById(R.id.feedback)).setText("Nice app");
		form.findViewById(R.id.send).performClick();
		waitForToast("Thank you for your feedback.");
		assertEquals("Nice app", server.store.table("feedback").get(0).getString("feedback"));
		assertNotNull(menu.findViewById(R.id.version));
	}
}

package com.brinorix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ElmeLin.HealthOnPhone.R;
import com.brinorix.helper.AppConstant;
import com.brinorix.imageslide.HOPApllication;
import com.brinorix.imageslide.HomeScreen;
import com.brinorix.imageslide.HomeSplash;
import com.brinorix.imageslide.LoginIndiaActivity;
import com.brinorix.imageslide.SignUpIndia;

import hopserver.StubServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app under Robolectric against the stand-in server, which starts once per JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
	protected StubServer server;
	private static final AtomicInteger inFlight = new AtomicInteger();
	private static final ExecutorService background = Executors.newSingleThreadExecutor();
	private final List<ActivityController<?>> started = new ArrayList<>();

	@Before
	public void startServer() throws Exception {
		server = StubServer.get();
		server.reset();
		// AsyncTasks run one after another, as on Android, on a thread whose work the test can await.
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			inFlight.incrementAndGet();
			background.execute(() -> {
				try {
					task.run();
				} finally {
					inFlight.decrementAndGet();
				}
			});
		});
	}

	/** Idles the main looper until the condition holds, as replies of the server arrive. */
	protected void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Starts the activity that was started last, as Android would, and shows it. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = null;
		for (Intent started; (started = shadowOf(from).getNextStartedActivity()) != null;) {
			intent = started;
		}
		if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " but started " + intent);
		}
		return start(expected, intent);
	}

	/** Starts an activity; it is destroyed when the test ends, as leaving the app would. */
	protected <T extends Activity> T start(Class<T> type, Intent intent) {
		// Activities that finished are destroyed before the next one starts, as Android does.
		for (int i = started.size() - 1; i >= 0; i--) {
			if (started.get(i).get().isFinishing()) {
				destroy(started.remove(i));
			}
		}
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		started.add(controller);
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	/** Lets the replies still on their way reach the screens that asked, as a user would wait. */
	protected static void waitForReplies() throws InterruptedException {
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			if (inFlight.get() == 0) {
				break;
			}
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void leaveApp() throws Exception {
		waitForReplies();
		for (int i = started.size() - 1; i >= 0; i--) {
			destroy(started.get(i));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected HomeSplash splash() {
		return start(HomeSplash.class, null);
	}

	protected LoginIndiaActivity openLogin() throws Exception {
		HomeSplash splash = splash();
		click(splash, R.id.signin);
		return next(splash, LoginIndiaActivity.class);
	}

	/** Picks an entry of the list dialog that is shown. */
	protected static void pick(int position) {
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = (ListView) picker.findViewById(R.id.list);
		list.performItemClick(null, position, 0);
	}

	protected SignUpIndia signUp(String name, String mobile, String email) throws Exception {
		HomeSplash splash = splash();
		click(splash, R.id.signup);
		SignUpIndia form = next(splash, SignUpIndia.class);
		type(form, R.id.name, name);
		type(form, R.id.mobile, mobile);
		type(form, R.id.email, email);
		type(form, R.id.pswd, "secret1");
		click(form, R.id.gender);
		pick(1);
		click(form, R.id.year);
		pick(30);
		click(form, R.id.signup);
		return form;
	}

	protected LoginIndiaActivity login(String mobileOrEmail, String password) throws Exception {
		LoginIndiaActivity login = openLogin();
		if (mobileOrEmail.contains("@"))
			click(login, R.id.email);
		type(login, R.id.email_number, mobileOrEmail);
		type(login, R.id.pswd, password);
		click(login, R.id.login);
		return login;
	}

	/** Signs up a new user "Asha Rao", logs in and returns the home screen with its relatives loaded. */
	protected HomeScreen signIn() throws Exception {
		signUp("Asha Rao", "9876543210", "asha@example.com");
		waitForToast("Registered successfully. Please login.");
		return logInAs("9876543210", "secret1");
	}

	/** Logs in an existing account and returns the home screen with its relatives loaded. */
	protected HomeScreen logInAs(String mobile, String password) throws Exception {
		LoginIndiaActivity login = login(mobile, password);
		waitFor(login::isFinishing);
		HomeScreen home = next(login, HomeScreen.class);
		waitFor(() -> AppConstant.getRelativesList() != null
				&& AppConstant.getRelativesList().get(0).getUser_id().equals(HOPApllication.getActiveUser().getUserId()));
		return home;
	}

	private static void destroy(ActivityController<?> controller) {
		try {
			controller.pause().stop().destroy();
		} catch (Exception e) {
			// already destroyed
		}
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
	}
}

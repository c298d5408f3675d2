package com.brinorix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import hopserver.StubServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app under Robolectric against the stand-in server, which starts once per JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
	protected StubServer server;
	private final List<ActivityController<?>> started = new ArrayList<>();

	@Before
	public void startServer() throws Exception {
		server = StubServer.get();
		server.reset();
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
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		started.add(controller);
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	@After
	public void leaveApp() {
		for (int i = started.size() - 1; i >= 0; i--) {
			try {
				started.get(i).pause().stop().destroy();
			} catch (Exception e) {
				// already finished and destroyed by the app
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
	}
}

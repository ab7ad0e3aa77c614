/*
 * Test helpers that reset shared client state around a fresh StandInServer and let a test act on
 * screens through Robolectric. Work from other threads reaches the test only when the main looper
 * runs, so waitFor idles it in a loop; next, nextIntent and open follow screen starts, and texts,
 * dialog and toast read what a user would see.
 */
package com.dortavo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import eb.http.HttpClientManager;
import server.StandInServer;

/** Shared by the tests: a fresh stand-in server per test, and helpers to drive screens as a user. */
public final class TestSupport {
	/**
	 * Kept across tests so each start can stop the previous server.
	 */
	private static StandInServer server;

	private TestSupport() {
	}

	/**
	 * Starts a fresh stand-in server on a free loopback port and points the app at it, with a new
	 * HTTP client (the old session cookie is worthless there).
	 */
	public static StandInServer startServer() {
		// Matching by name relies on ProgressExecutor's thread name; each join waits at most 5 s,
		// so a stuck thread delays rather than blocks.
		for (Thread t : Thread.getAllStackTraces().keySet()) { // work that an earlier test left running ends first
			if ("ProgressExecutor".equals(t.getName())) {
				try {
					t.join(5000);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
		}
		if (server != null) {
			server.stop();
		}
		// Port 0 lets the system pick a free port.
		server = StandInServer.start(0);
		// ParamProvider.getAppURL reads this property on each call, so every remote call goes
		// here.
		System.setProperty("eb.server.url", server.getUrl());
		HttpClientManager.getInstance().resetHttpClient();
		return server;
	}

	/** Runs the main looper until the condition holds (work on other threads posts back to it). */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (true) {
				// Runs tasks posted to the main looper, such as ProgressExecutor's result
				// runnable, before each check.
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				// The condition is checked before the deadline, so one that becomes true on the
				// last pass still passes.
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("condition not met in time");
				}
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Whether the last toast shows text; for waitFor. */
	public static Callable<Boolean> toastIs(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// With no toast yet, toast() is null and this is false.
				return text.equals(toast());
			}
		};
	}

	/** Waits for the activity to start another screen, and opens that screen. */
	public static Activity next(Activity from) {
		return open(nextIntent(from));
	}

	/** Waits for the activity to start another screen, and answers its intent. */
	public static Intent nextIntent(final Activity from) {
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(from).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	/** Opens the screen an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent) {
		try {
			// Works only for intents naming an explicit component.
			Class<? extends Activity> c = (Class<? extends Activity>) Class
					.forName(intent.getComponent().getClassName());
			// setup() drives the activity through create, start and resume so its views exist.
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** The visible texts of a screen, in view order. */
	public static String texts(Activity a) {
		StringBuilder sb = new StringBuilder();
		collect(a.getWindow().getDecorView(), sb);
		// Views "A" and "B" give "A | B |": trim removes only the final space.
		return sb.toString().trim();
	}

	private static void collect(View v, StringBuilder sb) {
		// A hidden or gone view hides its whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append(" | ");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** The text of the latest toast, or null. */
	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The texts of the latest dialog, or "" when none shows. */
	public static String dialog() {
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		if (d == null || !d.isShowing()) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		collect(d.getWindow().getDecorView(), sb);
		// Not trimmed, unlike texts, so it ends with " | ".
		return sb.toString();
	}

	public static android.content.Context app() {
		return RuntimeEnvironment.getApplication();
	}
}

/*
 * Runs ServerService under an application whose getErrorCode readings follow a fixed script, to
 * check how failures are counted and what destroy does. It also checks that
 * ServerBroadCastActivity has a receiver for ServerService.actions registered only while it is
 * alive. ScriptedApp records each setErrorCodeNum call together with the number of readings taken
 * so far, so the asserted strings show which reading triggered each count.
 */
package com.dortavo.gkzy.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentFilter;

import com.dortavo.TestSupport;
import com.dortavo.gkzy.main.GkzyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The error watch and the screen that listens to it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerServiceTest.ScriptedApp.class)
public class ServerServiceTest {

	/** The application whose error code readings follow a script; it records when the count is set. */
	public static class ScriptedApp extends GkzyApplication {
		/**
		 * The readings in order; once the script runs out, getErrorCode returns an empty string.
		 */
		final String[] script = { "fail", "ok", "fail", "fail", "fail", "fail", "fail" };
		/**
		 * Written from the service's loop thread and read from the test thread, hence a
		 * copy-on-write list.
		 */
		final List<String> counts = new CopyOnWriteArrayList<String>();
		/**
		 * Volatile, because the loop thread increments it and the recorded strings read it.
		 */
		volatile int readings;

		@Override
		public String getErrorCode() {
			// Post-increment, so the nth reading returns script[n-1] and leaves readings at n.
			return readings < script.length ? script[readings++] : "";
		}

		@Override
		public void setErrorCodeNum(int n) {
			counts.add(n + " after reading " + readings);
		}
	}

	@Test
	public void countsThreeFailsThenStartsAgainAndRestartsWhenDestroyed() throws Exception {
		final ScriptedApp app = (ScriptedApp) RuntimeEnvironment.getApplication();
		Intent start = new Intent(app, ServerService.class).putExtra("flag", 1);
		ServiceController<ServerService> service = Robolectric.buildService(ServerService.class, start).create()
				.startCommand(0, 1);
		assertSame(start, app.getIntent());
		// The service runs its loop off the test thread, so each recorded count is waited for.
		TestSupport.waitFor(() -> app.counts.size() == 1);
		TestSupport.waitFor(() -> app.counts.size() == 2);
		// The fails at readings 1, 3 and 4 make three even across the ok at reading 2; counting
		// then starts again, and readings 5 to 7 make the next three.
		assertEquals("[3 after reading 4, 3 after reading 7]", app.counts.toString());
		// Destroying must end the loop thread and start the service again.
		service.destroy();
		service.get().myRun.join(5000);
		assertTrue(!service.get().myRun.isAlive());
		assertEquals(ServerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void broadcastScreenListensWhileOpen() {
		// setup() runs the activity through create, start and resume.
		ActivityController<ServerBroadCastActivity> screen = Robolectric.buildActivity(ServerBroadCastActivity.class).setup();
		assertTrue(listening());
		screen.destroy();
		assertTrue(!listening());
	}

	private static boolean listening() {
		// True if any registered receiver's filter includes ServerService.actions.
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			IntentFilter f = w.getIntentFilter();
			if (f.hasAction(ServerService.actions)) {
				return true;
			}
		}
		return false;
	}
}

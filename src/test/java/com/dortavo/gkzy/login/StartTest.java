/*
 * Starts the app the way the launcher does, by resolving this package's MAIN/LAUNCHER activity
 * through the package manager, and then follows the screens it leads to. On a first start the
 * guide screen's button leads to login. A second launch within the same test goes straight to
 * login, so the first start leaves behind state that the launcher activity reads. show prints each
 * screen's class and texts to standard out and returns the screen unchanged, so calls can be
 * chained.
 */
package com.dortavo.gkzy.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.Button;

import com.dortavo.TestSupport;
import com.dortavo.gkzy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start as a user sees it, from the launcher the manifest names. Also the README's start
 * command: it prints each screen's activity and the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	@Test
	public void freshInstallShowsGuideThenLoginAndSecondStartGoesToLogin() {
		Activity guide = show(TestSupport.next(launch()));
		assertTrue(guide instanceof InitAppActivity_gkzy);
		Button enter = (Button) guide.findViewById(R.id.btn_init_yxx);
		assertEquals("进入高考志愿", enter.getText().toString());
		enter.performClick();
		Activity login = show(TestSupport.next(guide));
		assertTrue(login instanceof MyLoginActivity_gkzy);
		assertTrue(TestSupport.texts(login).contains("新用户注册"));

		// This relaunch happens in the same test, so it sees whatever the guide step stored and
		// must skip the guide.
		Activity again = show(TestSupport.next(launch()));
		assertTrue(again instanceof MyLoginActivity_gkzy);
	}

	private static Activity launch() {
		// Setting the package limits resolution to this app, and the resolved class name is then
		// set explicitly so that open starts exactly that activity.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(TestSupport.app().getPackageName());
		ResolveInfo ri = TestSupport.app().getPackageManager().resolveActivity(main, 0);
		main.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
		return show(TestSupport.open(main));
	}

	private static Activity show(Activity a) {
		System.out.println("[screen] " + a.getClass().getName() + ": " + TestSupport.texts(a));
		return a;
	}
}

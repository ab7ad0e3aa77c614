/*
 * Drives the login screen under Robolectric against the server that TestSupport starts before each
 * test. The tests cover the order of field checks, failed and successful login, the offline path,
 * and saved-password auto-login followed by exit. Each test opens a fresh login activity through
 * loginScreen and reads the outcome from GkzyApplication's shared login name, password and token.
 * The static helpers loginScreen, click, type and assertMainOpened are reused by the main-package
 * tests to log in and to confirm that the main screen opened.
 */
package com.dortavo.gkzy.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.dortavo.TestSupport;
import com.dortavo.gkzy.R;
import com.dortavo.gkzy.main.GkzyApplication;
import com.dortavo.gkzy.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;


/** The gkzy login form and auto-login against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginGkzyTest {
	private GkzyApplication gkzy;

	@Before
	public void setUp() {
		// The server is started first because every login request in these tests goes to it.
		TestSupport.startServer();
		gkzy = (GkzyApplication) TestSupport.app();
	}

	@Test
	public void loginChecksFieldsInOrderThenLogsInAndOpensMain() {
		final Activity login = loginScreen();
		final EditText name = (EditText) login.findViewById(R.id.edUserId);
		EditText pwd = (EditText) login.findViewById(R.id.edPwd);
		pwd.setText("123456");
		click(login, R.id.btLogin);
		// Only the password is filled, so the name check must fire first; the dialog text is
		// passed as the assert message so a failure shows what appeared instead.
		assertTrue(TestSupport.dialog(), TestSupport.dialog().contains("请输入用户名"));
		// Focus is moved to the password field so that the wait below proves that confirming the
		// dialog puts focus back on the name field, rather than finding it already there.
		pwd.requestFocus();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return name.hasFocus();
			}
		});

		name.setText("13800000001");
		pwd.setText("");
		click(login, R.id.btLogin);
		assertTrue(TestSupport.dialog().contains("请输入密码"));

		pwd.setText("wrong");
		click(login, R.id.btLogin);
		// A rejected password must leave the shared login name empty, so nothing is stored until a
		// login succeeds.
		TestSupport.waitFor(TestSupport.toastIs("手机号或密码错误"));
		assertEquals("", gkzy.getShareNameLogin());

		pwd.setText("123456");
		click(login, R.id.btLogin);
		assertMainOpened(login);
		assertEquals("13800000001", gkzy.getShareNameLogin());
		assertEquals("123456", gkzy.getSharePswLogin());
		assertTrue(gkzy.getToken().length() > 0);
	}

	@Test
	public void noNetworkIsToldAndNothingIsCalled() {
		ConnectivityManager cm = (ConnectivityManager) gkzy.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network makes the screen report no connection, and the test expects
		// a toast and no started activity.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity login = loginScreen();
		type(login, R.id.edUserId, "13800000001");
		type(login, R.id.edPwd, "123456");
		click(login, R.id.btLogin);
		assertEquals("网络不可用", TestSupport.toast());
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void savedPasswordLogsInByItselfAndExitClearsIt() {
		// Storing a name and password before the screen opens is what makes it log in by itself.
		gkzy.putShareLogin("13800000001", "123456");
		Activity auto = loginScreen();
		assertTrue(TestSupport.texts(auto).contains("正在自动登录"));
		assertMainOpened(auto);

		// Exit clears only the password, stops a service, and keeps the name, so the next form is
		// prefilled and puts focus on the password field.
		click(auto, R.id.btn_exit);
		assertEquals("", gkzy.getSharePswLogin());
		assertTrue(shadowOf(gkzy).getNextStoppedService() != null);
		assertEquals("13800000001", gkzy.getShareNameLogin());
		Activity form = loginScreen();
		assertEquals("13800000001", ((EditText) form.findViewById(R.id.edUserId)).getText().toString());
		assertTrue(form.findViewById(R.id.edPwd).hasFocus());
	}

	/**
	 * Consumes the next started intent and expects MainActivity with an empty url extra, while the
	 * screen it came from is finishing.
	 */
	public static void assertMainOpened(Activity from) {
		Intent started = TestSupport.nextIntent(from);
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("", started.getStringExtra("url"));
		assertTrue(from.isFinishing());
	}

	public static Activity loginScreen() {
		return TestSupport.open(new Intent(TestSupport.app(), MyLoginActivity_gkzy.class));
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}
}

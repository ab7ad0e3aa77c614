/*
 * Tests login through the MyLoginActivity form and through Login directly: wrong passwords, the
 * repeat-login confirmation, the server's refusals, a missing network, logout, auto-login and
 * relogin. The public login helper signs in on a fresh HTTP client, so each call acts as a
 * separate device and leaves a session the server counts. form fills the two fields and presses
 * the button, and the dialog helpers poll and answer the latest AlertDialog. setUp clears
 * ClientLoginUser.user so no test starts logged in.
 */
package com.dortavo.yxx.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.dortavo.TestSupport;
import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.main.MainActivity;
import com.dortavo.znpc.userParam.shared.model.Student;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Callable;

import eb.android.AppParam;
import eb.android.user.Login;
import eb.client.ClientFactory;
import eb.client.ClientLoginUser;
import eb.http.HttpClient;
import eb.http.HttpClientManager;
import eb.user.UserService;

/** The yxx login form, the login statuses, auto-login, relogin and logout. */
@RunWith(RobolectricTestRunner.class)
public class MyLoginActivityTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
		ClientLoginUser.user = null;
	}

	/** Logs in without a screen, as a client of its own (another device). */
	public static void login(String userid, String pwd) throws Exception {
		// A new HTTP client gives this login a session of its own instead of reusing the previous
		// caller's.
		HttpClientManager.getInstance().resetHttpClient();
		Login.login(userid, pwd, "dev", "model", "sim", "phone", false);
	}

	private static Activity form(String userid, String pwd) {
		Activity a = TestSupport.open(new Intent(TestSupport.app(), MyLoginActivity.class));
		((EditText) a.findViewById(R.id.edUserId)).setText(userid);
		((EditText) a.findViewById(R.id.edPwd)).setText(pwd);
		a.findViewById(R.id.btLogin).performClick();
		return a;
	}

	/**
	 * Returned as a Callable so TestSupport.waitFor can poll until the dialog shows the text.
	 */
	private static Callable<Boolean> dialogHas(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return TestSupport.dialog().contains(text);
			}
		};
	}

	private static void press(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
	}

	@Test
	public void wrongPasswordShowsServerMessageThenLoginOpensMain() {
		form("xs1001", "bad");
		TestSupport.waitFor(dialogHas("用户名或密码不正确"));
		// After the failed attempt a fresh form with the right password opens MainActivity and
		// fills ClientLoginUser from the server.
		Activity main = TestSupport.next(form("xs1001", "111111"));
		assertTrue(main instanceof MainActivity);
		assertEquals("张小明", ClientLoginUser.user.getUserName());
		assertEquals("xs1001", ((Student) ClientLoginUser.user.getUserObject()).getId());
		assertEquals("kmh", ClientLoginUser.user.getvProfile().get(0).getName());
		// A successful login also creates the user's directory.
		assertTrue(new File(ClientLoginUser.userDir).isDirectory());
	}

	@Test
	public void loginElsewhereAsksThenCancelKeepsOutAndOkForcesEarlierOut() throws Exception {
		login("js2001", "222222");
		// The first device's client is kept so that its session can be checked once the second
		// device forces a login.
		HttpClient first = HttpClientManager.getInstance().getHttpClient();
		HttpClientManager.getInstance().resetHttpClient();
		// Clearing the user makes the form log in as a new device, so the server sees js2001
		// already logged in and asks.
		ClientLoginUser.user = null;
		Activity form = form("js2001", "222222");
		TestSupport.waitFor(dialogHas("重复登录确认"));
		press(AlertDialog.BUTTON_NEGATIVE);
		TestSupport.waitFor(dialogHas("您选择了不重新登录"));
		// Declining shows a message and starts no screen.
		assertNull(shadowOf(form).getNextStartedActivity());

		form.findViewById(R.id.btLogin).performClick();
		TestSupport.waitFor(dialogHas("重复登录确认"));
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(TestSupport.next(form) instanceof MainActivity);
		// The new session is valid, but switching back to the first device's client shows that its
		// session was ended by the forced login.
		assertFalse(Login.isSessionInvidate());
		HttpClientManager.getInstance().setHttpClient(first);
		assertTrue(Login.isSessionInvidate());
	}

	@Test
	public void accountLoginConfirmedElsewhereStaysAccountLogin() throws Exception {
		login("13900000003", "333333");
		HttpClientManager.getInstance().resetHttpClient();
		// A one-element array, because the callback lambda can only change an effectively final
		// variable.
		final boolean[] done = new boolean[1];
		Login.login("13900000003", "333333", false, TestSupport.open(new Intent(TestSupport.app(), MyLoginActivity.class)),
				() -> done[0] = true, true);
		TestSupport.waitFor(dialogHas("重复登录确认"));
		press(AlertDialog.BUTTON_POSITIVE);
		TestSupport.waitFor(() -> done[0]);
		// Confirming the forced login keeps the phone-number account flag that the login started
		// with.
		assertTrue(AppParam.getInstance().isLoginUseAccount());
	}

	@Test
	public void notTwiceTooManyAndNoNetworkAreTold() throws Exception {
		login("jy4001", "444444");
		// jy4001 already has a session, so a second login is refused with the repeat-login
		// message.
		assertLoginFails("jy4001", "444444", "系统不允许重复登录");
		login("xs1001", "111111");
		login("xs1002", "111112");
		login("js2001", "222222");
		// With four sessions open (jy4001, xs1001, xs1002, js2001) a fifth login is refused as too
		// many.
		assertLoginFails("jz3001", "333333", "系统已超过能支持的登录数");

		ConnectivityManager cm = (ConnectivityManager) TestSupport.app()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the form shows a toast and never calls the server, so no screen
		// is started.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity form = form("jz3001", "333333");
		assertEquals("您的网络不给力，请检查后再试！", TestSupport.toast());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	private static void assertLoginFails(String userid, String pwd, String message) {
		try {
			login(userid, pwd);
			// fail() throws an AssertionError, which is not an Exception, so it escapes the catch
			// and fails the test when login succeeds.
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains(message));
		}
	}

	@Test
	public void logoutEndsSessionAutoLoginAndReloginUseSavedAccount() throws Exception {
		login("13900000003", "333333");
		// Logging in with the phone number resolves to the user id jz3001.
		assertEquals("jz3001", ClientLoginUser.getUserid());
		Login.logout();
		assertNull(ClientLoginUser.user);
		assertTrue(Login.isSessionInvidate());
		// After logout, autoLogin signs in again with the saved account and makes the session
		// valid again.
		assertTrue(Login.autoLogin());
		assertEquals("张爸爸", ClientLoginUser.user.getUserName());
		assertFalse(Login.isSessionInvidate());

		assertEquals(1, ClientFactory.createService(UserService.class).changePassword("jz3001",
				"333333", "new333"));
		try {
			// The password was changed on the server, so relogin with the saved password must fail
			// with the server's message.
			Login.relogin();
			fail();
		} catch (Exception e) {
			assertEquals("用户名或密码不正确", e.getMessage());
		}
	}
}

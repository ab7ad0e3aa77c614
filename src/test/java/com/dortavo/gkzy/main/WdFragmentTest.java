/*
 * Drives the gkzy main screen's profile tab under Robolectric against the server TestSupport
 * starts. profileTab logs in, switches to the fourth indicator and waits for the phone number to
 * show, so that later reads see loaded data. The tests read TextViews through text and change or
 * query server state directly through service(). They reload the tab by switching to the first
 * indicator and back, which makes it fetch again. setUp must run first so that the server is up
 * and gkzy is the running application whose saved password the tests check.
 */
package com.dortavo.gkzy.main;

import static com.dortavo.TestSupport.toastIs;
import static com.dortavo.gkzy.login.LoginGkzyTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.dortavo.TestSupport;
import com.dortavo.gktbzy.service.UserService;
import com.dortavo.gkzy.R;
import com.dortavo.yxx.android.application.TestService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import eb.client.ClientFactory;

/** The profile tab, change password from it, and log out. */
@RunWith(RobolectricTestRunner.class)
public class WdFragmentTest {
	/**
	 * The running application, cast so that tests can read the saved login password after changing
	 * it or logging out.
	 */
	private GkzyApplication gkzy;

	@Before
	public void setUp() {
		// Started before anything else, because the login and every service() call go to this
		// server.
		TestSupport.startServer();
		gkzy = (GkzyApplication) TestSupport.app();
	}

	/** Logs in through the login form and opens the main screen on its profile tab. */
	static Activity profileTab(String phone, String pwd) {
		Activity main = MainActivityTest.login(phone, pwd);
		// The fourth indicator is the profile tab, and clicking it starts the load of the user's
		// info.
		click(main, R.id.ccit_indicator_four);
		// The phone number showing in tv_sjh marks that the info has arrived; reading the other
		// fields before this could see an empty layout.
		waitText(main, R.id.tv_sjh, phone);
		return main;
	}

	/**
	 * Polls through TestSupport.waitFor until the view shows exactly text, because the tab fills
	 * its views after the click returns.
	 */
	static void waitText(final Activity a, final int id, final String text) {
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(text(a, id));
			}
		});
	}

	/**
	 * Casts without a check, so id must name a TextView, or a subclass of it, inside a.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * A client proxy for UserService that changes or queries server state without the UI; the
	 * assertions after each call show that it acts on the session the last login made.
	 */
	static UserService service() {
		return ClientFactory.createService(UserService.class);
	}

	@Test
	public void profileTabShowsTheUsersInfo() {
		// This seeded user has complete info, so each field shows with its suffix: 分 after the
		// score and 名 after the rank.
		Activity main = profileTab("13800000001", "123456");
		assertEquals("广东省 广州市", text(main, R.id.tv_hj));
		assertEquals("612分", text(main, R.id.tv_fs));
		assertEquals("理科", text(main, R.id.tv_lk));
		assertEquals("3500名", text(main, R.id.tv_pw));
	}

	@Test
	public void householdCategoryScoreAndRankMapping() {
		// This seeded user has no info yet, so the fields are blank and the score slot shows 完善信息
		// instead.
		Activity main = profileTab("13800000002", "abcdef");
		assertEquals("", text(main, R.id.tv_hj));
		assertEquals("完善信息", text(main, R.id.tv_fs));
		assertEquals("", text(main, R.id.tv_lk));
		assertEquals("", text(main, R.id.tv_pw));

		// The household 110000-110101 shows as 北京市 东城区, score 580 as 580分 and rank 900 as 900名;
		// category 100 shows as 文科, which reload waits for.
		service().saveUserInfo("110000-110101", "580", "100", "900");
		reload(main, "文科");
		assertEquals("北京市 东城区", text(main, R.id.tv_hj));
		assertEquals("580分", text(main, R.id.tv_fs));
		assertEquals("900名", text(main, R.id.tv_pw));

		// no "-": household kept; empty rank kept
		service().saveUserInfo("", "", "300", "");
		// Category 300 shows as 不分文理, and an empty score brings 完善信息 back.
		reload(main, "不分文理");
		assertEquals("北京市 东城区", text(main, R.id.tv_hj));
		assertEquals("完善信息", text(main, R.id.tv_fs));
		assertEquals("900名", text(main, R.id.tv_pw));

		// After logout, the next tab switch reaches the server with no session and must show the
		// dialog asking the user to log in again.
		service().logout();
		click(main, R.id.ccit_indicator_one);
		click(main, R.id.ccit_indicator_four);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return TestSupport.dialog().contains("请退出重新登录");
			}
		});
	}

	/** Switching away and back reloads the tab; waits for the category shown after it. */
	private static void reload(Activity main, String kl) {
		// Leaving the tab and coming back triggers the fetch. The test waits on the category
		// rather than the phone, which never changes, so kl must differ from the category shown
		// before.
		click(main, R.id.ccit_indicator_one);
		click(main, R.id.ccit_indicator_four);
		waitText(main, R.id.tv_lk, kl);
	}

	@Test
	public void changePasswordFromTheProfileTab() {
		Activity main = profileTab("13800000001", "123456");
		// Opens the change-password screen; TestSupport.next returns the activity started from
		// main.
		click(main, R.id.layout_setting_xgmm);
		Activity modify = TestSupport.next(main);
		EditText old = (EditText) modify.findViewById(R.id.ed_old_pwd);
		EditText nw = (EditText) modify.findViewById(R.id.ed_new_pwd);
		// With both fields empty, the old-password check comes first, so only its toast shows.
		click(modify, R.id.bt_change_pwd_ok);
		assertEquals("请输入旧密码", TestSupport.toast());
		old.setText("000000");
		click(modify, R.id.bt_change_pwd_ok);
		assertEquals("请输入新密码", TestSupport.toast());
		nw.setText("654321");
		// A wrong old password passes the local checks and is rejected by the server, so its toast
		// arrives later and is waited for.
		click(modify, R.id.bt_change_pwd_ok);
		TestSupport.waitFor(toastIs("原密码错误"));
		old.setText("123456");
		click(modify, R.id.bt_change_pwd_ok);
		TestSupport.waitFor(toastIs("修改密码成功"));
		// On success the screen finishes, the saved login password becomes the new one, and the
		// server accepts the new password for a fresh login.
		assertTrue(modify.isFinishing());
		assertEquals("654321", gkzy.getSharePswLogin());
		assertTrue(service().login("13800000001", "654321").containsKey("token"));
	}

	@Test
	public void logOutEndsTheSessionClearsThePasswordStopsImAndExits() {
		Activity main = profileTab("13800000001", "123456");
		click(main, R.id.btnexit);
		assertTrue(TestSupport.dialog().contains("确实要退出系统吗?"));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The confirmed logout completes after the click returns, so the cleared saved password is
		// polled for.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return gkzy.getSharePswLogin().isEmpty();
			}
		});
		// Logging out also stops the push service TestService.
		assertEquals(TestService.class.getName(),
				shadowOf(gkzy).getNextStoppedService().getComponent().getClassName());
		assertTrue(main.isFinishing());
		// The session is gone on the server, so any call throws a RuntimeException whose message
		// contains 会话丢失; fail() throws an AssertionError, which this catch does not swallow.
		try {
			service().getUserInfo();
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().contains("会话丢失"));
		}
	}
}

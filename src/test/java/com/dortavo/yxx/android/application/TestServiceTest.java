/*
 * Checks TestService, the service the yxx main screen starts after login. Run through Robolectric,
 * it turns each of the user's new messages on the server into a notification whose tap intent
 * opens that message. startPush takes the service intent MainActivity started, runs it and waits
 * for a given number of notifications; notices and tap read them back from the shadow
 * NotificationManager, so other test classes reuse these helpers. IMManager.resetNotify clears
 * notifications between users, and HdTabFramentTest.login resets the client and IM state before
 * each login.
 */
package com.dortavo.yxx.android.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dortavo.TestSupport;
import com.dortavo.jsxx.imc.android.IMManager;
import com.dortavo.jsxx.imc.bean.IM_Friend;
import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.hd.HdTabFramentTest;
import com.dortavo.yxx.android.hd.tz.PushActionActivityTest;
import com.dortavo.yxx.android.login.MyLoginActivityTest;
import com.dortavo.yxx.android.main.MainActivity;
import com.dortavo.yxx.android.main.MainActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The push service: each new message of the user becomes a notification that opens it. */
@RunWith(RobolectricTestRunner.class)
public class TestServiceTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		// The student logs in before the main screen opens, so the service works for that user.
		HdTabFramentTest.login("xs1001", "111111");
	}

	/** Runs the push service the main screen started until its count of notifications shows. */
	public static void startPush(Activity main, int count) {
		// Takes the intent the main screen passed to startService, so the service runs with the
		// same extras.
		Intent started = shadowOf(main).getNextStartedService();
		assertEquals(TestService.class.getName(), started.getComponent().getClassName());
		// create() then startCommand() mirror how the system starts a service.
		Robolectric.buildService(TestService.class, started).create().startCommand(0, 1);
		waitNotices(count);
	}

	private static void waitNotices(final int count) {
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return notices().size() == count;
			}
		});
	}

	public static List<Notification> notices() {
		return shadowOf((NotificationManager) TestSupport.app().getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
	}

	public static String text(Notification n) {
		// Title and text joined with ':', the form that the tests and tap search for.
		return n.extras.getCharSequence(Notification.EXTRA_TITLE) + ":" + n.extras.getCharSequence(Notification.EXTRA_TEXT);
	}

	/** The intent a tap on the notification whose title and text contain s would start. */
	public static Intent tap(String s) {
		for (Notification n : notices()) {
			if (text(n).contains(s)) {
				// The PendingIntent's saved intent is the one a tap would start.
				return shadowOf(n.contentIntent).getSavedIntent();
			}
		}
		throw new AssertionError("no notification " + s);
	}

	@Test
	public void eachMinuteTheUsersNewMessagesBecomeNotifications() throws Exception {
		Activity main = HdTabFramentTest.main();
		// The student starts with five new messages.
		startPush(main, 5);
		String all = "";
		for (Notification n : notices()) {
			all += text(n) + " ";
		}
		// Each expected title:text is matched with the joining space after it, so it must end an
		// entry rather than lie inside a longer one.
		for (String s : "运动会通知:周五下午举行秋季运动会。 数学作业:完成函数练习第一节。 物理微课:观看牛顿定律微课。 王老师:明天带上练习册。 王老师:全班同学下午三点到操场集合。".split(" ")) {
			assertTrue(s, all.contains(s + " "));
		}

		// Clears the shown notifications so that the count starts again from zero.
		IMManager.resetNotify();
		assertEquals(0, notices().size());
		HdTabFramentTest.login("js2001", "222222");
		// After the teacher logs in, 61 seconds of main-looper time let the service poll again and
		// find that user's one new message.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
		waitNotices(1);
		assertEquals("张小明:老师，练习册第几页？", text(notices().get(0)));

		// Stopping through IMManager stops TestService.
		IMManager.stopService();
		assertEquals(TestService.class.getName(),
				shadowOf((android.app.Application) TestSupport.app()).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void theNextUserAfterAnExitGetsOwnContacts() throws Exception {
		HdTabFramentTest.login("js2001", "222222");
		MainActivity teacher = HdTabFramentTest.main();
		startPush(teacher, 1);
		// Logs the teacher out through the 安全退出 item of the contacts tab's menu and confirms the
		// dialog.
		MainActivityTest.menu(MainActivityTest.tab(teacher, 2).findViewById(R.id.btchoose), "安全退出");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		IMManager.resetNotify();

		// The parent logs in through the login form and must see only their own message; tapping
		// it opens the chat with its sender, and the message is stored in chattable.
		MyLoginActivityTest.login("jz3001", "333333");
		startPush(HdTabFramentTest.main(), 1);
		assertEquals("王老师:请家长签字。", text(notices().get(0)));
		Intent chat = PushActionActivityTest.started(tap("请家长签字"));
		assertEquals("王老师", ((IM_Friend) chat.getSerializableExtra("friend")).getName());
		assertEquals("js2001 请家长签字。", PushActionActivityTest.query("select friendId, content from chattable"));
	}
}

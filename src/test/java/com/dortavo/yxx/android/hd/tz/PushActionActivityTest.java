/*
 * Covers what happens when a push notification is tapped: PushActionActivity routes notices,
 * homework, web lessons, friend chats and group chats to their screens, stores rows and updates
 * counts. setUp logs in xs1001, opens the main screen and starts the push service, and each test
 * then gets a tap intent from TestServiceTest.tap. The private started helper opens the push
 * screen, takes the intent it started and checks that the push screen finished itself. query reads
 * the app database so the stored rows can be checked, and other tests reuse both helpers.
 */
package com.dortavo.yxx.android.hd.tz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;

import com.dortavo.TestSupport;
import com.dortavo.jsxx.imc.bean.IM_Friend;
import com.dortavo.jsxx.imc.bean.IM_Qun;
import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.application.TestServiceTest;
import com.dortavo.yxx.android.application.ZnpcApplication;
import com.dortavo.yxx.android.cache.IMFriendCache;
import com.dortavo.yxx.android.db.DBHelper;
import com.dortavo.yxx.android.hd.HdTabFramentTest;
import com.dortavo.yxx.android.login.MyLoginActivity;
import com.dortavo.yxx.android.main.MainActivity;
import com.dortavo.yxx.im.entity.YXXPushMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.sql.Timestamp;

/** Tapped notifications: PushActionActivity routes each message; notices, web lessons, chats. */
@RunWith(RobolectricTestRunner.class)
public class PushActionActivityTest {
	/**
	 * Kept so a test can check that a tapped notice also finishes the main screen that was already
	 * open.
	 */
	private Activity main;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		HdTabFramentTest.login("xs1001", "111111");
		main = HdTabFramentTest.main();
		TestServiceTest.startPush(main, 5);
	}

	/** The intent the push screen opened with it starts. */
	public static Intent started(Intent it) {
		// Opens the push screen for the tapped intent, then hands it to the overload that reads
		// what it started.
		return started(TestSupport.open(it));
	}

	private static Intent started(Activity push) {
		Intent next = TestSupport.nextIntent(push);
		// Every route must finish the push screen once the next screen is started, whatever the
		// message type.
		assertTrue(push.isFinishing());
		return next;
	}

	/** The rows of a query: columns split by spaces, rows by ";". */
	public static String query(String sql) {
		// Runs the SQL with no bound arguments against the app's DBHelper database.
		Cursor c = new DBHelper(TestSupport.app()).rawQuery(sql, null);
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) {
			for (int i = 0; i < c.getColumnCount(); i++) {
				// A row's first column is preceded by ";" only when text is already present, and
				// later columns by a space, so two rows of three columns give "a b c;d e f". A
				// NULL column is appended as "null".
				sb.append(i == 0 ? (sb.length() > 0 ? ";" : "") : " ").append(c.getString(i));
			}
		}
		c.close();
		return sb.toString();
	}

	@Test
	public void tappedNoticeIsStoredUnreadThenReadFromTheNoticesTab() {
		Intent next = started(TestServiceTest.tap("运动会通知"));
		// The class name and the type extra are joined so one assertion checks both: a notice
		// opens MainActivity with type zx.
		assertEquals(MainActivity.class.getName() + " zx", next.getComponent().getClassName() + " " + next.getStringExtra("type"));
		// The tapped notice is stored with status 6 for the logged-in user; opening it later moves
		// it to 7.
		assertEquals("m1 6 xs1001", query("select id, status, userId from msg"));
		// The application tag and open type are set by the tap, so the new main screen can start
		// on the interaction tab.
		assertEquals("互动 0", ZnpcApplication.getInstance().getTag() + " " + ZnpcApplication.getInstance().getOpenType());
		assertTrue(main.isFinishing());
		// The notification list is empty after the tap.
		assertEquals(0, TestServiceTest.notices().size());

		FragmentActivity main2 = (FragmentActivity) TestSupport.open(next);
		TestSupport.waitFor(HdTabFramentTest.has(main2, "[未读] 运动会通知"));
		((ListView) HdTabFramentTest.fragment(main2, HuDongTongZhiFragment.class).getView()).performItemClick(null, 0, 0);
		Activity jj = TestSupport.next(main2);
		TestSupport.waitFor(HdTabFramentTest.has(jj, "紧急通知 | 标题：秋季运动会 | 内容：周五下午举行秋季运动会，请同学们穿运动服。"));
		// Opening the notice's detail screen rewrites its status from 6 to 7.
		assertEquals("7", query("select status from msg"));
		jj.findViewById(R.id.iv_tongzhi_jinji_img).performClick();
		Activity show = TestSupport.next(jj);
		assertTrue(TestSupport.texts(show).contains("秋季运动会"));
		ImageView img = (ImageView) show.findViewById(R.id.fx_xt_img);
		assertEquals(8, ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth());
		// Drags from (10,10) to (40,30); the viewer switches to MATRIX scaling and translates x by
		// 40 − 10 = 30, which is index 2 of the matrix values.
		img.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		img.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 40, 30, 0));
		float[] m = new float[9];
		img.getImageMatrix().getValues(m);
		assertEquals(ImageView.ScaleType.MATRIX + " 30.0", img.getScaleType() + " " + m[2]);
		jj.findViewById(R.id.ib_top_back).performClick();
		// Going back from the detail screen reports RESULT_OK to the screen that opened it.
		assertEquals(Activity.RESULT_OK, shadowOf(jj).getResultCode());
	}

	/** A notice not stored yet is stored as read (a stored one is updated: see above). */
	@Test
	public void unstoredNoticeWithoutTzIsStoredReadAndShowsThePushItself() {
		Context ctx = TestSupport.app();
		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		// An alarm with action ELITOR_CLOCK is set first, so the test can check that opening the
		// notice leaves no alarm scheduled.
		am.set(AlarmManager.RTC, 1000, PendingIntent.getBroadcast(ctx, 0, new Intent("ELITOR_CLOCK"), PendingIntent.FLAG_IMMUTABLE));
		YXXPushMessage pm = new YXXPushMessage();
		pm.setId("n2");
		// The "|"-separated body carries the title field and the content; the detail screen shows
		// them as "标题：放假 | 内容：明天放假".
		pm.setBody("31|title=放假;tzid=tz9|~all|明天放假");
		pm.setPushTime(new Timestamp(5000));
		Activity jj = TestSupport.open(new Intent(ctx, JjTongzhiActivity.class).putExtra("pm", pm));
		// No row existed for n2, so it is inserted with status 7 and the push time of 5000 given
		// above.
		assertEquals("n2 7 5000 xs1001", query("select id, status, pushtime, userId from msg"));
		assertEquals(0, shadowOf(am).getScheduledAlarms().size());
		TestSupport.waitFor(HdTabFramentTest.has(jj, "标题：放假 | 内容：明天放假"));
		jj.findViewById(R.id.iv_tongzhi_jinji_img).performClick();
		// Tapping the picture of this notice starts no screen.
		assertNull(shadowOf(jj).getNextStartedActivity());
	}

	@Test
	public void homeworkKeyIsRecordedOncePerUser() {
		Intent tap = TestServiceTest.tap("数学作业");
		// The same tap is routed twice, yet tstable ends with a single row for this key and user.
		started(tap);
		assertEquals("zx", started(tap).getStringExtra("type"));
		assertEquals("sx0612 函数练习 xs1001", query("select key, bt, userid from tstable"));
	}

	@Test
	public void webLessonAsksOffWifiAndOnWifiLoadsUntilBack() {
		Intent tap = TestServiceTest.tap("物理微课");
		// Off WiFi the push screen asks first: declining goes to the conversation list (type
		// huihua) and accepting opens PushWebActivity.
		assertEquals("huihua", answer(tap, AlertDialog.BUTTON_NEGATIVE).getStringExtra("type"));
		assertEquals(PushWebActivity.class.getName(), answer(tap, AlertDialog.BUTTON_POSITIVE).getComponent().getClassName());
		ConnectivityManager cm = (ConnectivityManager) TestSupport.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With WiFi reported as connected, the push screen starts the web lesson without asking.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		PushWebActivity web = (PushWebActivity) TestSupport.open(started(tap));
		assertEquals("http://127.0.0.1/wk/wl1.html", shadowOf(web.getWebView()).getLastLoadedUrl());
		// The back key finishes the web screen.
		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(web.isFinishing());
	}

	/** Off WiFi: the push screen asks, and the button pressed picks the screen it starts. */
	private static Intent answer(Intent tap, int button) {
		Activity push = TestSupport.open(tap);
		TestSupport.waitFor(() -> TestSupport.dialog().contains("当前网络为非WIFI连接，是否继续观看微课？"));
		// Nothing is started while the question is on screen; only the button press decides.
		assertNull(shadowOf(push).getNextStartedActivity());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		return started(push);
	}

	@Test
	public void chatFromSenderNotAmongFriendsOpensItsChat() {
		Intent tap = TestServiceTest.tap("明天带上练习册");
		// The message's sender is rewritten from js2001 to xs1002, who is not a friend; the chat
		// still opens and is titled with the sender's id.
		Intent chat = started(new Intent(tap).putExtra("msg", tap.getStringExtra("msg").replace("js2001@", "xs1002@")));
		assertTrue(TestSupport.texts(TestSupport.open(chat)).contains("xs1002 | 图片 | xs1002：明天带上练习册。"));
	}

	@Test
	public void chatMessageIsStoredAndCountedUnlessItsChatIsOpen() {
		Intent friendTap = TestServiceTest.tap("明天带上练习册");
		Intent qunTap = TestServiceTest.tap("全班同学");
		Intent chat = started(friendTap);
		assertEquals("王老师", ((IM_Friend) chat.getSerializableExtra("friend")).getName());
		// Routing a friend message while its chat is closed raises that friend's new-message count
		// to 1.
		assertEquals(1, IMFriendCache.cache.getFriend("js2001").getNewMsgNum());
		TestSupport.open(chat);
		// The second tap arrives while the chat is open, so the count is reset to 0 rather than
		// raised, yet the message is still stored, giving the two rows below.
		started(friendTap);
		assertEquals(0, IMFriendCache.cache.getFriend("js2001").getNewMsgNum());
		assertEquals("js2001 js2001 明天带上练习册。 0;js2001 js2001 明天带上练习册。 0",
				query("select friendId, senderId, content, isGR from chattable"));

		Intent qun = started(qunTap);
		// A group message carries the group in im_Qun and a new-message count of 1.
		assertEquals("q1 1", ((IM_Qun) qun.getSerializableExtra("im_Qun")).getQid() + " " + qun.getIntExtra("newMsg", 0));
		assertTrue(TestSupport.texts(TestSupport.open(qun)).contains("高三(1)班 | 图片 | js2001：全班同学下午三点到操场集合。"));
	}

	@Test
	public void otherTapsGoToConversationsAndFailuresToLogin() {
		Intent qun = TestServiceTest.tap("全班同学");
		String scheme = "jsxx_" + TestSupport.app().getPackageName() + "://";
		// A single flag of false, a data URI with another scheme, and the app's own scheme with
		// "3" all go to the conversation list.
		assertEquals("huihua", started(new Intent(qun).putExtra("single", false)).getStringExtra("type"));
		assertEquals("huihua", started(new Intent(qun).setData(Uri.parse("jsxx_other://1"))).getStringExtra("type"));
		assertEquals("huihua", started(new Intent(qun).setData(Uri.parse(scheme + "3"))).getStringExtra("type"));
		// Renaming the group to q9 gives one the app does not know, and that route opens the login
		// screen.
		Intent unknown = new Intent(qun).putExtra("msg", qun.getStringExtra("msg").replace("q1@", "q9@"));
		assertEquals(MyLoginActivity.class.getName(), started(unknown).getComponent().getClassName());
		// None of these routes stores a chat row.
		assertEquals("0", query("select count(*) from chattable"));
	}
}

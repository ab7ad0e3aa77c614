package com.dortavo.yxx.android.hd.tz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.KeyEvent;

import com.dortavo.TestSupport;
import com.dortavo.jsxx.imc.bean.IM_Friend;
import com.dortavo.jsxx.imc.bean.IM_Qun;
import com.dortavo.yxx.android.application.TestServiceTest;
import com.dortavo.yxx.android.application.ZnpcApplication;
import com.dortavo.yxx.android.cache.IMFriendCache;
import com.dortavo.yxx.android.db.DBHelper;
import com.dortavo.yxx.android.hd.HdTabFramentTest;
import com.dortavo.yxx.android.login.MyLoginActivity;
import com.dortavo.yxx.android.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.Callable;

/** A tapped notification: PushActionActivity routes it by its message. */
@RunWith(RobolectricTestRunner.class)
public class PushActionActivityTest {
	private Activity main;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		HdTabFramentTest.login("xs1001", "111111");
		main = HdTabFramentTest.main();
		TestServiceTest.startPush(main, 5);
	}

	/** The intent the push screen opened with it starts. */
	static Intent started(Intent it) {
		final Activity push = TestSupport.open(it);
		final Intent[] next = new Intent[1];
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return (next[0] = shadowOf(push).getNextStartedActivity()) != null;
			}
		});
		assertTrue(push.isFinishing());
		return next[0];
	}

	/** The rows of a query, columns split by spaces and rows by ";". */
	static String query(String sql) {
		Cursor c = new DBHelper(TestSupport.app()).rawQuery(sql, null);
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) {
			for (int i = 0; i < c.getColumnCount(); i++) {
				sb.append(i == 0 ? (sb.length() > 0 ? ";" : "") : " ").append(c.getString(i));
			}
		}
		c.close();
		return sb.toString();
	}

	@Test
	public void tappedNoticeIsStoredUnreadAndOpensTheMainScreen() {
		Intent next = started(TestServiceTest.tap("运动会通知"));
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("zx", next.getStringExtra("type"));
		assertEquals("m1 6 xs1001", query("select id, status, userId from msg"));
		assertEquals("互动", ZnpcApplication.getInstance().getTag());
		assertEquals(0, ZnpcApplication.getInstance().getOpenType());
		assertTrue(main.isFinishing());
		assertEquals(0, TestServiceTest.notices().size());
	}

	@Test
	public void homeworkKeyIsRecordedOncePerUser() {
		Intent tap = TestServiceTest.tap("数学作业");
		started(tap);
		assertEquals("zx", started(tap).getStringExtra("type"));
		assertEquals("sx0612 函数练习 xs1001", query("select key, bt, userid from tstable"));
	}

	@Test
	public void webLessonOffWifiAsksAndGoesToConversations() {
		assertEquals("huihua", started(TestServiceTest.tap("物理微课")).getStringExtra("type"));
		assertTrue(TestSupport.dialog().contains("当前网络为非WIFI连接，是否继续观看微课？"));
	}

	@Test
	public void webLessonOnWifiLoadsTheLessonAndBackClosesIt() {
		ConnectivityManager cm = (ConnectivityManager) TestSupport.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		PushWebActivity web = (PushWebActivity) TestSupport.open(started(TestServiceTest.tap("物理微课")));
		assertEquals("http://127.0.0.1/wk/wl1.html", shadowOf(web.getWebView()).getLastLoadedUrl());
		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(web.isFinishing());
	}

	@Test
	public void chatMessageIsStoredAndCountedUnlessItsChatIsOpen() {
		Intent friendTap = TestServiceTest.tap("明天带上练习册");
		Intent qunTap = TestServiceTest.tap("全班同学");
		Intent chat = started(friendTap);
		assertEquals("王老师", ((IM_Friend) chat.getSerializableExtra("friend")).getName());
		assertEquals(1, IMFriendCache.cache.getFriend("js2001").getNewMsgNum());
		TestSupport.open(chat);
		started(friendTap);
		assertEquals(0, IMFriendCache.cache.getFriend("js2001").getNewMsgNum());
		assertEquals("js2001 js2001 明天带上练习册。 0;js2001 js2001 明天带上练习册。 0",
				query("select friendId, senderId, content, isGR from chattable"));

		Intent qun = started(qunTap);
		assertEquals(1, qun.getIntExtra("newMsg", 0));
		assertEquals("q1", ((IM_Qun) qun.getSerializableExtra("im_Qun")).getQid());
		assertTrue(TestSupport.texts(TestSupport.open(qun)).contains("高三(1)班 | 图片 | js2001：全班同学下午三点到操场集合。"));
	}

	@Test
	public void otherTapsGoToConversationsAndFailuresToLogin() {
		Intent qun = TestServiceTest.tap("全班同学");
		String scheme = "jsxx_" + TestSupport.app().getPackageName() + "://";
		assertEquals("huihua", started(new Intent(qun).putExtra("single", false)).getStringExtra("type"));
		assertEquals("huihua", started(new Intent(qun).setData(Uri.parse("jsxx_other://1"))).getStringExtra("type"));
		assertEquals("huihua", started(new Intent(qun).setData(Uri.parse(scheme + "3"))).getStringExtra("type"));
		Intent unknown = new Intent(qun).putExtra("msg", qun.getStringExtra("msg").replace("q1@", "q9@"));
		assertEquals(MyLoginActivity.class.getName(), started(unknown).getComponent().getClassName());
		assertEquals(0, Integer.parseInt(query("select count(*) from chattable")));
	}
}

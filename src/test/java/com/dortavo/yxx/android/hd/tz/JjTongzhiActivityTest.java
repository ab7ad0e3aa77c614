package com.dortavo.yxx.android.hd.tz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;

import com.dortavo.TestSupport;
import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.application.TestServiceTest;
import com.dortavo.yxx.android.db.DBHelper;
import com.dortavo.yxx.android.hd.HdTabFramentTest;
import com.dortavo.yxx.im.entity.YXXPushMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.sql.Timestamp;

/** An urgent notice opened from the notices tab. */
@RunWith(RobolectricTestRunner.class)
public class JjTongzhiActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		HdTabFramentTest.login("xs1001", "111111");
	}

	@Test
	public void noticeFromTheNoticesTabShowsTheServerNoticeAndItsPicture() {
		TestServiceTest.startPush(HdTabFramentTest.main(), 5);
		FragmentActivity main = (FragmentActivity) TestSupport.open(PushActionActivityTest.started(TestServiceTest.tap("运动会通知")));
		TestSupport.waitFor(HdTabFramentTest.has(main, "[未读] 运动会通知"));
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof HuDongTongZhiFragment) {
				((ListView) f.getView()).performItemClick(null, 0, 0);
			}
		}
		Activity jj = TestSupport.next(main);
		TestSupport.waitFor(HdTabFramentTest.has(jj, "标题：秋季运动会"));
		assertTrue(TestSupport.texts(jj).contains("紧急通知 | 标题：秋季运动会 | 内容：周五下午举行秋季运动会，请同学们穿运动服。"));
		assertEquals("7", PushActionActivityTest.query("select status from msg where id='m1'"));

		jj.findViewById(R.id.iv_tongzhi_jinji_img).performClick();
		Activity show = TestSupport.next(jj);
		assertTrue(TestSupport.texts(show).contains("秋季运动会"));
		ImageView img = (ImageView) show.findViewById(R.id.fx_xt_img);
		assertEquals(8, shadowOf(img.getDrawable()).getCreatedFromResId() == 0 ? 8 : -1);
		long t = SystemClock.uptimeMillis();
		img.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		img.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 40, 30, 0));
		float[] m = new float[9];
		img.getImageMatrix().getValues(m);
		assertEquals(ImageView.ScaleType.MATRIX, img.getScaleType());
		assertEquals(30f, m[2], 0.01f);

		jj.findViewById(R.id.ib_top_back).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(jj).getResultCode());
		assertTrue(jj.isFinishing());
	}

	@Test
	public void readMsgStoresOrUpdatesTheNoticeAsReadAndCancelsTheAlarm() {
		Context ctx = TestSupport.app();
		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC, 1000, PendingIntent.getBroadcast(ctx, 0, new Intent("ELITOR_CLOCK"), PendingIntent.FLAG_IMMUTABLE));
		YXXPushMessage pm = notice("n1", "31|title=放假|~all|明天放假");
		pm.setPushTime(new Timestamp(5000));
		DBHelper helper = new DBHelper(ctx);
		JjTongzhiActivity.readMsg(ctx, pm, helper);
		assertEquals("n1 7 5000 xs1001", PushActionActivityTest.query("select id, status, pushtime, userId from msg"));
		assertEquals(0, shadowOf(am).getScheduledAlarms().size());
		helper.execSQL("update msg set status=6");
		JjTongzhiActivity.readMsg(ctx, notice("n1", null), helper);
		assertEquals("n1 7 5000 xs1001", PushActionActivityTest.query("select id, status, pushtime, userId from msg"));
	}

	@Test
	public void missingNoticeShowsThePushItselfWithThePlaceholder() {
		Intent it = new Intent(TestSupport.app(), JjTongzhiActivity.class)
				.putExtra("pm", notice("n2", "31|title=放假;tzid=tz9|~all|明天放假"));
		DBHelper helper = new DBHelper(TestSupport.app());
		helper.execSQL("insert into msg(id, status) values('n2', 6)");
		Activity jj = TestSupport.open(it);
		TestSupport.waitFor(HdTabFramentTest.has(jj, "标题：放假"));
		assertTrue(TestSupport.texts(jj).contains("标题：放假 | 内容：明天放假"));
		assertNotNull(((ImageView) jj.findViewById(R.id.iv_tongzhi_jinji_img)).getDrawable());
		jj.findViewById(R.id.iv_tongzhi_jinji_img).performClick();
		assertEquals(null, shadowOf(jj).getNextStartedActivity());
	}

	private static YXXPushMessage notice(String id, String body) {
		YXXPushMessage pm = new YXXPushMessage();
		pm.setId(id);
		pm.setBody(body);
		return pm;
	}
}

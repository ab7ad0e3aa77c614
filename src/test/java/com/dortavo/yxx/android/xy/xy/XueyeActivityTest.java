package com.dortavo.yxx.android.xy.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dortavo.TestSupport;
import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.view.PhotoShowActivity;
import com.dortavo.znfx.xscx.shared.model.DataKmZf;

import eb.android.user.Login;
import eb.client.ClientLoginUser;

import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;

/** 学业 of a student or parent, over the seeded school (xy.* in seed.properties). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class XueyeActivityTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
		ClientLoginUser.user = null;
		XueYeShuJvHuanCun.setKmCommentMap(new HashMap<Integer, String[]>());
		XueYeShuJvHuanCun.setListTest(null);
	}

	/** Logs in through the stand-in server as the login screen does (users of YxxLoginServiceImpl). */
	public static void login(String id, String pwd) throws Exception {
		Login.login(id, pwd, "dev", "model", "sim", "phone", false);
	}

	/** XueyeActivity as the home grid's myapp-xy opens it for the logged-in user, once loaded. */
	public static XueyeActivity open() {
		final XueyeActivity a = (XueyeActivity) TestSupport.open(new Intent(TestSupport.app(), XueyeActivity.class));
		waitLoaded(a);
		return a;
	}

	/** 学业 of student xs1001. */
	public static XueyeActivity xueye() throws Exception {
		login("xs1001", "111111");
		return open();
	}

	static void waitLoaded(final Activity a) {
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !((SwipeRefreshLayout) a.findViewById(R.id.srl_xueye)).isRefreshing()
						&& XueYeShuJvHuanCun.getKmCommentMap().size() > 0;
			}
		});
	}

	static void waitToast(final String text) {
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(TestSupport.toast());
			}
		});
	}

	public static View row(Activity a, int i) {
		return ((ListView) a.findViewById(R.id.lv_xueye)).getChildAt(i);
	}

	/** Pulls to refresh: the layout's refresh listener, as the pull gesture calls it. */
	public static void pull(SwipeRefreshLayout s) throws Exception {
		java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
		f.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) f.get(s)).onRefresh();
	}

	@Test
	public void studentSeesLatestExamWithAveragesBarsArrowsAndTemplatesLoadedOnce() throws Exception {
		XueyeActivity a = xueye();
		String t = TestSupport.texts(a);
		assertTrue(t, t.contains("高三期中考试 | 总分 | 满分300 | ↑ 20% | 个人 | 239分 | 班级 | 239分 | 学校 | 230.2分 | 追踪 | "
				+ "语文 | 满分100 | ↑ 20% | 个人 | 91分 | 班级 | 80.33分 | 学校 | 77分 | 答题卡 | 试题解析 | 追踪 | "
				+ "理数 | 满分100 | 0% | 个人 | 70分 | 班级 | 76.67分 | 学校 | 74.4分 | 答题卡 | 试题解析 | 追踪 | "
				+ "英语 | 满分100 | ↓ 20% | 个人 | 78分 | 班级 | 82分 | 学校 | 78.8分"));
		View yw = row(a, 1);
		assertEquals(91, ((ProgressBar) yw.findViewById(R.id.pb_xy_grpoint)).getProgress());
		assertEquals(80, ((ProgressBar) yw.findViewById(R.id.pb_xy_bjfpoint)).getProgress());
		assertEquals(77, ((ProgressBar) yw.findViewById(R.id.pb_xy_xjfpoint)).getProgress());
		assertEquals(25, XueYeShuJvHuanCun.getKmCommentMap().size());
		XueYeShuJvHuanCun.setKmCommentMap(Collections.singletonMap(1, new String[] { "x" }));
		open();
		assertEquals(1, XueYeShuJvHuanCun.getKmCommentMap().size());
	}

	@Test
	public void parentSeesTheChosenChildAndNoExamsForAChildWithout() throws Exception {
		login("jz3001", "333333"); // children xs1001 and xs1002
		assertTrue(TestSupport.texts(open()).contains("高三期中考试 | 总分 | 满分300 | ↑ 20% | 个人 | 239分"));
		TestSupport.app().getSharedPreferences("znpc_sp", 0).edit().putInt("jz3001defaultChild", 1).commit();
		XueyeActivity a = open();
		Button test = (Button) a.findViewById(R.id.btn_xueye_test);
		assertEquals("没有考试", test.getText().toString());
		assertEquals(0, ((ListView) a.findViewById(R.id.lv_xueye)).getCount());
		test.performClick();
		assertEquals("没有找到考试信息", TestSupport.toast());
		assertEquals("没有找到考试信息", test.getText().toString());
	}

	@Test
	public void examPickerReloadsAndPullToRefreshReturnsToTheLatest() throws Exception {
		XueyeActivity a = xueye();
		a.findViewById(R.id.btn_xueye_test).performClick();
		PopupWindow menu = shadowOf((android.app.Application) TestSupport.app()).getLatestPopupWindow();
		ListView exams = (ListView) menu.getContentView();
		assertEquals(2, exams.getCount());
		exams.performItemClick(null, 1, 1);
		assertFalse(menu.isShowing());
		waitLoaded(a);
		String t = TestSupport.texts(a);
		assertTrue(t, t.contains("高三第一次月考 | 总分 | 满分300 | 0% | 个人 | 222分 | 班级 | 231.67分 | 学校 | 221.8分"));
		pull((SwipeRefreshLayout) a.findViewById(R.id.srl_xueye));
		waitLoaded(a);
		assertTrue(TestSupport.texts(a).contains("高三期中考试 | 总分 | 满分300 | ↑ 20% | 个人 | 239分"));
	}

	@Test
	public void answerSheetAndItemAnalysisOrTheirMessages() throws Exception {
		XueyeActivity a = xueye();
		row(a, 1).findViewById(R.id.btn_xy_dtk).performClick();
		Activity photo = TestSupport.next(a);
		assertTrue(photo instanceof PhotoShowActivity);
		assertEquals("答题卡", ((TextView) photo.findViewById(R.id.tv_top_title)).getText().toString());
		assertEquals(System.getProperty("eb.server.url") + "/dtk/2/01/xs1001.png",
				photo.getIntent().getStringExtra("url"));
		row(a, 3).findViewById(R.id.btn_xy_dtk).performClick();
		waitToast("该科目没有答题卡");
		row(a, 1).findViewById(R.id.btn_xy_stjx).performClick();
		assertEquals("高三期中考试\n第1题  满分10  得分10  班平均8.33  优秀  答案：A\n"
				+ "第2题  满分10  得分10  班平均8.33  优秀  答案：C\n第3题  满分30  得分27  班平均23  优秀  答案：略",
				((TextView) TestSupport.next(a).findViewById(R.id.tv_plain)).getText().toString());
		row(a, 3).findViewById(R.id.btn_xy_stjx).performClick();
		waitToast("题目解析未编辑");
	}

	@Test
	public void trackingDrawsTheSubjectAcrossCachedExamsAndReportsATappedPoint() throws Exception {
		XueyeActivity a = xueye();
		row(a, 1).findViewById(R.id.btn_xy_zz).performClick();
		final Activity z = TestSupport.next(a);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return TestSupport.dialog().isEmpty();
			}
		});
		assertEquals("语文追踪", ((TextView) z.findViewById(R.id.tv_top_title)).getText().toString());
		View chart = z.findViewById(R.id.lc_zhuizhong_kemu);
		Canvas c = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
		chart.draw(c);
		ShadowCanvas drawn = shadowOf(c);
		// a dot per series and exam, oldest exam first: 个人 79 then 91, 班平均 80.33 then 80.33
		assertEquals(6, drawn.getCirclePaintHistoryCount());
		assertTrue(drawn.getDrawnCircle(1).centerY < drawn.getDrawnCircle(0).centerY);
		assertEquals(drawn.getDrawnCircle(2).centerY, drawn.getDrawnCircle(3).centerY, 0.01);
		ShadowCanvas.CirclePaintHistoryEvent p = drawn.getDrawnCircle(1);
		chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p.centerX, p.centerY, 0));
		assertEquals("高三期中考试 个人：91.0分", TestSupport.toast());
	}

	/** A row of the subject list for one DataKmZf, as the list's adapter draws it. */
	private static View draw(XueyeActivity a, String mc, double scjtb, String grdfl) {
		DataKmZf z = new DataKmZf();
		z.setMc(mc);
		z.setScjtb(scjtb);
		z.setGrdfl(grdfl);
		return a.new XyAdapter(a, Collections.singletonList(z)).getView(0, null, null);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void rowRulesArrowThresholdsNameShorteningAndRateBars() {
		XueyeActivity a = Robolectric.buildActivity(XueyeActivity.class).setup().get();
		double[] changes = { 0.034, 0.01, 0.0099, -0.0099, -0.01, -0.12 };
		String[] arrows = { "↑ 3%", "↑ 1%", "0%", "0%", "↓ 1%", "↓ 12%" };
		for (int i = 0; i < changes.length; i++) {
			assertEquals(arrows[i], text(draw(a, "语文", changes[i], null), R.id.tv_xy_jtb));
		}
		String[] names = { "理科综合", "理科总分", "理科数学", "文科综合", "文科总分", "文科数学", "语数外三科", "生物" };
		String[] shown = { "理综", "总分", "理数", "文综", "总分", "文数", "三科", "生物" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(shown[i], text(draw(a, names[i], 0, null), R.id.tv_xy_km));
		}
		View row = draw(a, "总分", 0, "0.856");
		assertEquals(85, ((ProgressBar) row.findViewById(R.id.pb_xy_grpoint)).getProgress());
		assertEquals(0, ((ProgressBar) row.findViewById(R.id.pb_xy_bjfpoint)).getProgress());
		assertEquals("0分", text(row, R.id.tv_xy_grpoint));
		assertEquals(View.GONE, row.findViewById(R.id.btn_xy_dtk).getVisibility());
		assertEquals(View.VISIBLE, draw(a, "语文", 0, null).findViewById(R.id.btn_xy_stjx).getVisibility());
	}
}

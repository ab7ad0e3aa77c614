/*
 * Drives the 学业 screen (XueyeActivity) under Robolectric for a student, a parent and teachers,
 * against the server that startServer brings up. setUp clears the logged-in user and the static
 * XueYeShuJvHuanCun cache. That cache outlives activities and tests, so without the reset one
 * test's loaded templates would satisfy the next test's waits. Screen tests first call login and
 * then open, which blocks in waitLoaded until the refresh has ended and the comment map holds
 * entries. The row-rule tests skip the server and feed one DataKmZf straight into the activity's
 * XyAdapter. The teacher test reaches its screens through XyTabActivity's button.
 */
package com.dortavo.yxx.android.xy.xy;

import static com.dortavo.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dortavo.TestSupport;
import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.xy.fx.FenxiActivity;
import com.dortavo.znfx.xscx.client.service.XscxService;
import com.dortavo.znfx.xscx.shared.model.DataKmZf;
import com.dortavo.znfx.xscx.shared.model.Vxsks;
import com.dortavo.znpc.userParam.shared.Constants;
import com.dortavo.znpc.userParam.shared.model.TTeacher;

import eb.android.user.Login;
import eb.client.ClientLoginUser;
import eb.user.LoginUser;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;

import server.StandInServer;

/** 学业 of a student, parent or teacher over the seeded school (xy.* in seed.properties). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class XyTest {
	/**
	 * Kept so a test can register its own service on it, as
	 * noSubjectListOnLoadOrExamPickShowsNoRows does for XscxService.
	 */
	private StandInServer server;

	@Before
	public void setUp() {
		server = startServer();
		// A login left over from an earlier test would otherwise decide whose 学业 opens.
		ClientLoginUser.user = null;
		// An empty map makes waitLoaded wait for this test's own template load.
		XueYeShuJvHuanCun.setKmCommentMap(new HashMap<Integer, String[]>());
		XueYeShuJvHuanCun.setListTest(null);
	}

	/** Logs in through the stand-in server as the login screen does (users of YxxLoginServiceImpl). */
	public static void login(String id, String pwd) throws Exception {
		Login.login(id, pwd, "dev", "model", "sim", "phone", false);
	}

	/** XueyeActivity as the home grid's myapp-xy opens it for the logged-in user, once loaded. */
	public static XueyeActivity open() {
		// The activity takes its user from the last login, so call login (or Login.initLoginUser)
		// before this.
		XueyeActivity a = (XueyeActivity) TestSupport.open(new Intent(app(), XueyeActivity.class));
		waitLoaded(a);
		return a;
	}

	/** 学业 of student xs1001. */
	public static XueyeActivity xueye() throws Exception {
		login("xs1001", "111111");
		return open();
	}

	static void waitLoaded(Activity a) {
		// Both conditions are needed because the templates arrive apart from the rows. A test that
		// expects no templates puts a one-entry map in first, so the wait then hangs only on the
		// refresh.
		waitFor(() -> !((SwipeRefreshLayout) a.findViewById(R.id.srl_xueye)).isRefreshing()
				&& XueYeShuJvHuanCun.getKmCommentMap().size() > 0);
	}

	static View row(Activity a, int i) {
		// getChildAt sees only rows that have been laid out; the tall h1000dp screen from @Config
		// keeps the total row and rows 1 to 3 (语文, 理数, 英语) on it.
		return ((ListView) a.findViewById(R.id.lv_xueye)).getChildAt(i);
	}

	/** Pulls to refresh: the layout's refresh listener, as the pull gesture calls it. */
	public static void pull(SwipeRefreshLayout s) throws Exception {
		// setRefreshing(true) does not call the listener, so the private mListener field is read
		// by reflection and onRefresh is called as a real pull would.
		java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
		f.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) f.get(s)).onRefresh();
	}

	@Test
	public void studentSeesLatestExamWithAveragesBarsArrowsAndTemplatesLoadedOnce() throws Exception {
		XueyeActivity a = xueye();
		String t = texts(a);
		assertTrue(t, t.contains("高三期中考试 | 总分 | 满分300 | ↑ 20% | 个人 | 239分 | 班级 | 239分 | 学校 | 230.2分 | 追踪 | "
				+ "语文 | 满分100 | ↑ 20% | 个人 | 91分 | 班级 | 80.33分 | 学校 | 77分 | 答题卡 | 试题解析 | 追踪 | "
				+ "理数 | 满分100 | 0% | 个人 | 70分 | 班级 | 76.67分 | 学校 | 74.4分 | 答题卡 | 试题解析 | 追踪 | "
				+ "英语 | 满分100 | ↓ 20% | 个人 | 78分 | 班级 | 82分 | 学校 | 78.8分"));
		assertEquals(25, XueYeShuJvHuanCun.getKmCommentMap().size());
		// One entry in place of the 25 loaded templates: if a second open loaded templates again,
		// the size would leave 1 within the 500 ms wait below.
		XueYeShuJvHuanCun.setKmCommentMap(Collections.singletonMap(1, new String[] { "x" }));
		open();
		long until = System.currentTimeMillis() + 500; // time for a (wrong) second load to arrive
		waitFor(() -> System.currentTimeMillis() > until);
		assertEquals(1, XueYeShuJvHuanCun.getKmCommentMap().size());
	}

	@Test
	public void parentSeesTheChosenChildAndNoExamsForAChildWithout() throws Exception {
		login("jz3001", "333333"); // children xs1001 and xs1002
		assertTrue(texts(open()).contains("高三期中考试 | 总分 | 满分300 | ↑ 20% | 个人 | 239分"));
		// Index 1 picks the second child, xs1002, who has no exams.
		app().getSharedPreferences("znpc_sp", Context.MODE_PRIVATE).edit().putInt("jz3001defaultChild", 1).commit();
		XueyeActivity a = open();
		Button test = (Button) a.findViewById(R.id.btn_xueye_test);
		assertEquals("没有考试", test.getText().toString());
		// With no exams the button shows a toast and takes the toast's text instead of opening the
		// picker.
		test.performClick();
		assertEquals("没有找到考试信息", toast());
		assertEquals("没有找到考试信息", test.getText().toString());
	}

	@Test
	public void examPickerReloadsAndPullToRefreshReturnsToTheLatest() throws Exception {
		XueyeActivity a = xueye();
		a.findViewById(R.id.btn_xueye_test).performClick();
		// The exam picker is the latest popup the app showed; its content view is a list of the
		// student's two exams.
		PopupWindow menu = shadowOf((Application) app()).getLatestPopupWindow();
		ListView exams = (ListView) menu.getContentView();
		assertEquals(2, exams.getCount());
		// Position 1 is the older exam, 高三第一次月考. Picking it closes the popup and reloads the rows.
		exams.performItemClick(null, 1, 1);
		assertFalse(menu.isShowing());
		waitLoaded(a);
		assertTrue(texts(a).contains("高三第一次月考 | 总分 | 满分300 | 0% | 个人 | 222分 | 班级 | 231.67分 | 学校 | 221.8分"));
		// The pull reloads the latest exam, not the one picked before.
		pull((SwipeRefreshLayout) a.findViewById(R.id.srl_xueye));
		waitLoaded(a);
		assertTrue(texts(a).contains("高三期中考试 | 总分 | 满分300 | ↑ 20% | 个人 | 239分"));
	}

	@Test
	public void answerSheetAndItemAnalysisOrTheirMessages() throws Exception {
		XueyeActivity a = xueye();
		// Row 1 is 语文, since row 0 is the total row. Its answer-sheet button opens a photo screen.
		row(a, 1).findViewById(R.id.btn_xy_dtk).performClick();
		Activity photo = next(a);
		assertEquals("答题卡", ((TextView) photo.findViewById(R.id.tv_top_title)).getText().toString());
		// The URL is the server URL plus /dtk/<exam>/<subject>/<student>.png: 2 is the exam number
		// of 高三期中考试 and 01 the code of 语文.
		assertEquals(System.getProperty("eb.server.url") + "/dtk/2/01/xs1001.png", photo.getIntent().getStringExtra("url"));
		waitFor(() -> ((ImageView) photo.findViewById(R.id.iv_photo_show)).getDrawable() != null);
		row(a, 3).findViewById(R.id.btn_xy_dtk).performClick();
		// Row 3, 英语, has no answer sheet. The toast arrives after a server answer, hence the wait.
		waitFor(() -> "该科目没有答题卡".equals(toast()));
		row(a, 1).findViewById(R.id.btn_xy_stjx).performClick();
		assertEquals("高三期中考试\n第1题  满分10  得分10  班平均8.33  优秀  答案：A\n"
				+ "第2题  满分10  得分10  班平均8.33  优秀  答案：C\n第3题  满分30  得分27  班平均23  优秀  答案：略",
				((TextView) next(a).findViewById(R.id.tv_plain)).getText().toString());
		row(a, 3).findViewById(R.id.btn_xy_stjx).performClick();
		waitFor(() -> "题目解析未编辑".equals(toast()));
	}

	@Test
	public void trackingDrawsTheSubjectAcrossCachedExamsAndReportsATappedPoint() throws Exception {
		XueyeActivity a = xueye();
		row(a, 1).findViewById(R.id.btn_xy_zz).performClick();
		Activity z = next(a);
		waitFor(() -> dialog().isEmpty());
		assertEquals("语文追踪", ((TextView) z.findViewById(R.id.tv_top_title)).getText().toString());
		View chart = z.findViewById(R.id.lc_zhuizhong_kemu);
		// Drawing onto a bitmap-backed canvas lets ShadowCanvas record every circle the chart
		// draws.
		Canvas c = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
		chart.draw(c);
		ShadowCanvas drawn = shadowOf(c);
		// a dot per series and exam, oldest exam first: 个人 79 then 91, 班平均 80.33 then 80.33
		assertEquals(6, drawn.getCirclePaintHistoryCount());
		// Screen y grows downward, so 91 draws above 79.
		assertTrue(drawn.getDrawnCircle(1).centerY < drawn.getDrawnCircle(0).centerY);
		// Circles 2 and 3 are the two equal 班平均 values of 80.33, so they sit at the same height.
		assertEquals(drawn.getDrawnCircle(2).centerY, drawn.getDrawnCircle(3).centerY, 0.01);
		ShadowCanvas.CirclePaintHistoryEvent p = drawn.getDrawnCircle(1);
		// An ACTION_UP on the dot's centre makes the chart report that point in a toast.
		chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p.centerX, p.centerY, 0));
		assertEquals("高三期中考试 个人：91.0分", toast());
	}

	/** The row that the subject list's adapter draws for a DataKmZf. */
	private static View draw(XueyeActivity a, String mc, double scjtb, String grdfl) {
		DataKmZf z = new DataKmZf();
		z.setMc(mc);
		z.setScjtb(scjtb);
		z.setGrdfl(grdfl);
		// XyAdapter is an inner class, so it needs an activity instance, built with a.new.
		return a.new XyAdapter(a, Collections.singletonList(z)).getView(0, null, null);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void rowRulesArrowThresholdsNameShorteningAndRateBars() {
		// No login and no wait: these tests only use the adapter's getView.
		XueyeActivity a = Robolectric.buildActivity(XueyeActivity.class).setup().get();
		// 0.01 is the smallest change that gets an arrow; 0.0099 and -0.0099 show 0%. 0.034 shows
		// ↑ 3% and -0.12 shows ↓ 12%.
		double[] changes = { 0.034, 0.01, 0.0099, -0.0099, -0.01, -0.12 };
		String[] arrows = { "↑ 3%", "↑ 1%", "0%", "0%", "↓ 1%", "↓ 12%" };
		for (int i = 0; i < changes.length; i++) {
			assertEquals(arrows[i], text(draw(a, "语文", changes[i], null), R.id.tv_xy_jtb));
		}
		String[] names = { "理科综合", "理科总分", "理科数学", "文科综合", "文科总分", "文科数学", "语数外三科", "生物" };
		String[] shortened = { "理综", "总分", "理数", "文综", "总分", "文数", "三科", "生物" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(shortened[i], text(draw(a, names[i], 0, null), R.id.tv_xy_km));
		}
		// grdfl 0.856 gives progress 85, so 85.6 is cut down to 85, not rounded to 86.
		View row = draw(a, "总分", 0, "0.856");
		assertEquals(85, ((ProgressBar) row.findViewById(R.id.pb_xy_grpoint)).getProgress());
		assertEquals(0, ((ProgressBar) row.findViewById(R.id.pb_xy_bjfpoint)).getProgress());
		assertEquals("0分", text(row, R.id.tv_xy_grpoint));
		assertEquals(View.GONE, row.findViewById(R.id.btn_xy_dtk).getVisibility());
	}

	@Test
	public void totalRowsHaveNoButtonsAndANamelessRowNoName() {
		XueyeActivity a = Robolectric.buildActivity(XueyeActivity.class).setup().get();
		for (String total : new String[] { "总分", "理科总分", "文科总分" }) {
			assertEquals(View.GONE, draw(a, total, 0, null).findViewById(R.id.btn_xy_stjx).getVisibility());
		}
		// A null subject name shows as empty text.
		assertEquals("", text(draw(a, null, 0, null), R.id.tv_xy_km));
	}

	@Test
	public void noSubjectListOnLoadOrExamPickShowsNoRows() throws Exception {
		login("xs1001", "111111");
		Vxsks ks = new Vxsks();
		ks.setTesth(2);
		ks.setTestmc("高三期中考试");
		ks.setKszt((short) 1);
		// The proxy answers getXsks_size with the one exam and null for every other method, the
		// subject list included.
		server.register(XscxService.class, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {
				XscxService.class }, (p, m, args) -> m.getName().equals("getXsks_size") ? Collections.singletonList(ks)
						: null)); // one exam, and no subject list for it
		// This server sends no templates, so a one-entry map keeps waitLoaded from waiting for
		// them.
		XueYeShuJvHuanCun.setKmCommentMap(Collections.singletonMap(1, new String[] { "x" }));
		XueyeActivity a = open();
		ListView rows = (ListView) a.findViewById(R.id.lv_xueye);
		assertEquals(0, rows.getCount());
		a.findViewById(R.id.btn_xueye_test).performClick();
		((ListView) shadowOf((Application) app()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
		waitLoaded(a);
		assertEquals(0, rows.getCount());
	}

	/** The screen that the button of XyTabActivity, as myapp-xy opens it for a teacher, opens. */
	private static Activity teacherOpens() {
		Activity a = TestSupport.open(new Intent(app(), XyTabActivity.class));
		// Which activity this button starts depends on the teacher: FenxiActivity for js2001,
		// JsZhuizongActivity for js2002.
		a.findViewById(R.id.btn_bzr_fx_rkjs).performClick();
		return next(a);
	}

	@Test
	public void teachersSeeTheirSubjectsAndClassesOrAreToldTheyAreOffline() throws Exception {
		login("js2001", "222222"); // head teacher of 理科数学 in both classes
		Activity fx = teacherOpens();
		assertTrue(fx instanceof FenxiActivity);
		String t = texts(fx);
		assertTrue(t, t.contains("vrkkmList: [理科数学(02)]") && t.contains("vrkkmbjList: [高三(1)班(02), 高三(2)班(02)]"));
		// a teacher who is no head teacher (none among the login users): signed in as Login.initLoginUser does
		LoginUser lu = new LoginUser();
		lu.setUserid("js2002");
		lu.setUty(Constants.UTY_JS);
		lu.setUserObject(new TTeacher());
		// Signs js2002 in without the server, as Login.initLoginUser does after a login.
		Login.initLoginUser(lu);
		Activity zz = teacherOpens();
		assertTrue(zz instanceof JsZhuizongActivity);
		t = texts(zz);
		assertTrue(t, t.contains("vrkkmList: [语文(01), 英语(03)]") && t.contains("vrkkmbjList: [高三(1)班(01), 高三(2)班(03)]"));
		Activity a = TestSupport.open(new Intent(app(), XyTabActivity.class));
		// A null active network means the device is offline; the click then only shows the toast
		// and starts no activity.
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		a.findViewById(R.id.btn_bzr_fx_rkjs).performClick();
		assertEquals("您的网络不给力，请检查后再试！", toast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}

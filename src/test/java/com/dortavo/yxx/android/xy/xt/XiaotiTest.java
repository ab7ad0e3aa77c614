/*
 * Opens the rows of 学业 for exam 2 and checks three screens: the 总分 screen, a subject's tabbed
 * analysis, and XiaotiGeKeGaiKuangActivity started with data. It also checks the XueYeShuJvHuanCun
 * caches these screens fill. setUp empties those static caches and the comment map, so no test
 * sees another's data. waitUntil, shows, order and texts let each check wait out the background
 * loads and progress dialogs. draw renders a chart view at its laid-out size so its ShadowCanvas
 * can be read.
 */
package com.dortavo.yxx.android.xy.xt;

import static com.dortavo.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.xy.xy.XueYeShuJvHuanCun;
import com.dortavo.yxx.android.xy.xy.XueyeActivity;
import com.dortavo.yxx.android.xy.xy.XyTest;
import com.dortavo.znfx.xscx.client.service.XscxService;
import com.dortavo.znfx.xscx.shared.model.DataKmZf;

import eb.client.ClientFactory;
import eb.client.ClientLoginUser;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;

import server.StandInServer;

/** 总分, 单科分析 and 个科概况 of student xs1001's 高三期中考试 (testh 2), opened from 学业. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class XiaotiTest {

	/**
	 * Kept so a test that points the client at an unreachable address can restore the real URL.
	 */
	private StandInServer server;

	@Before
	public void setUp() {
		server = startServer();
		ClientLoginUser.user = null;
		// A new empty map, so templates set by one test never reach the next.
		XueYeShuJvHuanCun.setKmCommentMap(new HashMap<Integer, String[]>());
		XueYeShuJvHuanCun.getKmStListMap().clear();
		XueYeShuJvHuanCun.getKmTzListMap().clear();
		XueYeShuJvHuanCun.getKmZsdListMap().clear();
	}

	/** Waits until no progress dialog shows and the condition holds. */
	static void waitUntil(Callable<Boolean> c) {
		// Both conditions must hold together, so text read while a progress dialog is still up
		// does not count.
		waitFor(() -> dialog().isEmpty() && c.call());
	}

	static Callable<Boolean> shows(Activity a, String text) {
		return () -> texts(a).contains(text);
	}

	/** The screen's texts, no-break spaces (&nbsp;) as spaces. */
	static String texts(Activity a) {
		return com.dortavo.TestSupport.texts(a).replace('\u00a0', ' ');
	}

	/** Taps row i of 学业 and opens the screen it starts. */
	static Activity tapRow(int i) throws Exception {
		XueyeActivity a = XyTest.xueye();
		ListView lv = (ListView) a.findViewById(R.id.lv_xueye);
		// performItemClick is given the row's view, so row i must already be laid out as a child.
		lv.performItemClick(lv.getChildAt(i), i, i);
		return next(a);
	}

	static ShadowCanvas draw(View v) {
		// Width and height are kept at least 1, because Bitmap.createBitmap rejects a size of 0
		// for a view that has not been laid out.
		Canvas c = new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()),
				Bitmap.Config.ARGB_8888));
		v.draw(c);
		return shadowOf(c);
	}

	/** Whether the 小题 tab lists these item numbers, top down. */
	static Callable<Boolean> order(Activity a, String xths) {
		return () -> {
			ListView lv = (ListView) a.findViewById(R.id.lv_xiaotifenxi);
			String s = "";
			// Only laid-out children are read, so the string lists the rows currently on screen.
			for (int i = 0; i < lv.getChildCount(); i++) {
				s += ((TextView) lv.getChildAt(i).findViewById(R.id.tv_fenxi_xtfx_xth)).getText();
			}
			return s.equals(xths);
		};
	}

	@Test
	public void totalShowsPercentilesRingsSubjectRadarCommentAndCachesKnowledgePoints() throws Exception {
		Activity z = tapRow(0);
		assertTrue(z instanceof XiaotiZongFenActivity);
		// The cache key is exam, subject code, student and user; here that is 2, 00 for the total,
		// xs1001 and xs1001.
		waitUntil(() -> XueYeShuJvHuanCun.getKmZsdListMap().containsKey("2,00,xs1001,xs1001"));
		assertTrue(texts(z).contains("总分 | 满分300分 | 班百分位 | 67.0% | 校百分位 | 60.0% | "
				+ "　　总分良好，语文与总分水平差距较大，有偏科现象。"));
		assertEquals(10, XueYeShuJvHuanCun.getKmZsdListMap().get("2,00,xs1001,xs1001").getList().size());
		ViewGroup radar = (ViewGroup) z.findViewById(R.id.ll_xiaoti_zongfen_leidatu);
		assertEquals(3, draw(radar.getChildAt(0)).getCirclePaintHistoryCount()); // a dot per subject
		ShadowCanvas ring = draw(z.findViewById(R.id.rpb_xy_zz_df));
		// The ring sweeps the score's share of a full circle: 360 × 239 / 300 ≈ 286.8 degrees.
		assertEquals(360f * 239 / 300, ring.getDrawnArc(0).sweepAngle, 0.01);
		assertEquals("239分", ring.getDrawnTextEvent(0).text);
	}

	@Test
	public void subjectTabsShowOverviewSortedItemsKnowledgePointsAndBlocks() throws Exception {
		Activity z = tapRow(2);
		assertEquals("gk", z.getIntent().getStringExtra("type"));
		waitUntil(shows(z, "理科数学 | 满分100分 | 班百分位 | 33.0% | 校百分位 | 40.0% | "
				+ "　　理科数学成绩中等，函数,立体几何需要加强。 | 薄弱 | 薄弱 25%（1道） | 加把劲 | 加把劲 0%（0道） | "
				+ "良好 | 良好 25%（1道） | 优秀 | 优秀 50%（2道）")); // items and knowledge points load apart
		View radar = ((ViewGroup) z.findViewById(R.id.ll_xiaoti_zongfen_leidatu)).getChildAt(0);
		assertEquals(6, draw(radar).getCirclePaintHistoryCount()); // 个人 and 班 rates of 3 item types
		View pie = ((ViewGroup) z.findViewById(R.id.ll_xiaoti_zongfen_bingtu)).getChildAt(0);
		assertEquals(180f, draw(pie).getDrawnArc(3).sweepAngle, 0.01); // 优秀: 2 of 4 items
		ViewPager tabs = (ViewPager) z.findViewById(R.id.vp_xiaoti_main);
		// Tab 1 lists the items; setCurrentItem without smooth scrolling switches tabs
		// immediately.
		tabs.setCurrentItem(1, false);
		waitUntil(shows(z, "9 / 16.0 | 薄弱"));
		waitUntil(order(z, "4312")); // by score rate
		z.findViewById(R.id.tv_th).performClick(); // by item number (XiaotTab1Activity.ComparatorXth), up
		waitUntil(order(z, "1234"));
		z.findViewById(R.id.tv_th).performClick(); // and down
		waitUntil(order(z, "4321"));
		XyTest.pull((SwipeRefreshLayout) z.findViewById(R.id.srl_xueye_xt));
		// A pull to refresh brings back the score-rate order, whichever item-number sort was
		// chosen before.
		waitUntil(order(z, "4312"));
		ListView items = (ListView) z.findViewById(R.id.lv_xiaotifenxi);
		items.performItemClick(items.getChildAt(0), 0, 0);
		// Tapping row 0, which is item 4, opens a plain-text screen with the item's details.
		assertEquals("第4题  满分30  得分9  班平均16  薄弱  答案：暂时没有答案\n大题号：三  试题号：2104",
				((TextView) next(z).findViewById(R.id.tv_plain)).getText().toString());
		tabs.setCurrentItem(2, false);
		// Tab 2 groups knowledge points and tab 3 groups blocks under their bands, each shown with
		// score, class average and full marks.
		waitUntil(shows(z, "薄弱 | 得分/班均分/满分 | 立体几何 | 9/16/30 | 良好 | 得分/班均分/满分 | 函数 | 41/40.67/50 | "
				+ "优秀 | 得分/班均分/满分 | 集合 | 20/20/20"));
		tabs.setCurrentItem(3, false);
		waitUntil(shows(z, "薄弱 | 得分/班均分/满分 | 几何 | 9/16/30 | 优秀 | 得分/班均分/满分 | 代数 | 61/60.67/70"));
	}

	@Test
	public void subjectOverviewScreenStartedWithData() throws Exception {
		// Index 2 of exam 2's subject list is fetched directly from XscxService and passed as the
		// data extra.
		DataKmZf math = ClientFactory.createService(XscxService.class).queryKs_M(2, "xs1001", (short) 1).get(2);
		Activity g = open(new Intent(app(), XiaotiGeKeGaiKuangActivity.class).putExtra("data", math));
		waitUntil(shows(g, "25%（1道）"));
		assertTrue(texts(g).contains("理科数学 | 班百分位 | 33.0% | 校百分位 | 40.0% | "
				+ "薄弱 | 25%（1道） | 加把劲 | 0%（0道） | 良好 | 25%（1道） | 优秀 | 50%（2道）"));
		View pie = ((ViewGroup) g.findViewById(R.id.ll_xiaoti_zongfen_bingtu)).getChildAt(0);
		assertEquals("50%", draw(pie).getDrawnTextEvent(2).text); // the labels of 薄弱, 良好 and 优秀
		// Between them, the pie and radar holders hold exactly two views.
		assertEquals(2, ((ViewGroup) g.findViewById(R.id.ll_xiaoti_zongfen_bingtu)).getChildCount()
				+ ((ViewGroup) g.findViewById(R.id.ll_xiaoti_zongfen_leidatu)).getChildCount());
	}

	@Test
	public void totalCommentShowsPercentilesAndGapAsPercentages() throws Exception {
		// Only key 14 is given and its placeholders are filled, which shows the total's comment is
		// built from that key; cjl comes out as a percentage.
		XueYeShuJvHuanCun.setKmCommentMap(Collections.singletonMap(14, new String[] { "${bbfw} ${xbfw} ${cjl}" }));
		Activity z = tapRow(0);
		waitUntil(shows(z, "67.0% | 校百分位 | 60.0% | 　　67.0% 60.0% 3.82%")); // (239 - 230.2) / 230.2
	}

	@Test
	public void itemsPulledAgainWithNoneLeftShowNoRows() throws Exception {
		Activity z = tapRow(2);
		((ViewPager) z.findViewById(R.id.vp_xiaoti_main)).setCurrentItem(1, false);
		waitUntil(order(z, "4312"));
		ListView items = (ListView) z.findViewById(R.id.lv_xiaotifenxi);
		// y is taken while the first row still exists, so the later tap can land on the spot it
		// occupied.
		float y = items.getChildAt(0).getBottom() / 2f;
		((DataKmZf) z.getIntent().getSerializableExtra("data")).setKsh("xs1002"); // a student with no results
		XyTest.pull((SwipeRefreshLayout) z.findViewById(R.id.srl_xueye_xt));
		waitUntil(toastIs("该科目没有小题分析"));
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) { // a tap where row 1 was
			items.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
		}
		// The tap on the emptied list must leave it with no rows rather than bring back the old
		// ones.
		waitUntil(() -> items.getChildCount() == 0);
	}

	@Test
	public void cachedPerExamSubjectStudentAndUser() throws Exception {
		Activity z = tapRow(2);
		waitUntil(shows(z, "薄弱 25%（1道）"));
		for (final java.util.Map<String, ?> m : Arrays.asList(XueYeShuJvHuanCun.getKmStListMap(),
				XueYeShuJvHuanCun.getKmTzListMap(), XueYeShuJvHuanCun.getKmZsdListMap())) {
			waitUntil(() -> !m.isEmpty()); // the tabs load on their own threads
			// Each of the three caches holds exactly one entry, keyed by exam, subject 02, student
			// and user.
			assertEquals(Collections.singleton("2,02,xs1001,xs1001"), m.keySet());
		}
		Intent again = z.getIntent();
		System.setProperty("eb.server.url", "http://127.0.0.1:1"); // the server is out of reach
		Activity cached = open(again);
		// With the server unreachable, reopening the same intent still shows the results, read
		// from the caches.
		waitUntil(shows(cached, "良好 25%（1道）"));
		assertTrue(texts(cached).contains("理科数学成绩中等，函数,立体几何需要加强。"));
		System.setProperty("eb.server.url", server.getUrl());
		XyTest.login("jz3001", "333333"); // the parent of xs1001
		System.setProperty("eb.server.url", "http://127.0.0.1:1");
		// As jz3001, the user part of the key changes, so the cached entries don't match and the
		// unreachable server produces an error dialog.
		Activity other = open(again);
		waitFor(() -> dialog().contains("错误"));
		assertTrue(!texts(other).contains("良好 25%"));
	}
}

/*
 * Tests the home tab's function grid and ad carousel and HtmlMainActivity: which index rows each
 * user gets, the screen each function opens by role, and how stored versions decide whether a
 * refresh reloads a row. home logs in, opens the main screen and waits until both the adapter and
 * the laid-out grid hold the expected number of functions. tap clicks the function by title and
 * returns the intent started, and stored reads one column of the current user's index_db row. main
 * and grid are reassigned on every home call, so one test can switch users.
 */
package com.dortavo.yxx.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;

import com.dortavo.TestSupport;
import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.ctb.CtbTabActivity;
import com.dortavo.yxx.android.ctb.CtbTabActivity_JZ;
import com.dortavo.yxx.android.db.DBHelperIndex;
import com.dortavo.yxx.android.ts.TsTabActivity;
import com.dortavo.yxx.android.xy.xy.JyjXueyeActivity;
import com.dortavo.yxx.android.xy.xy.XueyeActivity;
import com.dortavo.yxx.android.xy.xy.XyTabActivity;
import com.dortavo.yxx.android.xy.xy.XyTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import eb.client.ClientLoginUser;

/** The home tab and HtmlMainActivity: index rows, versions, routing. */
@RunWith(RobolectricTestRunner.class)
public class MainTabFramentTest {
	private MainActivity main;
	private GridView grid;

	@Before
	public void setUp() {
		TestSupport.startServer();
		ClientLoginUser.user = null;
	}

	private void home(String userid, String pwd, final int functions) throws Exception {
		main = MainActivityTest.main(userid, pwd);
		grid = (GridView) main.findViewById(R.id.gv_main_tab);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Both counts are needed: tap reads children by position, and they are only there
				// once the grid has laid them out.
				return grid.getAdapter().getCount() == functions && grid.getChildCount() == functions;
			}
		});
	}

	/** Taps the function with that title; answers the screen it starts. */
	private Intent tap(String title) {
		// Every item whose title matches is clicked; the intent returned is the next one the main
		// screen started.
		for (int i = 0; i < grid.getCount(); i++) {
			if (title.equals(((com.dortavo.yxx.func.model.Yxx_index) grid.getItemAtPosition(i)).getTitle())) {
				grid.performItemClick(grid.getChildAt(i), i, i);
			}
		}
		return TestSupport.nextIntent(main);
	}

	private static String target(Intent i) {
		return i.getComponent().getClassName();
	}

	private String stored(String id, String column) {
		// The column name is spliced into the SQL, while the id and the current user id are bound
		// as arguments.
		Cursor c = new DBHelperIndex(main).rawQuery("select " + column + " from index_db where id=? and userid=?",
				new String[] { id, ClientLoginUser.getUserid() });
		c.moveToFirst();
		String v = c.getString(0);
		c.close();
		return v;
	}

	/** Pulls to refresh and waits until it stops spinning. */
	private void pull() throws Exception {
		final SwipeRefreshLayout srl = (SwipeRefreshLayout) main.findViewById(R.id.srl_maintab_refresh);
		// The spinner is set first and XyTest.pull then fires the refresh, so waiting until it
		// stops means the reload has finished.
		srl.setRefreshing(true);
		XyTest.pull(srl);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !srl.isRefreshing();
			}
		});
	}

	@Test
	public void studentHomeShowsNameAdsAndFunctionsAndOpensThemByAct() throws Exception {
		home("xs1001", "111111", 5);
		String texts = TestSupport.texts(main);
		assertTrue(texts, texts.contains("张小明 | 学业分析 | 错题本 | 提升 | 校园网 | 作业平台"));
		// The function's icon is downloaded to a file, and its path is stored in the icondb
		// column.
		assertTrue(new File(stored("f1", "icondb")).isFile());
		assertEquals(64, ((BitmapDrawable) ((ImageView) grid.getChildAt(0).findViewById(R.id.img_main_tab_mk_pic))
				.getDrawable()).getBitmap().getWidth());
		assertEquals(XueyeActivity.class.getName(), target(tap("学业分析")));
		assertEquals(CtbTabActivity.class.getName(), target(tap("错题本")));
		assertEquals(TsTabActivity.class.getName(), target(tap("提升")));
		Intent web = tap("校园网");
		// The web function's URL gets the login token appended, and the token is also passed as an
		// extra of its own.
		assertEquals("http://www.school.example/?token=" + LoginUser.getToken(), web.getStringExtra("url"));
		assertEquals(LoginUser.getToken(), web.getStringExtra("token"));
		Activity html = TestSupport.open(web);
		assertTrue(TestSupport.texts(html).contains("校园网"));
		assertEquals(web.getStringExtra("url"), shadowOf((WebView) html.findViewById(R.id.wv_html_main)).getLastLoadedUrl());
		// The homework platform passes the token as ssoToken instead.
		assertTrue(tap("作业平台").getStringExtra("url").startsWith("http://www.school.example/zy?ssoToken="));

		// the carousel's pages (ad 2 framing ad 1 on both sides): a tap opens the ad's screen
		ViewGroup ads = (ViewGroup) ((ViewGroup) main.getFragmentManager()
				.findFragmentById(R.id.fragment_cycle_viewpager_content).getView()).getChildAt(0);
		// The middle page shows ad 1; waiting for a 160-pixel bitmap means its image has loaded.
		final ImageView ad = (ImageView) ads.getChildAt(1);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((BitmapDrawable) ad.getDrawable()).getBitmap().getWidth() == 160;
			}
		});
		Set<String> opened = new HashSet<String>();
		// Clicking every page collects the screens opened into a set, so ad 2's repeated pages
		// count once and exactly two screens remain.
		for (int i = 0; i < ads.getChildCount(); i++) {
			ads.getChildAt(i).performClick();
			opened.add(target(shadowOf(main).getNextStartedActivity()));
		}
		assertEquals(new HashSet<String>(Arrays.asList(XueyeActivity.class.getName(),
				HtmlMainActivity.class.getName())), opened);
	}

	@Test
	public void firstLoadStoresVersionZeroAndRefreshReloadsOnlyOnAnotherVersion() throws Exception {
		home("js2001", "222222", 3);
		// The first load stores every row with version 0.
		assertEquals("0", stored("f1", "version"));
		pull();
		// A refresh reads the server's version 3 and stores it.
		assertEquals("3", stored("f1", "version"));
		DBHelperIndex db = new DBHelperIndex(main);
		db.getWritableDatabase().execSQL("update index_db set title=? where id=?", new Object[] { "旧", "f1" });
		pull();
		// With the stored version still 3 the refresh keeps the locally changed title.
		assertEquals("旧", stored("f1", "title"));
		db.getWritableDatabase().execSQL("update index_db set version=?", new Object[] { 2 });
		pull();
		// Once the stored version is 2, unlike the server's 3, the refresh reloads the row, which
		// restores the title and stores version 3.
		assertEquals("学业分析", stored("f1", "title"));
		assertEquals("3", stored("f1", "version"));
	}

	@Test
	public void actRoutesByRoleAndEmptyUrlIsTold() throws Exception {
		home("js2001", "222222", 3);
		// The same function opens XyTabActivity for a teacher, XueyeActivity for a parent and
		// JyjXueyeActivity for jy4001.
		assertEquals(XyTabActivity.class.getName(), target(tap("学业分析")));
		home("jz3001", "333333", 5);
		assertEquals(XueyeActivity.class.getName(), target(tap("学业分析")));
		assertEquals(CtbTabActivity_JZ.class.getName(), target(tap("错题本")));
		home("jy4001", "444444", 4);
		assertEquals(JyjXueyeActivity.class.getName(), target(tap("学业分析")));
		// The fourth function of jy4001 has an empty URL, so clicking it shows a toast instead of
		// starting a screen.
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		assertEquals("没有可以打开的相关页面", TestSupport.toast());
	}
}

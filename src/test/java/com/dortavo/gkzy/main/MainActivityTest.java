/*
 * Tests the main screen reached by a real form login: tab switching with the icon alpha
 * cross-fade, the back-key exit dialog, the update offer from the server's UpdateService, the
 * about screen, and cache clearing on the profile tab. login and web are shared with the other
 * main-package tests. ok confirms the latest dialog and idles the main looper so that work posted
 * by the click runs. setUp keeps the server so a test can register a different UpdateService
 * before it logs in.
 */
package com.dortavo.gkzy.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dortavo.TestSupport;
import com.dortavo.gkzy.R;
import com.dortavo.gkzy.login.InitAppActivity_gkzy;
import com.dortavo.gkzy.login.LoginGkzyTest;
import com.dortavo.gkzy.utils.URLUtils;
import com.dortavo.yxx.android.application.TestService;
import com.dortavo.yxx.android.main.ChangeColorIconWithText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.Properties;

import eb.android.UpdateService;
import eb.android.utils.PictureUtils;
import server.StandInServer;
import server.UpdateServiceImpl;

/** The main screen, about, clearing the cache on the profile tab, and the update offer. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private StandInServer server;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
	}

	static MainActivity login() {
		// This account's password is the one LoginGkzyTest logs in with successfully.
		return login("13800000001", "123456");
	}

	/** Logs in through the login form and returns the main screen it opens. */
	static MainActivity login(String phone, String pwd) {
		Activity login = LoginGkzyTest.loginScreen();
		LoginGkzyTest.type(login, R.id.edUserId, phone);
		LoginGkzyTest.type(login, R.id.edPwd, pwd);
		LoginGkzyTest.click(login, R.id.btLogin);
		return (MainActivity) TestSupport.next(login);
	}

	/** The web view of the main screen's page of the given class. */
	static WebView web(MainActivity main, Class<? extends Fragment> page) {
		// Pages are found by fragment class rather than pager position, and an AssertionError is
		// thrown if that page has not been created yet.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (page.isInstance(f)) {
				// Every page layout uses the same web view id, so only the fragment can tell the
				// pages apart.
				return (WebView) f.getView().findViewById(R.id.webview_home);
			}
		}
		throw new AssertionError("no " + page);
	}

	public static void ok() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tabsSwitchAndFadeAndBackExitsOnOk() throws Exception {
		final MainActivity main = login();
		ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewpager);
		// Logging in also starts TestService; the second indicator is hidden, so pager item 1
		// belongs to the third indicator.
		assertEquals(TestService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
		assertEquals(View.GONE, main.findViewById(R.id.ccit_indicator_two).getVisibility());
		assertEquals(URLUtils.HOMEURL, shadowOf(web(main, HomeFragment.class)).getLastLoadedUrl());

		main.findViewById(R.id.ccit_indicator_three).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(URLUtils.HXZYURL, shadowOf(web(main, HxzyFragment.class)).getLastLoadedUrl());
		assertEquals("0.0 1.0 0.0", alphas(main));
		main.findViewById(R.id.ccit_indicator_four).performClick();
		TestSupport.waitFor(() -> TestSupport.texts(main).contains("612分"));
		assertEquals("0.0 0.0 1.0", alphas(main));
		main.findViewById(R.id.ccit_indicator_one).performClick();
		assertEquals(0, pager.getCurrentItem());
		pager.beginFakeDrag();
		// Dragging left by a quarter of the page width moves a quarter of the way toward the next
		// page, so the first two alphas become 0.75 and 0.25.
		pager.fakeDragBy(-pager.getWidth() / 4f);
		assertEquals("0.75 0.25 0.0", alphas(main));
		pager.endFakeDrag();

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(TestSupport.dialog().contains("确实要退出系统吗?"));
		final int[] exit = { -1 };
		// A SecurityManager traps System.exit by recording the status and throwing, so the JVM
		// keeps running; checkPermission is overridden so that every other check passes. It is
		// removed in finally so later tests run without it.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}

			public void checkExit(int status) {
				exit[0] = status;
				throw new SecurityException("exit");
			}
		});
		try {
			ok();
		} finally {
			System.setSecurityManager(null);
		}
		assertEquals(0, exit[0]);
		assertTrue(main.isFinishing());
	}

	private static String alphas(Activity a) throws Exception {
		// Reads each ChangeColorIconWithText's private alpha field by reflection, in the order of
		// indicators one, three and four, which matches the visible tabs.
		Field f = ChangeColorIconWithText.class.getDeclaredField("alpha");
		f.setAccessible(true);
		return f.get(a.findViewById(R.id.ccit_indicator_one)) + " " + f.get(a.findViewById(R.id.ccit_indicator_three))
				+ " " + f.get(a.findViewById(R.id.ccit_indicator_four));
	}

	@Test
	public void newerVersionOnServerIsOffered() {
		Properties seed = new Properties();
		// These seeded properties make the server report version code 2 for this package; the
		// offered url is relative, and the app prefixes the server's base url when it opens the
		// download.
		seed.setProperty("update.com.dortavo.gkzy.versionCode", "2");
		seed.setProperty("update.com.dortavo.gkzy.versionName", "2.0");
		seed.setProperty("update.com.dortavo.gkzy.url", "/download/gkzy2.apk");
		server.register(UpdateService.class, new UpdateServiceImpl(seed));
		MainActivity main = login();
		TestSupport.waitFor(() -> TestSupport.dialog().contains("发现新版本 2.0，现在下载吗？"));
		ok();
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(server.getUrl() + "/download/gkzy2.apk", view.getDataString());
	}

	@Test
	public void aboutShowsNameVersionLogoAndIntroduction() {
		MainActivity main = login();
		main.findViewById(R.id.ccit_indicator_four).performClick();
		main.findViewById(R.id.layout_setting_gy).performClick();
		Activity about = TestSupport.next(main);
		assertTrue(about instanceof GkzyGuangyuActivity);
		assertTrue(TestSupport.texts(about).contains("关于 | 高考志愿\n版本：1.0 | 软件介绍"));
		ImageView logo = (ImageView) about.findViewById(R.id.iv_guanyu_logo);
		// getCreatedFromResId shows which drawable resource the logo bitmap was decoded from.
		assertEquals(R.drawable.ewm, shadowOf(((BitmapDrawable) logo.getDrawable()).getBitmap()).getCreatedFromResId());
		about.findViewById(R.id.btn_guanyu_rjjs).performClick();
		Activity intro = TestSupport.next(about);
		assertTrue(intro instanceof InitAppActivity_gkzy);
		// Reached from about, the intro's button only finishes the screen and starts nothing,
		// unlike the first-start guide, which goes on to login.
		intro.findViewById(R.id.btn_init_yxx).performClick();
		assertTrue(intro.isFinishing());
		assertNull(shadowOf(intro).getNextStartedActivity());
	}

	@Test
	public void clearCacheDeletesPicturesAndDatabases() throws Exception {
		MainActivity main = login();
		String app = PictureUtils.SAVE_PIC_PATH + "/" + PictureUtils.getApplicationName(main);
		// Files are placed under dtk, photo and func, plus a database; clearing must delete dtk,
		// photo and the database, and keep func and the databases directory.
		File dtk = touch(app + "/dtk/a/1.png"), photo = touch(app + "/photo/u.jpg"), func = touch(app + "/func/f.png");
		File db = touch(main.getApplicationInfo().dataDir + "/databases/im.db");
		main.findViewById(R.id.ccit_indicator_four).performClick();
		main.findViewById(R.id.layout_setting_qlhh).performClick();
		assertTrue(TestSupport.dialog().contains("确实要清理缓存吗?"));
		ok();
		TestSupport.waitFor(TestSupport.toastIs("清理完成"));
		assertFalse(new File(app + "/dtk").exists() || new File(app + "/photo").exists() || db.exists());
		assertTrue(func.exists() && db.getParentFile().exists());
	}

	/**
	 * Parent directories are created first so that createNewFile does not fail; an existing file
	 * is left in place.
	 */
	public static File touch(String path) throws Exception {
		File f = new File(path);
		f.getParentFile().mkdirs();
		f.createNewFile();
		return f;
	}
}

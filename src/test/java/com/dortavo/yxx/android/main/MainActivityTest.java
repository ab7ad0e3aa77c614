/*
 * Tests MainActivity: the pager with its tab indicators, the application tag that picks the first
 * page, the exit dialog, the title menus and the subject pop-up menu. The public helpers are
 * shared with other tests: main logs in as a separate device and opens the screen the way login
 * does, tab clicks an indicator and waits for that page's fragment view, and menu opens a title
 * popup, reads its entry names and clicks one. finished polls until an activity is finishing.
 */
package com.dortavo.yxx.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.dortavo.TestSupport;
import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.application.TestService;
import com.dortavo.yxx.android.application.ZnpcApplication;
import com.dortavo.yxx.android.hd.HdTabFramentTest;
import com.dortavo.yxx.android.login.MyLoginActivityTest;
import com.dortavo.yxx.android.view.KmPopMenu;
import com.dortavo.yxx.android.view.TitleMenuBean;
import com.dortavo.zntk.jbzl.shared.model.Tkmbase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import eb.client.ClientLoginUser;

/** The main screen: its tabs, the interaction tag, the back dialog, the title menus and the subject menu. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
		ClientLoginUser.user = null;
	}

	/** Logs the user in and opens the main screen as the login form does. */
	public static MainActivity main(String userid, String pwd) throws Exception {
		MyLoginActivityTest.login(userid, pwd);
		return HdTabFramentTest.main();
	}

	/** Taps the page's indicator; answers the page's view once it is there. */
	public static View tab(final MainActivity main, final int page) {
		// The fragment's view may still be null right after the click, so the helper polls until
		// it exists before returning it.
		main.mTabIndicators.get(page).performClick();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return main.mTabs.get(page).getView() != null;
			}
		});
		return main.mTabs.get(page).getView();
	}

	public static void finished(final Activity a) {
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	/** Opens a title menu and picks the entry; answers the names it listed. */
	public static List<String> menu(View button, String name) {
		button.performClick();
		// The popup's content is the list of TitleMenuBean entries; the latest popup window is
		// taken from the application shadow.
		ListView lv = (ListView) shadowOf((Application) TestSupport.app()).getLatestPopupWindow()
				.getContentView();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			names.add(((TitleMenuBean) lv.getAdapter().getItem(i)).getName());
		}
		// Names are collected before the click, so the list returned is what the menu showed; the
		// entry is clicked by its position in that list.
		lv.performItemClick(null, names.indexOf(name), 0);
		return names;
	}

	@Test
	public void pagesIndicatorsTagJumpBackDialogAndSettingsMenu() throws Exception {
		// Setting the tag before the screen opens makes the pager start on page 1 instead of page
		// 0.
		ZnpcApplication.getInstance().setTag("互动");
		MainActivity main = main("xs1001", "111111");
		ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewpager);
		assertEquals(1, pager.getCurrentItem());
		View set = tab(main, 2);
		assertEquals(2, pager.getCurrentItem());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(TestSupport.dialog().contains("确实要退出系统吗?"));
		// The exit dialog is dismissed unanswered so the test can go on using the main screen.
		ShadowDialog.getLatestDialog().dismiss();

		assertEquals(Arrays.asList("二维码登录", "安全退出"), menu(set.findViewById(R.id.btchoose), "二维码登录"));
		assertTrue(TestSupport.texts(TestSupport.next(main)).contains("二维码登录"));
		// Choosing safe exit and confirming finishes the main screen and stops TestService.
		menu(set.findViewById(R.id.btchoose), "安全退出");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		finished(main);
		assertEquals(TestService.class.getName(), shadowOf((Application) TestSupport.app()).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void parentSwitchesChildFromInteractionMenuAndAppExits() throws Exception {
		MainActivity main = main("jz3001", "333333");
		View hd = tab(main, 1);
		// For a parent the interaction tab's menu starts with "切换孩子", which opens a list of the
		// children by name.
		assertEquals("切换孩子", menu(hd.findViewById(R.id.btchoose), "切换孩子").get(0));
		ShadowAlertDialog list = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
		assertEquals(Arrays.asList("张小明", "张小红"), Arrays.asList(list.getItems()));
		list.clickOnItem(1);
		// Picking item 1 saves that index under the user id followed by defaultChild, then
		// finishes the main screen.
		assertEquals(1, main.getSharedPreferences("znpc_sp", Context.MODE_PRIVATE).getInt("jz3001defaultChild", 0));
		assertTrue(main.isFinishing());
	}

	@Test
	public void menuEntriesOpenTheirScreensAndSubjectMenuSavesAndBroadcasts() throws Exception {
		MainActivity main = main("js2001", "222222");
		for (String name : new String[] { "修改默认参数", "发通知", "布置作业", "加好友", "加入群组", "发起群聊", "修改密码" }) {
			// Each entry is passed as a bean with id 0; its screen is started at once and shows
			// the entry's name.
			MainActivity.menuSettingListener(TitleMenuBean.setBean(0, name), main, null);
			assertTrue(TestSupport.texts(TestSupport.next(main)).contains(name));
		}
		final Intent[] got = new Intent[1];
		// The receiver is registered before the item click so it cannot miss the subject-change
		// broadcast.
		LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context c, Intent i) {
				got[0] = i;
			}
		}, new IntentFilter(MainActivity.TITLE_KM_CHANGE));
		Tkmbase km = new Tkmbase();
		km.setKmh("02");
		km.setMc("数学");
		ListView lv = (ListView) new KmPopMenu(main.btnTitleKm, main, Arrays.asList(km), main.kmItemClick, 300).window.getContentView();
		// Picking a subject saves its kmh as defaultKmh, sets the title button to its name and
		// sends TITLE_KM_CHANGE.
		lv.performItemClick(null, 0, 0);
		assertEquals("02", main.getSharedPreferences("znpc_sp", Context.MODE_PRIVATE).getString("defaultKmh", null));
		assertEquals("数学", main.btnTitleKm.getText().toString());
		// The broadcast can arrive after the click returns, so the test polls for it.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return got[0] != null;
			}
		});
	}
}

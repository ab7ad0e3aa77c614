/*
 * Checks the 互动 tab of the yxx MainActivity: the contacts page with friends and groups, calling or
 * texting a contact's numbers, the page chosen by the application's open type, and the title menu
 * for students and parents. Static helpers log in, open the main screen with the extras the login
 * form sends, switch to the tab and find its fragments. Other test classes call these helpers, so
 * login must keep resetting every piece of static client and IM state. Screens load after they
 * open, so the checks go through TestSupport.waitFor with has, which looks for a text among the
 * activity's views.
 */
package com.dortavo.yxx.android.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dortavo.TestSupport;
import com.dortavo.jsxx.imc.android.IMManager;
import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.application.ZnpcApplication;
import com.dortavo.yxx.android.cache.IMFriendCache;
import com.dortavo.yxx.android.cache.IMQunAndDiscusCache;
import com.dortavo.yxx.android.hd.hh.HuDongLianXiRenCallPhone;
import com.dortavo.yxx.android.main.MainActivity;
import com.dortavo.yxx.android.setting.SettingActivity;
import com.dortavo.yxx.android.view.TitleMenuBean;

import eb.android.user.Login;
import eb.client.ClientLoginUser;
import eb.http.HttpClientManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The interaction tab of the yxx main screen. */
@RunWith(RobolectricTestRunner.class)
public class HdTabFramentTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		// Each test starts as student xs1001 unless it logs in again.
		login("xs1001", "111111");
	}

	/** Logs in through the server as the login form does, with IM state as a new run has it. */
	public static void login(String userid, String pwd) throws Exception {
		// This static state outlives a login. The previous user, the HTTP client, the registered
		// activities, the open chat and the friend and group caches are all cleared, or data from
		// the last user could show.
		ClientLoginUser.user = null;
		HttpClientManager.getInstance().resetHttpClient();
		ZnpcApplication.setMainActivity(null);
		ZnpcApplication.setChatActivity(null);
		IMManager.curChatUser = null;
		IMFriendCache.cache.clear();
		IMQunAndDiscusCache.cache.clear();
		Login.login(userid, pwd, "d1", "m1", "s1", "p1", false);
	}

	/** The yxx main screen as the login form opens it. */
	public static MainActivity main() {
		// Tab 0, an empty url and type other are the extras the login form sends.
		return (MainActivity) TestSupport.open(new Intent(TestSupport.app(), MainActivity.class)
				.putExtra("tab", "0").putExtra("url", "").putExtra("type", "other"));
	}

	/** The main screen on its 互动 tab. */
	public static MainActivity hd() {
		MainActivity main = main();
		main.findViewById(R.id.ccit_indicator_two).performClick();
		// 联系人 appears once the strip of pages has been built.
		TestSupport.waitFor(has(main, "联系人"));
		return main;
	}

	/** The tab of the strip 通知 / 会话 / 联系人 at position. */
	public static View tab(Activity main, int position) {
		// hd_tabs holds one container whose children are the tab views, so positions 0, 1 and 2
		// pick 通知, 会话 and 联系人.
		return ((ViewGroup) ((ViewGroup) main.findViewById(R.id.hd_tabs)).getChildAt(0)).getChildAt(position);
	}

	public static Callable<Boolean> has(final Activity a, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return TestSupport.texts(a).contains(text);
			}
		};
	}

	@Test
	public void contactsTabListsFriendsAndGroupsAndOpensChatOrPhones() {
		MainActivity main = hd();
		tab(main, 2).performClick();
		// Friends come first, then a 群组 header, then groups with online/total counts; (1/3) means
		// one of three members online.
		TestSupport.waitFor(has(main, "王老师 | 张爸爸 | 群组 | 高三(1)班 (1/3) | 数学讨论组 (0/2)"));
		ListView friends = (ListView) main.findViewById(R.id.lv_lxr_friend);
		// Tapping a friend opens the chat with them.
		friends.performItemClick(null, 0, 0);
		assertTrue(TestSupport.texts(TestSupport.next(main)).contains("返回 | 王老师 | 图片"));

		// A long press opens the friend's numbers; tapping the second one starts ACTION_DIAL with
		// a tel: uri, not a direct call.
		friends.getOnItemLongClickListener().onItemLongClick(friends, null, 0, 0);
		Activity call = TestSupport.next(main);
		assertTrue(TestSupport.texts(call).contains("13900000002 | 02088880000"));
		ListView phones = (ListView) call.findViewById(R.id.lv_phone_list);
		phones.getAdapter().getView(1, null, phones).findViewById(R.id.tv_phone).performClick();
		Intent dial = shadowOf(call).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:02088880000", dial.getAction() + " " + dial.getDataString());

		// bt_user_mes opens SettingActivity.
		main.findViewById(R.id.bt_user_mes).performClick();
		assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** A tapped number with a message body opens the SMS composer with it; without one, the dialer. */
	@Test
	public void numberWithSmsBodyOpensComposerElseDialer() {
		assertEquals("android.intent.action.SENDTO smsto:139 到了", tapNumber("到了"));
		assertEquals("android.intent.action.DIAL tel:139 null", tapNumber(""));
	}

	private static String tapNumber(String body) {
		// Opens the number list directly with a single number and the given sms_body.
		Activity call = TestSupport.open(new Intent(TestSupport.app(), HuDongLianXiRenCallPhone.class)
				.putExtra("phonelist", new String[] { "139" }).putExtra("sms_body", body));
		ListView phones = (ListView) call.findViewById(R.id.lv_phone_list);
		phones.getAdapter().getView(0, null, phones).findViewById(R.id.tv_phone).performClick();
		Intent i = shadowOf(call).getNextStartedActivity();
		return i.getAction() + " " + i.getDataString() + " " + i.getStringExtra("sms_body");
	}

	@Test
	public void openTypeOneShowsConversationsOnce() {
		// Built through a controller, unlike main(), so the test can pause and resume it.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, main().getIntent()).setup();
		MainActivity main = c.get();
		main.findViewById(R.id.ccit_indicator_two).performClick();
		TestSupport.waitFor(has(main, "联系人"));
		ViewPager pager = (ViewPager) main.findViewById(R.id.hd_pager);
		// Open type 1 makes the next resume show page 1, the conversations, and resets the type to
		// 0; a second resume therefore keeps the page the user chose.
		ZnpcApplication.getInstance().setOpenType(1);
		c.pause().resume();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(0, ZnpcApplication.getInstance().getOpenType());
		pager.setCurrentItem(2);
		c.pause().resume();
		assertEquals(2, pager.getCurrentItem());
		// A student's menu; for a parent, 切换孩子 comes first.
		assertEquals("二维码登录 发起群聊 加入群组 加好友 安全退出 ", menu(main));
	}

	@Test
	public void parentsMenuOffersSwitchingChild() throws Exception {
		login("jz3001", "333333");
		assertTrue(menu(hd()).startsWith("切换孩子 二维码登录"));
	}

	/** The shown fragment of the class c: the 互动 tab or one of its pages. */
	@SuppressWarnings("unchecked")
	public static <T extends Fragment> T fragment(FragmentActivity main, Class<T> c) {
		// Returns the first child page of HdTabFrament that is an instance of c, or HdTabFrament
		// itself when none is, which is how a request for HdTabFrament.class gets the tab. Returns
		// null when the tab is not attached.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof HdTabFrament) {
				for (Fragment page : f.getChildFragmentManager().getFragments()) {
					if (c.isInstance(page)) {
						return (T) page;
					}
				}
				return (T) f;
			}
		}
		return null;
	}

	private static String menu(FragmentActivity main) {
		List<TitleMenuBean> datas = new ArrayList<TitleMenuBean>();
		// menuSettingList fills the list with the tab's current menu items, and each name is
		// appended with a trailing space, as the expected strings show.
		fragment(main, HdTabFrament.class).menuSettingList(datas);
		StringBuilder sb = new StringBuilder();
		for (TitleMenuBean b : datas) {
			sb.append(b.getName()).append(' ');
		}
		return sb.toString();
	}
}

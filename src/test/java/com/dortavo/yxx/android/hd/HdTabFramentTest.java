package com.dortavo.yxx.android.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dortavo.TestSupport;
import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.application.ZnpcApplication;
import com.dortavo.yxx.android.cache.IMFriendCache;
import com.dortavo.yxx.android.cache.IMQunAndDiscusCache;
import com.dortavo.yxx.android.main.MainActivity;

import eb.android.user.Login;
import eb.client.ClientLoginUser;
import eb.http.HttpClientManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The interaction tab of the yxx main screen. */
@RunWith(RobolectricTestRunner.class)
public class HdTabFramentTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		login("xs1001", "111111");
	}

	/** Logs in through the server as the login form does, with fresh IM state. */
	public static void login(String userid, String pwd) throws Exception {
		ClientLoginUser.user = null;
		HttpClientManager.getInstance().resetHttpClient();
		ZnpcApplication.setMainActivity(null);
		ZnpcApplication.setChatActivity(null);
		Login.login(userid, pwd, "d1", "m1", "s1", "p1", false);
		IMFriendCache.cache.refresh();
		IMQunAndDiscusCache.cache.refresh();
	}

	/** The yxx main screen as the login form opens it. */
	public static MainActivity main() {
		return (MainActivity) TestSupport.open(new Intent(TestSupport.app(), MainActivity.class)
				.putExtra("tab", "0").putExtra("url", "").putExtra("type", "other"));
	}

	/** The main screen on its 互动 tab. */
	public static MainActivity hd() {
		MainActivity main = main();
		main.findViewById(R.id.ccit_indicator_two).performClick();
		TestSupport.waitFor(has(main, "联系人"));
		return main;
	}

	/** The tab of the strip 通知 / 会话 / 联系人 at position. */
	public static View tab(Activity main, int position) {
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
	public void contactsTabListsFriendsAndGroupsAndOpensChat() {
		MainActivity main = hd();
		ViewPager pager = (ViewPager) main.findViewById(R.id.hd_pager);
		assertEquals(0, pager.getCurrentItem());
		tab(main, 2).performClick();
		TestSupport.waitFor(has(main, "数学讨论组 (0/2)"));
		System.out.println("[hd] " + TestSupport.texts(main));
		assertTrue(TestSupport.texts(main).contains("王老师 | 张爸爸 | 群组 | 高三(1)班 (1/3)"));
		ListView friends = (ListView) main.findViewById(R.id.lv_lxr_friend);
		friends.performItemClick(null, 0, 0);
		Activity chat = TestSupport.next(main);
		assertTrue(TestSupport.texts(chat).contains("返回 | 王老师 | 图片"));
		main.findViewById(R.id.bt_user_mes).performClick();
		assertEquals("com.dortavo.yxx.android.setting.SettingActivity",
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}

/*
 * Covers registration and password recovery, both reached from the login form, and the rules
 * UserService applies to SMS codes. No SMS arrives in a test, so code reads the code from the
 * screen's private mobileYzm field once the button shows its countdown. The UI tests fill fields
 * one at a time to hit each check in order and end with assertMainOpened.
 * serverAcceptsOnlyTheCodeMadeForThatPhoneAndOnlyOnce calls the service directly.
 */
package com.dortavo.gkzy.main;

import static com.dortavo.TestSupport.toastIs;
import static com.dortavo.gkzy.login.LoginGkzyTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;

import com.dortavo.TestSupport;
import com.dortavo.gktbzy.service.UserService;
import com.dortavo.gkzy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;


/** Register and find password from the login form, and the server's code check. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
	private GkzyApplication gkzy;

	@Before
	public void setUp() {
		TestSupport.startServer();
		gkzy = (GkzyApplication) TestSupport.app();
	}

	private static Activity fromLogin(int button) {
		Activity login = loginScreen();
		login.findViewById(button).performClick();
		return TestSupport.next(login);
	}

	/** Clicks the code button and waits for the code the server answered (what the SMS would bring). */
	private static String code(final Activity a, int button) throws Exception {
		final Button b = (Button) a.findViewById(button);
		// The field is looked up on the activity's own class, so both RegisterActivity and
		// FindPwdActivity must declare mobileYzm.
		final Field f = a.getClass().getDeclaredField("mobileYzm");
		f.setAccessible(true);
		b.performClick();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Waiting for both the field and the countdown text means the server has answered
				// and the countdown has begun; the button stays unclickable until the countdown
				// ends.
				return f.get(a) != null && b.getText().toString().startsWith("倒计时");
			}
		});
		assertTrue(!b.isClickable());
		return (String) f.get(a);
	}

	@Test
	public void registerWithTheCodeLogsInAndOpensMain() throws Exception {
		Activity reg = fromLogin(R.id.btReg);
		assertTrue(reg instanceof RegisterActivity);
		// Seven digits are rejected on the device before any request, so the toast is checked at
		// once without waiting.
		type(reg, R.id.register_et_sjh, "1390000");
		click(reg, R.id.register_btn_yzm);
		assertEquals("请输入正确的手机号码", TestSupport.toast());
		type(reg, R.id.register_et_sjh, "13900000009");
		String yzm = code(reg, R.id.register_btn_yzm);
		click(reg, R.id.btn_register_gkzy);
		assertEquals("请输入正确的验证码", TestSupport.toast());
		type(reg, R.id.register_et_yzm, yzm);
		click(reg, R.id.btn_register_gkzy);
		assertEquals("请输入密码", TestSupport.toast());
		type(reg, R.id.register_et_xmm, "pw9");
		click(reg, R.id.btn_register_gkzy);
		assertMainOpened(reg);
		// Advancing the looper by three minutes runs the countdown out, which resets the button
		// text and shows a toast, even though the main screen has already opened.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
		assertEquals("获取验证码", ((Button) reg.findViewById(R.id.register_btn_yzm)).getText().toString());
		assertTrue(TestSupport.toast().startsWith("长时间没收到短信"));
		assertEquals("13900000009", gkzy.getShareNameLogin());
		assertEquals("pw9", gkzy.getSharePswLogin());
	}

	@Test
	public void wrongCodeShowsTheServersMessage() throws Exception {
		Activity reg = fromLogin(R.id.btReg);
		type(reg, R.id.register_et_sjh, "13900000008");
		code(reg, R.id.register_btn_yzm);
		// Seven digits that are not the served code get the server's rejection text, and no login
		// name is stored.
		type(reg, R.id.register_et_yzm, "1234567");
		type(reg, R.id.register_et_xmm, "x");
		click(reg, R.id.btn_register_gkzy);
		TestSupport.waitFor(toastIs("验证码错误"));
		assertEquals("", gkzy.getShareNameLogin());
	}

	/** The server refuses a number that is not eleven digits: its message shows, on both screens. */
	@Test
	public void refusedCodeRequestShowsTheServersMessage() {
		int[][] screens = { { R.id.btReg, R.id.register_et_sjh, R.id.register_btn_yzm },
				{ R.id.btnPwd, R.id.findpw_et_sjh, R.id.findpw_btn_yzm } };
		for (int[] s : screens) {
			Activity a = fromLogin(s[0]);
			// This dashed number reaches the server, which refuses it; its message appears as a
			// toast and the screen stays open.
			type(a, s[1], "138-0000-00");
			click(a, s[2]);
			TestSupport.waitFor(toastIs("手机号码格式不正确"));
			assertTrue(!a.isFinishing());
		}
	}

	@Test
	public void serverAcceptsOnlyTheCodeMadeForThatPhoneAndOnlyOnce() {
		UserService s = WdFragmentTest.service();
		Map<String, Object> m = s.getMobileYzm("13900000007", "dev");
		// The code is bound to its phone and id. A wrong code or another phone is refused, the
		// right pair registers with "0", a repeat gets the already-registered answer, and
		// renewPassword refuses the used code.
		String id = (String) m.get("id"), yzm = (String) m.get("yzm");
		assertEquals("验证码错误", s.register("13900000007", "p", id, "1234567", "dev"));
		assertEquals("验证码错误", s.register("13900000006", "p", id, yzm, "dev"));
		assertEquals("0", s.register("13900000007", "p", id, yzm, "dev"));
		assertEquals("该手机号已注册", s.register("13900000007", "p", id, yzm, "dev"));
		assertEquals("验证码错误", s.renewPassword("13900000007", id, yzm, "q"));
		// A fresh, valid code for a phone that was never registered still gets the not-registered
		// answer from renewPassword.
		m = s.getMobileYzm("13900000005", "dev");
		assertEquals("该手机号未注册",
				s.renewPassword("13900000005", (String) m.get("id"), (String) m.get("yzm"), "q"));
		assertTrue(s.login("13900000007", "p").containsKey("token"));
	}

	@Test
	public void findPasswordSetsTheNewOneAndLogsIn() throws Exception {
		Activity find = fromLogin(R.id.btnPwd);
		assertTrue(find instanceof FindPwdActivity);
		type(find, R.id.findpw_et_sjh, "13800000002");
		String yzm = code(find, R.id.findpw_btn_yzm);
		type(find, R.id.findpw_et_xmm, "newpw");
		// A wrong code is tried first so the server's refusal is seen before the real code
		// succeeds.
		type(find, R.id.findpw_et_yzm, "1234567");
		click(find, R.id.btn_findpassword);
		TestSupport.waitFor(toastIs("验证码错误"));
		type(find, R.id.findpw_et_yzm, yzm);
		click(find, R.id.btn_findpassword);
		assertMainOpened(find);
		assertEquals("newpw", gkzy.getSharePswLogin());
	}
}

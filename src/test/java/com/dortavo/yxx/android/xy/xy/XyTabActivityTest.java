package com.dortavo.yxx.android.xy.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.dortavo.TestSupport;
import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.xy.fx.FenxiActivity;
import com.dortavo.znpc.userParam.shared.Constants;
import com.dortavo.znpc.userParam.shared.model.TTeacher;

import eb.android.user.Login;
import eb.client.ClientLoginUser;
import eb.user.LoginUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 学业 of a teacher: head teacher js2001 teaches 理科数学 in both classes, js2002 语文 and 英语. */
@RunWith(RobolectricTestRunner.class)
public class XyTabActivityTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
		ClientLoginUser.user = null;
	}

	/** XyTabActivity as myapp-xy opens it for a teacher. */
	private static Activity xy() {
		return TestSupport.open(new Intent(TestSupport.app(), XyTabActivity.class));
	}

	@Test
	public void headTeacherAndTeacherOpenTheirSubjectsAndClasses() throws Exception {
		XueyeActivityTest.login("js2001", "222222");
		Activity a = xy();
		a.findViewById(R.id.btn_bzr_fx_rkjs).performClick();
		Activity fx = TestSupport.next(a);
		assertTrue(fx instanceof FenxiActivity);
		String t = ((TextView) fx.findViewById(R.id.tv_plain)).getText().toString();
		assertTrue(t, t.contains("vrkkmList: [理科数学(02)]") && t.contains("vrkkmbjList: [高三(1)班(02), 高三(2)班(02)]"));
		// a teacher who is no head teacher (none among the login users): signed in as Login.initLoginUser does
		LoginUser lu = new LoginUser();
		lu.setUserid("js2002");
		lu.setUty(Constants.UTY_JS);
		lu.setUserObject(new TTeacher());
		Login.initLoginUser(lu);
		a = xy();
		a.findViewById(R.id.btn_bzr_fx_rkjs).performClick();
		Activity zz = TestSupport.next(a);
		assertTrue(zz instanceof JsZhuizongActivity);
		t = ((TextView) zz.findViewById(R.id.tv_plain)).getText().toString();
		assertTrue(t, t.contains("vrkkmList: [语文(01), 英语(03)]") && t.contains("vrkkmbjList: [高三(1)班(01), 高三(2)班(03)]"));
	}

	@Test
	public void offlineSaysSoAndOpensNothing() throws Exception {
		XueyeActivityTest.login("js2001", "222222");
		Activity a = xy();
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		a.findViewById(R.id.btn_bzr_fx_rkjs).performClick();
		assertEquals("您的网络不给力，请检查后再试！", TestSupport.toast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}

/*
 * Tests the profile edit screen, UserInfoActivity, reached from the profile tab's edit button, its
 * score field, and the home page bridge. It covers the region wheels, the field checks, the limit
 * of three saves, and where back and save lead. profileTab, text, waitText and service come from
 * WdFragmentTest, and saved reads the session user's record back from the server to confirm what a
 * save sent. The last test builds BjWdDialog on a plain activity to check its view fields, its
 * listeners and the window dimming.
 */
package com.dortavo.gkzy.main;

import static com.dortavo.TestSupport.toastIs;
import static com.dortavo.gkzy.login.LoginGkzyTest.*;
import static com.dortavo.gkzy.main.WdFragmentTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortavo.TestSupport;
import com.dortavo.gkzy.R;
import com.dortavo.gkzy.city.WheelView;
import com.dortavo.gkzy.utils.BjWdDialog;
import com.dortavo.gkzy.utils.SegmentView;
import com.dortavo.gkzy.utils.URLUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;


/** Edit profile from its three openers, its rules, and the BjWdDialog popup. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
	private GkzyApplication gkzy;

	@Before
	public void setUp() {
		TestSupport.startServer();
		gkzy = (GkzyApplication) TestSupport.app();
	}

	/** The session user's hk, fs, kskl and qspm on the server. */
	private static String saved() {
		// The fields are joined in the fixed order hk, fs, kskl, qspm so one string compares a
		// whole save.
		Map<String, Object> m = service().getUserInfo();
		return m.get("hk") + " " + m.get("fs") + " " + m.get("kskl") + " " + m.get("qspm");
	}

	@Test
	public void editFromTheProfileTabSavesWheelsScoreRankAndCategory() {
		Activity main = profileTab("13800000002", "abcdef");
		click(main, R.id.btn_bj);
		Activity edit = TestSupport.next(main);
		assertTrue(TestSupport.texts(edit).contains("填写考生信息"));
		click(edit, R.id.btn_hj);
		PopupWindow city = shadowOf(gkzy).getLatestPopupWindow();
		assertTrue(city.isShowing());
		((WheelView) city.getContentView().findViewById(R.id.id_province)).setCurrentItem(18);
		((WheelView) city.getContentView().findViewById(R.id.id_city)).setCurrentItem(2);
		assertEquals("广东省 深圳市", text(edit, R.id.btn_hj));
		type(edit, R.id.text_fs, "600");
		type(edit, R.id.text_pw, "1200");
		((ViewGroup) edit.findViewById(R.id.segment_km)).getChildAt(1).performClick();
		click(edit, R.id.btn_save_pop);
		TestSupport.waitFor(toastIs("设置信息成功"));
		assertTrue(edit.isFinishing());
		// A save from the profile tab raises the save count from 0 to 1 and stores "bj" as the url
		// to load.
		assertEquals(1, gkzy.getShareNum());
		assertEquals("bj", gkzy.getIsLoadUrl());
		assertEquals("440000-440300 600 200 1200", saved());
	}

	@Test
	public void wheelsOpenAtTheSavedProvinceAndCity() {
		Activity main = profileTab("13800000001", "123456");
		// The record is changed directly on the server, and switching tabs away and back makes the
		// profile tab reload, so waitText sees the new region.
		service().saveUserInfo("330000-330300", "612", "200", "3500");
		click(main, R.id.ccit_indicator_one);
		click(main, R.id.ccit_indicator_four);
		waitText(main, R.id.tv_hj, "浙江省 温州市");
		click(main, R.id.btn_bj);
		Activity edit = TestSupport.next(main);
		click(edit, R.id.btn_hj);
		View city = shadowOf(gkzy).getLatestPopupWindow().getContentView();
		// The wheels open at the saved region (province item 10, city item 2), and choosing city
		// item 1 saves 330000-330200.
		assertEquals(10, ((WheelView) city.findViewById(R.id.id_province)).getCurrentItem());
		assertEquals(2, ((WheelView) city.findViewById(R.id.id_city)).getCurrentItem());
		((WheelView) city.findViewById(R.id.id_city)).setCurrentItem(1);
		assertEquals("浙江省 宁波市", text(edit, R.id.btn_hj));
		click(edit, R.id.btn_save_pop);
		TestSupport.waitFor(toastIs("设置信息成功"));
		assertEquals("330000-330200", service().getUserInfo().get("hk"));
	}

	@Test
	public void checksInOrderAndTheThreeSavesLimit() {
		Activity main = profileTab("13800000001", "123456");
		click(main, R.id.btn_bj);
		Activity edit = TestSupport.next(main);
		assertEquals("广东省 广州市", text(edit, R.id.btn_hj));
		assertTrue(((ViewGroup) edit.findViewById(R.id.segment_km)).getChildAt(1).isSelected());
		// A lone space counts as no score; the score is checked before the rank.
		type(edit, R.id.text_fs, " ");
		type(edit, R.id.text_pw, "");
		click(edit, R.id.btn_save_pop);
		assertEquals("请输入分数", TestSupport.toast());
		type(edit, R.id.text_fs, "640");
		click(edit, R.id.btn_save_pop);
		assertEquals("请输入排位", TestSupport.toast());

		// Setting the count to 2 lets one more save through and brings it to 3, so the next
		// attempt is refused locally, with no progress dialog, and the server keeps fs 640.
		gkzy.putShareNum(2);
		type(edit, R.id.text_pw, "800");
		click(edit, R.id.btn_save_pop);
		TestSupport.waitFor(toastIs("设置信息成功"));
		assertEquals(3, gkzy.getShareNum());
		assertEquals("440000-440100", service().getUserInfo().get("hk"));

		click(main, R.id.btn_bj);
		edit = TestSupport.next(main);
		type(edit, R.id.text_fs, "700");
		click(edit, R.id.btn_save_pop);
		assertEquals("您已经修改超过3次了", TestSupport.toast());
		assertTrue(!TestSupport.dialog().contains("正在处理"));
		assertEquals("640", service().getUserInfo().get("fs"));
	}

	@Test
	public void backAndSaveFollowTheUrlRule() {
		Activity main = profileTab("13800000002", "abcdef");
		click(main, R.id.tv_fs);
		Activity edit = TestSupport.next(main);
		// Opened from tv_fs, the screen carries no url, so back simply finishes it.
		assertEquals(null, edit.getIntent().getStringExtra("url"));
		assertTrue(((ViewGroup) edit.findViewById(R.id.segment_km)).getChildAt(0).isSelected());
		click(edit, R.id.ib_top_back);
		assertTrue(edit.isFinishing());

		click(main, R.id.ccit_indicator_one);
		WebView w = MainActivityTest.web((MainActivity) main, HomeFragment.class);
		shadowOf(w).getWebViewClient().onPageStarted(w, URLUtils.HOMEURL, null);
		((HomeFragment) shadowOf(w).getJavascriptInterface("JavaScriptInterface")).goToUserInfo("http://page/x");
		edit = TestSupport.next(main);
		click(edit, R.id.ib_top_back);
		Intent back = shadowOf(edit).getNextStartedActivity();
		assertEquals(URLUtils.HOMEURL, back.getStringExtra("url"));
		assertTrue(!edit.isFinishing());
		type(edit, R.id.text_pw, "50");
		click(edit, R.id.btn_save_pop);
		TestSupport.waitFor(toastIs("设置信息成功"));
		Intent saved = shadowOf(edit).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), saved.getComponent().getClassName());
		assertEquals("", saved.getStringExtra("url"));
		assertEquals("http://page/x", gkzy.getIsLoadUrl());
		assertEquals("440000-440100 0 100 50", saved());
	}

	@Test
	public void bjWdDialogBindsItsViewsAndDimsTheWindowUntilDismissed() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		final int[] clicked = { -1, -1 };
		BjWdDialog dlg = new BjWdDialog(host, new View.OnClickListener() {
			public void onClick(View v) {
				clicked[0] = v.getId();
			}
		}, new SegmentView.onSegmentViewClickListener() {
			public void onSegmentViewClick(View v, int position) {
				clicked[1] = position;
			}
		});
		// Constructing the dialog already dims the host window to 0.5, and dismiss restores it to
		// 1.
		assertEquals(0.5f, host.getWindow().getAttributes().alpha, 0f);
		assertEquals("理科", ((TextView) ((ViewGroup) dlg.segmentView).getChildAt(1)).getText());
		dlg.showAtLocation(host.getWindow().getDecorView(), 0, 0, 0);
		// Clicks on the dialog's save button and segment view reach the two listeners passed to
		// the constructor.
		dlg.view.findViewById(R.id.btn_save_pop).performClick();
		((ViewGroup) dlg.segmentView).getChildAt(1).performClick();
		assertEquals(R.id.btn_save_pop, clicked[0]);
		assertEquals(1, clicked[1]);
		assertTrue(dlg.edtFs == dlg.view.findViewById(R.id.text_fs));
		dlg.dismiss();
		assertEquals(1f, host.getWindow().getAttributes().alpha, 0f);
	}
}

/*
 * Drives the settings tab of the yxx main screen for a student and a teacher: which rows each can
 * see, the screens those rows open, the password form's checks, and a head picture taken with the
 * camera. settings deletes any cached head picture and logs in through MainActivityTest.main. open
 * clicks a row and returns the activity it started. The bytes in PNG are compared with the fetched
 * head picture and also written as the camera's output.
 */
package com.dortavo.yxx.android.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dortavo.TestSupport;
import com.dortavo.gkzy.main.UpdatePwdActivity;
import com.dortavo.gkzy.pay.BookingOrderActivity;
import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.login.MyLoginActivityTest;
import com.dortavo.yxx.android.main.MainActivity;
import com.dortavo.yxx.android.main.MainActivityTest;
import com.dortavo.yxx.android.main.LoginUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.Callable;

import eb.android.utils.PictureUtils;
import eb.client.ClientFactory;
import eb.client.ClientLoginUser;
import com.dortavo.jsxx.imc.service.IMCIconService;

/** The settings tab, changing the password and the head picture. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest {
	private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mOQm/AfK2IYWhIAr+9rQTwL7bcAAAAASUVORK5CYII=";
	private MainActivity main;
	private View tab;

	@Before
	public void setUp() {
		TestSupport.startServer();
		ClientLoginUser.user = null;
	}

	private void settings(String userid, String pwd) throws Exception {
		// Deleting the cached head picture first means the student test can only pass if the
		// picture is fetched again.
		new File(PictureUtils.getHeadPhotoPath(userid, TestSupport.app())).delete();
		main = MainActivityTest.main(userid, pwd);
		tab = MainActivityTest.tab(main, 2);
	}

	private Activity open(int row) {
		tab.findViewById(row).performClick();
		return TestSupport.next(main);
	}

	@Test
	public void studentSeesNameBookingAndServerPictureAndOpensEntries() throws Exception {
		settings("xs1001", "111111");
		final File head = new File(PictureUtils.getHeadPhotoPath("xs1001", main));
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The head file and its drawable appear only after a background fetch, so both are
				// waited for before the bytes are compared.
				return head.exists() && ((ImageView) tab.findViewById(R.id.iv_setting_touxiang)).getDrawable() != null;
			}
		});
		assertArrayEquals(Base64.getDecoder().decode(PNG), Files.readAllBytes(head.toPath()));
		// The icon id stored at login ends in -0; after a new picture it ends in -1.
		assertEquals("xs1001-0", main.getSharedPreferences("znpc_sp", Context.MODE_PRIVATE).getString("iconId", null));
		assertTrue(TestSupport.texts(main).contains("张小明"));
		assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_setting_fxsz).getVisibility());
		assertTrue(open(R.id.layout_setting_mrcs) instanceof DefualSettingActivity);
		assertTrue(open(R.id.layout_setting_xgyx) instanceof ModifyEmail);
		assertTrue(open(R.id.layout_setting_gyyxx) instanceof GuanyuActivity);
		assertTrue(open(R.id.layout_setting_fxsz) instanceof BookingOrderActivity);
	}

	@Test
	public void teacherHasNoBookingAndChangesPasswordAfterChecks() throws Exception {
		settings("js2001", "222222");
		// The fxsz booking row, which the student sees and opens, is hidden for a teacher.
		assertEquals(View.GONE, tab.findViewById(R.id.layout_setting_fxsz).getVisibility());
		Activity pwd = open(R.id.layout_setting_xgmm);
		assertTrue(pwd instanceof UpdatePwdActivity);
		// Each call trips one check in turn: an empty old password, an empty confirm field, a
		// mismatch, and then a wrong old password refused by the server. The last call succeeds.
		change(pwd, "", "n", "n", "请输入原密码！");
		change(pwd, "222222", "n", "", "请输入新密码或确认密码！");
		change(pwd, "222222", "n", "m", "新密码与确认密码不一致！");
		change(pwd, "bad", "n", "n", "原密码不正确，修改失败！");
		change(pwd, "222222", "n", "n", null);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return TestSupport.dialog().contains("修改密码成功，退出修改密码页面！");
			}
		});
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		MainActivityTest.finished(pwd);
		// Logging in with the new password n shows the change reached the server.
		MyLoginActivityTest.login("js2001", "n");
	}

	private static void change(Activity a, String old, String pwd, String again, String toast) {
		((EditText) a.findViewById(R.id.ed_old_pwd)).setText(old);
		((EditText) a.findViewById(R.id.ed_new_pwd)).setText(pwd);
		((EditText) a.findViewById(R.id.ed_again_new_pwd)).setText(again);
		a.findViewById(R.id.bt_change_pwd_ok).performClick();
		// A null toast marks the success case, where a dialog appears instead of a toast and the
		// caller waits for it.
		if (toast != null) {
			TestSupport.waitFor(TestSupport.toastIs(toast));
		}
	}

	@Test
	public void photoFromCameraIsSavedOnServerAndShown() throws Exception {
		settings("xs1001", "111111");
		tab.findViewById(R.id.iv_setting_touxiang).performClick();
		// Item 0 of the picture dialog starts the camera for a result, with an EXTRA_OUTPUT uri to
		// write to.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.write(new File(out.getPath()).toPath(), Base64.getDecoder().decode(PNG));
		// The test writes the picture to that uri itself and then returns RESULT_OK, as the camera
		// app would.
		shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);

		ShadowActivity.IntentForResult show = shadowOf(main).getNextStartedActivityForResult();
		// The camera result makes main start the next screen for a result, passing the same file
		// path.
		assertEquals(out.getPath(), show.intent.getStringExtra("path"));
		final Activity change = TestSupport.open(show.intent);
		change.findViewById(R.id.btn_top_ok).performClick();
		MainActivityTest.finished(change);
		Intent result = shadowOf(change).getResultIntent();
		assertEquals("xs1001-1", result.getStringExtra("iconId"));
		shadowOf(main).receiveResult(show.intent, Activity.RESULT_OK, result);
		byte[] saved = ClientFactory.createService(IMCIconService.class).getMyIcon(LoginUser.getUserid()).getImg();
		// The bytes stored on the server must match both the bitmap extra in the result and the
		// head file on disk.
		assertArrayEquals(saved, result.getByteArrayExtra("bitmap"));
		assertArrayEquals(saved, Files.readAllBytes(new File(PictureUtils.getHeadPhotoPath("xs1001", main)).toPath()));
		assertNotNull(((ImageView) tab.findViewById(R.id.iv_setting_touxiang)).getDrawable());
	}
}

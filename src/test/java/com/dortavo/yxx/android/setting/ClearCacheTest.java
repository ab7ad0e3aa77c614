/*
 * Checks, under Robolectric, that the settings tab of the yxx main screen deletes the app's
 * picture folders and its databases once the confirm dialog is accepted. It also calls
 * SettingTabFrament's two static deletion helpers directly on a private app directory. setUp
 * starts the server and clears the static login before each test.
 */
package com.dortavo.yxx.android.setting;

import static com.dortavo.gkzy.main.MainActivityTest.ok;
import static com.dortavo.gkzy.main.MainActivityTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dortavo.TestSupport;
import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import eb.android.user.Login;
import eb.android.utils.PictureUtils;
import eb.client.ClientLoginUser;

/** Clearing the cache on the yxx settings tab (its main screen hiding the gkzy-only indicator), and the deletion rules. */
@RunWith(RobolectricTestRunner.class)
public class ClearCacheTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
		// ClientLoginUser.user is static, so a user left by an earlier test would otherwise carry
		// into this one.
		ClientLoginUser.user = null;
	}

	@Test
	public void settingsTabClearsPicturesAndDatabases() throws Exception {
		Login.login("xs1001", "111111", "dev", "model", "sim", "phone", false);
		final Activity main = TestSupport.open(new Intent(TestSupport.app(), MainActivity.class).putExtra("url", ""));
		String app = PictureUtils.SAVE_PIC_PATH + "/" + PictureUtils.getApplicationName(main);
		touch(app + "/dtk/a/1.png");
		touch(app + "/photo/u.jpg");
		// The database sits under the app's dataDir, apart from the picture path, so the final
		// check covers both places.
		File db = touch(main.getApplicationInfo().dataDir + "/databases/im.db");
		assertEquals(View.GONE, main.findViewById(R.id.ccit_indicator_four).getVisibility());
		main.findViewById(R.id.ccit_indicator_three).performClick();
		// The settings tab builds its rows after the indicator click, so the row must be waited
		// for before it is clicked.
		TestSupport.waitFor(() -> main.findViewById(R.id.layout_setting_qlhh) != null);
		main.findViewById(R.id.layout_setting_qlhh).performClick();
		assertTrue(TestSupport.dialog().contains("确实要清理缓存吗?"));
		ok();
		TestSupport.waitFor(TestSupport.toastIs("清理完成"));
		assertFalse(new File(app + "/dtk").exists() || new File(app + "/photo").exists() || db.exists());
	}

	@Test
	public void recursionDeletesWholeTreesAndDirectoryDeleteOnlyDirectEntries() throws Exception {
		File root = TestSupport.app().getDir("d", Context.MODE_PRIVATE);
		File tree = new File(root, "tree"), file = touch(root + "/f.txt");
		touch(tree + "/a/b/1.png");
		new File(tree, "empty").mkdirs();
		SettingTabFrament.RecursionDeleteFile(tree);
		SettingTabFrament.RecursionDeleteFile(file);
		// A path that does not exist is passed as well; the test only needs the call to return
		// without throwing.
		SettingTabFrament.RecursionDeleteFile(new File(root, "missing"));
		assertFalse(tree.exists() || file.exists());

		File dir = new File(root, "databases");
		File a = touch(dir + "/a.db"), kept = touch(dir + "/sub/b.db");
		new File(dir, "empty").mkdirs();
		assertTrue(SettingTabFrament.deleteFilesByDirectory(dir));
		// The direct entries a.db and the empty directory are removed, while sub stays because it
		// still holds b.db, so only sub is listed.
		assertEquals("[sub]", java.util.Arrays.toString(dir.list()));
		assertTrue(kept.exists() && !a.exists());
		// A missing path, a plain file and null all return false; kept still existing afterwards
		// shows nothing was deleted.
		assertFalse(SettingTabFrament.deleteFilesByDirectory(new File(root, "missing")));
		assertFalse(SettingTabFrament.deleteFilesByDirectory(kept));
		assertFalse(SettingTabFrament.deleteFilesByDirectory(null));
		assertTrue(kept.exists());
	}
}

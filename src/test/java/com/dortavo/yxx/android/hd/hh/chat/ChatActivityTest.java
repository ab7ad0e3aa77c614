/*
 * Drives one conversation end to end: three incoming messages from js2001 (one text, then two
 * pictures written into the app's chat folder) are stored, the conversation is opened from the
 * interaction tab, its pictures are paged through, and one picture is forwarded to a contact. Each
 * screen is taken from the one before it with TestSupport.next, so the steps only work in this
 * order, and setUp starts the server and logs in as xs1001 before the test.
 */
package com.dortavo.yxx.android.hd.hh.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;

import com.dortavo.TestSupport;
import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.hd.HdTabFramentTest;
import com.dortavo.yxx.android.hd.hh.HuDongHuihuaFragment;
import com.dortavo.yxx.android.hd.tz.PushActionActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;

/** A conversation, its pictures, and forwarding one. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		HdTabFramentTest.login("xs1001", "111111");
	}

	/**
	 * Writes a fixed PNG payload under the given name and returns its absolute path, which the
	 * messages then store as their picture.
	 */
	private static String png(File dir, String name) throws Exception {
		File f = new File(dir, name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGO4YGCAFTEMLQkA2ntMAeuWKpoAAAAASUVORK5CYII="));
		out.close();
		return f.getAbsolutePath();
	}

	@Test
	public void conversationPicturesPageAndForwardToAContact() throws Exception {
		Context ctx = TestSupport.app();
		File dir = new File(ctx.getFilesDir(), "chat");
		dir.mkdirs();
		// A text message with no picture path; it is the only row whose text appears after the
		// sender's name in the chat.
		ChatUntils.addChat(ctx, "js2001", false, "js2001", "看看这两张", null, true);
		// The path of the first picture is kept because the forwarded row at the end must store
		// this same path.
		String a = png(dir, "a.png");
		ChatUntils.addChat(ctx, "js2001", false, "js2001", null, a, true);
		ChatUntils.addChat(ctx, "js2001", false, "js2001", null, png(dir, "b.png"), true);
		FragmentActivity main = HdTabFramentTest.hd();
		HdTabFramentTest.tab(main, 1).performClick();
		// The conversation row shows the last message added, which is a picture, so the wait is
		// for "[图片]" under the sender's name.
		TestSupport.waitFor(HdTabFramentTest.has(main, "王老师\n[图片]"));
		((ListView) HdTabFramentTest.fragment(main, HuDongHuihuaFragment.class).getView()).performItemClick(null, 0, 0);
		Activity chat = TestSupport.next(main);
		assertTrue(TestSupport.texts(chat).contains("王老师 | 图片 | js2001：看看这两张 | js2001：[图片] | js2001：[图片]"));

		chat.findViewById(R.id.btn_top_ok).performClick();
		Activity all = TestSupport.next(chat);
		// Only the two rows with a path are counted, so the grid title reads 2 pictures and names
		// the folder they were written to.
		assertTrue(TestSupport.texts(all).contains("聊天图片(2张) | 图片地址：" + dir.getAbsolutePath()));
		((GridView) all.findViewById(R.id.gv_all_img)).performItemClick(null, 1, 1);
		Activity show = TestSupport.next(all);
		// Clicking grid position 1 opens the viewer on the second picture, hence "2/2"; paging to
		// item 0 must update the label to "1/2".
		assertTrue(TestSupport.texts(show).contains("2/2"));
		((ViewPager) show.findViewById(R.id.vp_show_image)).setCurrentItem(0);
		assertTrue(TestSupport.texts(show).contains("1/2"));

		// The viewer's top button starts the forward screen, which loads the contacts before 张爸爸
		// is listed.
		show.findViewById(R.id.btn_top_ok).performClick();
		Activity forward = TestSupport.next(show);
		TestSupport.waitFor(HdTabFramentTest.has(forward, "张爸爸"));
		assertTrue(TestSupport.texts(forward).contains("转发"));
		((ListView) forward.findViewById(R.id.lv_lxr_friend)).performItemClick(null, 1, 1);
		Activity chat2 = TestSupport.next(forward);
		// Picking a contact finishes the forward screen and opens the chat with that contact.
		assertTrue(forward.isFinishing());
		assertTrue(TestSupport.texts(chat2).contains("张爸爸 | 图片 | xs1001：[图片]"));
		// The forwarded row, stored under friendId jz3001, holds the same file path as the
		// original picture.
		assertEquals(a, PushActionActivityTest.query("select path from chattable where friendId='jz3001'"));
	}
}

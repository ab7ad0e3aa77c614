/*
 * Checks IM rules without a server. IM_Qun keeps online members ahead of offline ones as their
 * status changes. The NrSysQunMem body format survives a write and parse round trip, separator
 * characters included. DefaultAppProvider turns push bodies into dialogs, and IMMsg decodes a
 * notification's JSON. Each test builds its own objects, so they share no state; only the provider
 * test needs an activity to host its dialogs.
 */
package com.dortavo.jsxx.imc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dortavo.TestSupport;
import com.dortavo.jsxx.imc.android.IMMsg;
import com.dortavo.jsxx.imc.bean.IM_Qun;
import com.dortavo.jsxx.imc.bean.IM_Qun_Member;
import com.dortavo.jsxx.imc.msg.MsgParse;
import com.dortavo.jsxx.imc.msg.NrSysQunMem;
import com.dortavo.jsxx.imc.service.DefaultAppProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** The IM rules: group member order, the message body format, the provider's notices, IM ids. */
@RunWith(RobolectricTestRunner.class)
public class ImRulesTest {

	@Test
	public void groupKeepsOnlineMembersFirst() {
		IM_Qun q = new IM_Qun();
		// Each token is an id letter followed by a status digit, so a and b start online and c
		// offline.
		for (String m : "a1 b1 c0".split(" ")) {
			IM_Qun_Member member = new IM_Qun_Member();
			member.setUserid(m.substring(0, 1));
			member.setStatus(Short.parseShort(m.substring(1)));
			q.addMember(member);
		}
		assertEquals("2/3", q.getOnlineNum() + "/" + q.getFriendNum());
		// The id matches regardless of case, so A finds a; set offline, it moves behind the online
		// b.
		assertTrue(q.setFriendOnline("A", false));
		assertEquals("bac", ids(q));
		// c coming online moves to the front, ahead of the online b.
		assertTrue(q.setFriendOnline("c", true));
		assertEquals("cba", ids(q));
		// a coming online goes first, and c going offline drops to the end, which gives abc with
		// two online.
		q.setFriendOnline("a", true);
		q.setFriendOnline("c", false);
		assertEquals("abc", ids(q));
		assertEquals(2, q.getOnlineNum());
		// An unknown id changes nothing and returns false.
		assertFalse(q.setFriendOnline("x", true));
	}

	private static String ids(IM_Qun q) {
		String s = "";
		for (IM_Qun_Member m : q.getMember()) {
			s += m.getUserid();
		}
		return s;
	}

	@Test
	public void bodyFormatReadsBackWhatItWrites() throws Exception {
		// NrSysQunMem.main prints a sample body; stdout is captured as UTF-8 and put back before
		// asserting.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		NrSysQunMem.main(new String[0]);
		System.setOut(out);
		String body = printed.toString("UTF-8").trim();
		// The type XQM, then key=value pairs split by ';', then the member list, then the text,
		// all joined by '|'.
		assertEquals("XQM|qid=qid_123;memid=用户3;ty=rm|用户1,用户2|用户3退出群。", body);
		NrSysQunMem nr = NrSysQunMem.copyFrom_2(MsgParse.parse(body).getList().get(0));
		assertEquals("qid_123 rm 用户3 用户3退出群。 " + body,
				nr.getQid() + " " + nr.getTy() + " " + nr.getMemberid() + " " + nr.getText() + " " + nr.getBody());

		// Text holding '|', ';', '=', '\' and a newline must read back unchanged, which the round
		// trip below proves.
		String odd = "a|b;c=d\\e\n第二行";
		// genForJoined gives ty add with the qid and member id as written, and a null text reads
		// back as the string null.
		MsgParse two = NrSysQunMem.genForJoined("q=1", odd, null);
		// Two messages in one body; the second is a leave notice carrying the odd text.
		two.add(NrSysQunMem.genForLeft("q1", "m2", odd).getList().get(0));
		MsgParse back = MsgParse.parse(two.getBody());
		assertEquals(two.getBody(), back.getBody());
		nr = NrSysQunMem.copyFrom_2(back.getList().get(0));
		assertEquals("q=1 add " + odd + " null", nr.getQid() + " " + nr.getTy() + " " + nr.getMemberid() + " " + nr.getText());
		assertEquals(odd, back.getList().get(1).getText());
		// copyFrom_2 returns null for a message of another type, here 21.
		assertNull(NrSysQunMem.copyFrom_2(MsgParse.parse("21|title=t|~all|x").getList().get(0)));
	}

	@Test
	public void providerShowsTheNoticeTitleOrText() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		DefaultAppProvider p = new DefaultAppProvider();
		// Type 21 shows its title in a dialog and returns no action; type BJ shows its text.
		assertNull(p.getPushAction(a, push("21|title=数学作业|~all|做练习")));
		assertTrue(TestSupport.dialog().contains("数学作业"));
		p.getPushAction(a, push("BJ|title=放假|~all|明天放假"));
		assertTrue(TestSupport.dialog().contains("明天放假"));
		// Dismissed so that the next check sees no dialog, proving that the group-leave notice
		// opens none.
		ShadowDialog.getLatestDialog().dismiss();
		p.getPushAction(a, push(NrSysQunMem.genForLeft("q1", "m2", "m2退出群。").getBody()));
		assertEquals("", TestSupport.dialog());
	}

	private static PushMsg push(String body) {
		PushMsg pm = new PushMsg();
		pm.setBody(body);
		return pm;
	}

	@Test
	public void imMessageDecodesTheNotificationExtra() throws Exception {
		IMMsg im = new IMMsg();
		// getAppUserid keeps the part of the from address before '@', so it gives q1; type 1 marks
		// a group message.
		im.decode("{\"id\":\"m5\",\"from\":\"q1@jsxx/js2001\",\"type\":1,\"body\":\"集合\"}");
		assertEquals("m5 q1 null 集合 true false", im.getId() + " " + IMMsg.getAppUserid(im.getFrom()) + " "
				+ IMMsg.getAppUserid(im.getTo()) + " " + im.getBody() + " " + im.isQunMessage() + " " + im.isSendStatusMessage());
		// Decoding again replaces the earlier fields: from is now null, type 0 is not a group
		// message, and sendStatus true marks a status message.
		im.decode("{\"type\":0,\"sendStatus\":true}");
		assertEquals("null false true js2001", im.getFrom() + " " + im.isQunMessage() + " " + im.isSendStatusMessage()
				+ " " + IMMsg.getAppUserid("js2001"));
	}
}

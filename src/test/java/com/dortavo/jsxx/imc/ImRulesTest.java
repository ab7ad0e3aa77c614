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
import com.dortavo.jsxx.imc.msg.NrObject;
import com.dortavo.jsxx.imc.msg.NrSysQunMem;
import com.dortavo.jsxx.imc.service.DefaultAppProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** The IM rules: group member order, the message body format, notices of the provider, IM ids. */
@RunWith(RobolectricTestRunner.class)
public class ImRulesTest {

	@Test
	public void groupKeepsOnlineMembersFirst() {
		IM_Qun q = new IM_Qun();
		q.addMember(member("a", 1));
		q.addMember(member("b", 1));
		q.addMember(member("c", 0));
		assertEquals("2/3", q.getOnlineNum() + "/" + q.getFriendNum());
		assertTrue(q.setFriendOnline("A", false));
		assertEquals("b a c", ids(q));
		assertTrue(q.setFriendOnline("c", true));
		assertEquals("c b a", ids(q));
		assertTrue(q.setFriendOnline("a", true));
		assertTrue(q.setFriendOnline("c", false));
		assertTrue(q.setFriendOnline("b", false));
		assertEquals("a b c", ids(q));
		assertEquals(1, q.getOnlineNum());
		assertFalse(q.setFriendOnline("x", true));
	}

	@Test
	public void bodyFormatReadsBackWhatItWrites() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			NrSysQunMem.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String body = printed.toString("UTF-8").trim();
		assertEquals("XQM|qid=qid_123;memid=用户3;ty=rm|用户1,用户2|用户3退出群。", body);
		NrSysQunMem nr = NrSysQunMem.copyFrom_2(MsgParse.parse(body).getList().get(0));
		assertEquals("qid_123 rm 用户3 用户1,用户2 用户3退出群。",
				nr.getQid() + " " + nr.getTy() + " " + nr.getMemberid() + " " + nr.getJsz() + " " + nr.getText());

		String odd = "a|b;c=d\\e\n第二行";
		MsgParse two = NrSysQunMem.genForJoined("q=1", odd, null);
		two.add(NrSysQunMem.genForLeft("q1", "m2", odd).getList().get(0));
		MsgParse back = MsgParse.parse(two.getBody());
		assertEquals(two.getBody(), back.getBody());
		NrSysQunMem joined = NrSysQunMem.copyFrom_2(back.getList().get(0));
		assertEquals("q=1 add " + odd, joined.getQid() + " " + joined.getTy() + " " + joined.getMemberid());
		assertNull(joined.getText());
		assertEquals(odd, back.getList().get(1).getText());
		assertEquals("~all", back.getList().get(1).getJsz());

		NrObject plain = new NrObject();
		plain.setId("21");
		assertNull(NrSysQunMem.copyFrom_2(plain));
		assertNull(NrSysQunMem.copyFrom_2(null));
	}

	@Test
	public void providerShowsTheNoticeTextOrTitle() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		DefaultAppProvider p = new DefaultAppProvider();
		assertNull(p.getPushAction(a, push("21|title=数学作业|~all|做练习")));
		assertTrue(TestSupport.dialog().contains("数学作业"));
		p.getPushAction(a, push("BJ|title=放假|~all|明天放假"));
		assertTrue(TestSupport.dialog().contains("明天放假"));
		org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
		p.getPushAction(a, push(NrSysQunMem.genForLeft("q1", "m2", "m2退出群。").getBody()));
		assertEquals("", TestSupport.dialog());
	}

	@Test
	public void imMessageDecodesTheNoticeExtra() throws Exception {
		IMMsg im = new IMMsg();
		im.decode("{\"id\":\"m5\",\"from\":\"q1@jsxx/js2001\",\"to\":\"xs1001@jsxx\",\"type\":1,\"body\":\"集合\"}");
		assertEquals("m5 q1 xs1001 集合", im.getId() + " " + IMMsg.getAppUserid(im.getFrom()) + " "
				+ IMMsg.getAppUserid(im.getTo()) + " " + im.getBody());
		assertTrue(im.isQunMessage());
		assertFalse(im.isSendStatusMessage());
		im.decode("{\"from\":\"xs1001@jsxx\",\"type\":0,\"sendStatus\":true}");
		assertFalse(im.isQunMessage());
		assertTrue(im.isSendStatusMessage());
		assertNull(im.getTo());
		assertEquals("js2001", IMMsg.getAppUserid("js2001"));
		assertNull(IMMsg.getAppUserid(null));
	}

	private static PushMsg push(String body) {
		PushMsg pm = new PushMsg();
		pm.setBody(body);
		return pm;
	}

	private static IM_Qun_Member member(String id, int status) {
		IM_Qun_Member m = new IM_Qun_Member();
		m.setUserid(id);
		m.setStatus((short) status);
		return m;
	}

	private static String ids(IM_Qun q) {
		StringBuilder sb = new StringBuilder();
		for (IM_Qun_Member m : q.getMember()) {
			sb.append(sb.length() > 0 ? " " : "").append(m.getUserid());
		}
		return sb.toString();
	}
}

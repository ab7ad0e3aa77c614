/*
 * Wraps the first content of a push message whose type is not a number and passes it to
 * NrSysQunMem.copyFrom for conversion.
 */
package com.dortavo.jsxx.imc.msg;

import com.dortavo.jsxx.imc.PushMsg;

/**
 * 系统通知: 内容 id 不是数字的推送消息.
 */
public class SysMsg {
	private NrObject nr;

	public static boolean isMe(PushMsg pm) {
		// A message with no content also gives TY_SYS, so content is checked first.
		return pm.getContent() != null && pm.getTy() == PushMsg.TY_SYS;
	}

	public static SysMsg init(PushMsg pm) {
		SysMsg sm = new SysMsg();
		sm.nr = pm.getContent();
		return sm;
	}

	/** 按 id 转成已知的系统通知 (XQM: NrSysQunMem); 未知的返回 null. */
	public NrSys getType() {
		return NrSysQunMem.copyFrom(nr);
	}
}

/*
 * Abstract base for named system-notification contents; it adds no fields or methods to NrObject.
 */
package com.dortavo.jsxx.imc.msg;

/**
 * 系统通知的内容. 系统通知的 id 是名字 (如 NrSysQunMem 的 "XQM"), 不是数字; 见 SysMsg.
 */
public abstract class NrSys extends NrObject {
	private static final long serialVersionUID = 1L;
}

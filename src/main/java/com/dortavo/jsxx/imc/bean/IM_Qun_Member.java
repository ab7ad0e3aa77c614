/*
 * Bean for one group member; isOnline and isOffline both read status, and any value other than 0
 * or 1 makes both false.
 */
package com.dortavo.jsxx.imc.bean;

import eb.io.Serializable;

/**
 * 群成员: 用户 id 和在线状态 (1 在线, 0 离线).
 */
public class IM_Qun_Member implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userid;
	private short status;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setStatus(short status) {
		this.status = status;
	}

	public boolean isOnline() {
		return status == 1;
	}

	public boolean isOffline() {
		return status == 0;
	}
}

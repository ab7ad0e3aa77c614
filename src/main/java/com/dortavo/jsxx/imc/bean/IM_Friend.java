/*
 * Bean for one friend with plain getters and setters; newMsgNum is marked transient, so
 * serializers that honour the keyword leave it out.
 */
package com.dortavo.jsxx.imc.bean;

import eb.io.Serializable;

/**
 * 好友: 用户 id, 名字, 电话 (多个以逗号分开) 和未读消息数 (只在客户端).
 */
public class IM_Friend implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userid;
	private String name;
	private String phone;
	private transient int newMsgNum;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getNewMsgNum() {
		return newMsgNum;
	}

	public void setNewMsgNum(int newMsgNum) {
		this.newMsgNum = newMsgNum;
	}
}

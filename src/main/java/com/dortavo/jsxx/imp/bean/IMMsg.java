/*
 * Plain serializable bean for an instant message, with getters and setters only; type is an int,
 * and the subclass in the android package reads 1 as a group chat through TYPE_QUN.
 */
package com.dortavo.jsxx.imp.bean;

import eb.io.Serializable;

/**
 * 即时消息: id, 发送者, 接收者 (userid@domain[/resource]), 类型 (0 单聊, 1 群聊, 4 推送) 和消息体.
 */
public class IMMsg implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String from;
	private String to;
	private int type;
	private String body;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}

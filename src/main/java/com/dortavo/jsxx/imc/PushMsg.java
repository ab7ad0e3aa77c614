/*
 * Holds one push message and reads its type, title and text from the MsgParse body. Each getter
 * parses the body again and uses only the first NrObject. A null or empty body gives no content,
 * and a malformed body makes MsgParse.parse throw IllegalArgumentException.
 */
package com.dortavo.jsxx.imc;

import com.dortavo.jsxx.imc.msg.MsgParse;
import com.dortavo.jsxx.imc.msg.NrObject;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;

/**
 * 推送消息. 消息体 body 是 MsgParse 的文本形式, 其第一条内容是本消息的内容: 内容 id 是消息类型 (普通推送是数字, 如
 * 21 作业; 系统通知是名字, 如 XQM), 参数 "title" 是标题, 文本是消息内容.
 */
public class PushMsg implements Serializable {
	private static final long serialVersionUID = 1L;
	/** getTy 对系统通知 (内容 id 不是数字) 和没有内容的消息的返回值. */
	public static final short TY_SYS = -1;
	private String id;
	private String body;
	private Timestamp pushTime;
	private short status;

	/** 消息体的第一条内容, 没有时为 null. */
	public NrObject getContent() {
		List<NrObject> list = MsgParse.parse(body).getList();
		return list.isEmpty() ? null : list.get(0);
	}

	public short getTy() {
		NrObject nr = getContent();
		String ty = nr != null ? nr.getId() : null;
		// Only one to four digits with an optional minus count as a number, which always fits a
		// short: "21" gives 21, while "XQM", "12345" or a missing id give TY_SYS.
		return ty != null && ty.matches("-?\\d{1,4}") ? Short.parseShort(ty) : TY_SYS;
	}

	public String getTitle() {
		NrObject nr = getContent();
		return nr != null ? nr.getParam("title") : null;
	}

	public String getNr() {
		NrObject nr = getContent();
		return nr != null ? nr.getText() : null;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public Timestamp getPushTime() {
		return pushTime;
	}

	public void setPushTime(Timestamp pushTime) {
		this.pushTime = pushTime;
	}

	public void setStatus(short status) {
		this.status = status;
	}
}

/*
 * Joins NrObject lines into one body text and splits it back. getBody puts a newline between
 * entries and parse splits on newlines, which works because NrObject escapes newlines inside its
 * own text.
 */
package com.dortavo.jsxx.imc.msg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息体: 若干条内容 (NrObject), 文本形式是每条内容的 getBody 一行, 以换行分开.
 */
public class MsgParse implements Serializable {
	private static final long serialVersionUID = 1L;
	private final List<NrObject> list = new ArrayList<NrObject>();

	public void add(NrObject nr) {
		list.add(nr);
	}

	public List<NrObject> getList() {
		return list;
	}

	public String getBody() {
		StringBuilder sb = new StringBuilder();
		for (NrObject nr : list) {
			if (sb.length() > 0) {
				sb.append('\n');
			}
			sb.append(nr.getBody());
		}
		return sb.toString();
	}

	/**
	 * 读回 getBody 写出的消息体; null 或空串没有内容.
	 * 
	 * @throws IllegalArgumentException
	 *             格式不对
	 */
	public static MsgParse parse(String body) {
		MsgParse p = new MsgParse();
		if (body != null && !body.isEmpty()) {
			// Limit -1 keeps trailing empty lines, so each reaches NrObject.parse, which rejects
			// an empty line as malformed.
			for (String line : body.split("\n", -1)) {
				p.add(NrObject.parse(line));
			}
		}
		return p;
	}
}

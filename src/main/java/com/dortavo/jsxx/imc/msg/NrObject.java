/*
 * One content line of a message: a type id, ordered named parameters, a recipient string and a
 * text. getBody writes them in an escaped one-line form and parse reads it back. escape puts a
 * backslash before each separator and backslash and writes null as \0, so Reader can stop at the
 * first unescaped separator, and parse checks that each part ends with the separator its position
 * expects. Parameter order survives the round trip because params is a LinkedHashMap.
 */
package com.dortavo.jsxx.imc.msg;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一条消息内容: id (消息类型), 参数, 接收者 jsz 和文本.
 * <p>
 * 文本形式 (getBody, parse) 占一行: {@code id|名=值;名=值|接收者|文本}. 各部分中的 \ | ; = 写成 \\ \| \; \=,
 * 换行和回车写成 \n \r, null 写成 \0 (整个部分只有这两个字符), 所以文本形式里没有换行, 每个分隔符都是唯一的.
 * 例: {@code XQM|qid=qid_123;ty=rm;memid=用户3|用户1,用户2|用户3退出群。}
 */
public class NrObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private Map<String, String> params = new LinkedHashMap<String, String>();
	private String jsz;
	private String text;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParam(String name) {
		return params.get(name);
	}

	/** 设置参数 name, 已有时替换其值. */
	public void addParam(String name, String value) {
		params.put(name, value);
	}

	/** 接收者, 如 "用户1,用户2" 或 "~all". */
	public void setJsz(String jsz) {
		this.jsz = jsz;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/** 把 id, 参数, 接收者和文本复制到 o (参数表复制一份). */
	public void copyTo(NrObject o) {
		o.id = id;
		// Copying the map keeps later addParam calls on either object from changing the other.
		o.params = new LinkedHashMap<String, String>(params);
		o.jsz = jsz;
		o.text = text;
	}

	public String getBody() {
		StringBuilder sb = new StringBuilder();
		// Parts come in the order id, params, jsz, text; an empty params map leaves two '|' side
		// by side, which parse detects with peek.
		escape(sb, id).append('|');
		boolean first = true;
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (!first) {
				sb.append(';');
			}
			escape(escape(sb, e.getKey()).append('='), e.getValue());
			first = false;
		}
		escape(sb.append('|'), jsz).append('|');
		return escape(sb, text).toString();
	}

	private static StringBuilder escape(StringBuilder sb, String s) {
		if (s == null) {
			// \0 stands for null, while an empty string writes nothing, so null and empty stay
			// distinct.
			return sb.append("\\0");
		}
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\n') {
				sb.append("\\n");
			} else if (c == '\r') {
				sb.append("\\r");
			} else {
				if (c == '\\' || c == '|' || c == ';' || c == '=') {
					sb.append('\\');
				}
				sb.append(c);
			}
		}
		return sb;
	}

	/**
	 * 读回 getBody 写出的一行.
	 * 
	 * @throws IllegalArgumentException
	 *             格式不对
	 */
	public static NrObject parse(String body) {
		Reader r = new Reader(body);
		NrObject nr = new NrObject();
		nr.id = r.read('|');
		// Without parameters the second '|' is skipped; otherwise name=value pairs are read until
		// one ends with '|' instead of ';'. "21|title=Hi|u1|text" gives id 21, the single
		// parameter title, jsz u1 and text "text".
		if (r.peek() == '|') {
			r.pos++;
		} else {
			do {
				String name = r.read('=');
				nr.params.put(name, r.read(';', '|'));
			} while (r.stop == ';');
		}
		nr.jsz = r.read('|');
		// The text must run to the end of the line; an unescaped separator inside it fails.
		nr.text = r.read(Reader.END);
		return nr;
	}

	/** 逐个读出由未转义的分隔符 (| ; =) 或结尾结束的部分. */
	private static class Reader {
		static final char END = 0;
		final String s;
		int pos;
		/**
		 * Separator that ended the last read, or END at the end of the string; parse's loop tests
		 * it.
		 */
		char stop;

		Reader(String s) {
			this.s = s;
		}

		char peek() {
			return pos < s.length() ? s.charAt(pos) : END;
		}

		/** 读一部分, 它必须由 expected 之一结束; 返回还原的部分, pos 停在分隔符之后. */
		String read(char... expected) {
			StringBuilder sb = new StringBuilder();
			boolean isNull = false;
			int start = pos;
			stop = END;
			while (pos < s.length()) {
				char c = s.charAt(pos++);
				// Any unescaped separator ends the part, even one not expected here; the check
				// below then rejects it.
				if (c == '|' || c == ';' || c == '=') {
					stop = c;
					break;
				}
				if (c == '\\') {
					if (pos >= s.length()) {
						throw error();
					}
					c = s.charAt(pos++);
					if (c == 'n') {
						c = '\n';
					} else if (c == 'r') {
						c = '\r';
					} else if (c == '0') {
						// The \0 marker adds no character; the length check below makes sure the
						// part held only those two characters.
						isNull = true;
						continue;
					} else if (c != '\\' && c != '|' && c != ';' && c != '=') {
						throw error();
					}
				}
				sb.append(c);
			}
			boolean ok = false;
			for (char e : expected) {
				ok |= e == stop;
			}
			// Characters used by this part, not counting its separator: "\0|" gives 3 - 1 = 2.
			int len = pos - start - (stop == END ? 0 : 1);
			if (!ok || (isNull && len != 2)) {
				throw error();
			}
			return isNull ? null : sb.toString();
		}

		IllegalArgumentException error() {
			// pos is just past the character where reading stopped.
			return new IllegalArgumentException("消息格式错误(第" + pos + "个字符): " + s);
		}
	}
}

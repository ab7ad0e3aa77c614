/*
 * Extends the base IM message with JSON decoding of the msg extra and the sendStatus flag. decode
 * fills the inherited fields from the object: absent strings become null, an absent type 0, and an
 * absent sendStatus false. Malformed JSON throws JSONException before any field is set.
 */
package com.dortavo.jsxx.imc.android;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An IM message as a notification carries it in its "msg" extra: a JSON object with "id", "from",
 * "to", "type" (0 single chat, 1 group chat, 4 homework push), "body" and "sendStatus" (true when
 * it reports a message the current user sent). IM user ids have the form userid@domain[/resource].
 */
public class IMMsg extends com.dortavo.jsxx.imp.bean.IMMsg {
	private static final long serialVersionUID = 1L;
	public static final int TYPE_QUN = 1;

	private boolean sendStatus;

	public void decode(String str) throws JSONException {
		JSONObject o = new JSONObject(str);
		setId(o.optString("id", null));
		setFrom(o.optString("from", null));
		setTo(o.optString("to", null));
		setType(o.optInt("type"));
		setBody(o.optString("body", null));
		sendStatus = o.optBoolean("sendStatus");
	}

	/** The app user id in an IM user id: the part before '@', or null for null. */
	public static String getAppUserid(String imUserid) {
		if (imUserid == null) {
			return null;
		}
		int at = imUserid.indexOf('@');
		// Without an '@' the whole id is returned; "u42@host/phone" gives "u42".
		return at < 0 ? imUserid : imUserid.substring(0, at);
	}

	public boolean isQunMessage() {
		return getType() == TYPE_QUN;
	}

	public boolean isSendStatusMessage() {
		return sendStatus;
	}
}

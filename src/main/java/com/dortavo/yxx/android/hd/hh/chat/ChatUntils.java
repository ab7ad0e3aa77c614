/*
 * Writes chat messages into the local chat table for the logged-in user. msgAddChattable works out
 * from an IM message which conversation it belongs to and who sent it, then hands the values to
 * addChat. addChat builds one row and inserts it through a short-lived DBHelper.
 */
package com.dortavo.yxx.android.hd.hh.chat;

import android.content.ContentValues;
import android.content.Context;

import com.dortavo.jsxx.imc.android.IMMsg;
import com.dortavo.jsxx.imc.bean.IM_Friend;
import com.dortavo.jsxx.imc.bean.IM_Qun;
import com.dortavo.yxx.android.db.DBHelper;
import com.dortavo.yxx.android.db.DBOtherBaseHelper;
import com.dortavo.yxx.android.db.DBOtherBaseHelper.ChatColumns;
import com.dortavo.yxx.android.hd.tz.HuDongTongZhiFragment;
import com.dortavo.yxx.android.main.LoginUser;

import eb.client.ParamProviderFactory;

/**
 * Stores chat messages of the logged-in user in the local chat table. friendId is the other party
 * of a single chat or the group id, isGR 1 marks a group chat.
 */
public class ChatUntils {

	/**
	 * Stores im in the conversation with the group qun or the friend f; without them the other
	 * party is taken from the message. A group message comes from qid@domain/sender.
	 */
	public static void msgAddChattable(IMMsg im, Context context, IM_Qun qun, IM_Friend f, boolean isReceive) {
		String me = LoginUser.getUserid();
		// A send-status message is counted as the user's own; any other message takes the app user
		// id of its sender.
		String from = im.isSendStatusMessage() ? me : IMMsg.getAppUserid(im.getFrom());
		// Without a group or friend, the other party is the recipient when the user sent the
		// message, else the sender. So a message from friend u7 and the user's own reply to u7
		// both land under u7.
		String friendId = qun != null ? qun.getQid() : f != null ? f.getUserid()
				: from.equals(me) ? IMMsg.getAppUserid(im.getTo()) : from;
		// In a group message the sender is the resource after the slash: g1@domain/u7 gives u7.
		String senderId = im.isSendStatusMessage() ? me
				: im.isQunMessage() ? HuDongTongZhiFragment.getUserIDFrom(im.getFrom()) : from;
		// The path is always null here, so messages stored this way are text rows.
		addChat(context, friendId, im.isQunMessage(), senderId, im.getBody(), null, isReceive);
	}

	/** Stores one message; path is a picture's local file, or null. */
	public static void addChat(Context context, String friendId, boolean isGR, String senderId,
			String content, String path, boolean isReceive) {
		ContentValues values = new ContentValues();
		values.put(ChatColumns.SENDER_ID, senderId);
		values.put(ChatColumns.CONTENT, content);
		// The chat time is stored as the current time in milliseconds, written as a string.
		values.put(ChatColumns.CHATTIME, String.valueOf(System.currentTimeMillis()));
		values.put(ChatColumns.USER_ID, LoginUser.getUserid());
		// Each row also records the app URL from the parameter provider.
		values.put(ChatColumns.APP_ID, ParamProviderFactory.getParamProvider().getAppURL());
		values.put(ChatColumns.FRIEND_ID, friendId);
		values.put(ChatColumns.PATH, path);
		values.put(ChatColumns.IS_GR, isGR ? 1 : 0);
		values.put(ChatColumns.IS_RECEIVE_MSG, isReceive ? 1 : 0);
		DBHelper helper = new DBHelper(context);
		try {
			helper.insert(values, DBOtherBaseHelper.TABLE_NAME_CHAT);
		} finally {
			helper.close();
		}
	}
}

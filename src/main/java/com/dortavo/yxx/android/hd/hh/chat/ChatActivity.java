/*
 * Shows one conversation of the logged-in user. onCreate reads the friend or group from the extras
 * and settles friendId. onResume rebuilds the rows and the picture list from the local chat table
 * each time the screen comes to the front, clears that conversation's unread count in the cache,
 * and marks the chat as current in IMManager until onPause. The screen registers itself with
 * ZnpcApplication while it exists.
 */
package com.dortavo.yxx.android.hd.hh.chat;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dortavo.jsxx.imc.android.IMManager;
import com.dortavo.jsxx.imc.bean.IM_Friend;
import com.dortavo.jsxx.imc.bean.IM_Qun;
import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.application.ZnpcApplication;
import com.dortavo.yxx.android.cache.IMFriendCache;
import com.dortavo.yxx.android.cache.IMQunAndDiscusCache;
import com.dortavo.yxx.android.db.DBHelper;
import com.dortavo.yxx.android.main.LoginUser;

import eb.android.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation of the logged-in user with the friend ("friend" extra) or the group ("im_Qun"
 * extra, "huihuatype" 1) from the local chat table, oldest first. The title bar's button opens
 * ChatAllImg with the conversation's pictures.
 */
public class ChatActivity extends Activity {
	private IM_Friend friend;
	private IM_Qun qun;
	private String friendId;
	private ListView lvChat;
	/**
	 * The local paths of the conversation's pictures, oldest first, rebuilt on each resume and
	 * handed to ChatAllImg.
	 */
	private final ArrayList<String> pictures = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_activity);
		ZnpcApplication.setChatActivity(this);
		Intent it = getIntent();
		friend = (IM_Friend) it.getSerializableExtra("friend");
		qun = (IM_Qun) it.getSerializableExtra("im_Qun");
		// A group wins over a friend, and the plain friendId extra is used only when neither
		// object arrived. For example, a row opened from the conversations list for a group
		// missing from the cache carries only that extra.
		friendId = qun != null ? qun.getQid() : friend != null ? friend.getUserid() : it.getStringExtra("friendId");
		((TextView) findViewById(R.id.tv_top_title)).setText(qun != null ? qun.getMc()
				: friend != null ? friend.getName() : friendId);
		lvChat = (ListView) findViewById(R.id.lv_chat);
		findViewById(R.id.ib_top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button btnImg = (Button) findViewById(R.id.btn_top_ok);
		btnImg.setText("图片");
		btnImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no picture rows there is nothing to show, so a toast is given instead of
				// opening ChatAllImg.
				if (pictures.isEmpty()) {
					DialogUtils.showShortToast(ChatActivity.this, "没有聊天图片");
					return;
				}
				Intent intent = new Intent(ChatActivity.this, ChatAllImg.class);
				intent.putStringArrayListExtra("listContent", pictures);
				intent.putExtra("friend", friend);
				intent.putExtra("im_Qun", qun);
				intent.putExtra("huihuatype", qun != null ? 1 : 0);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set while the chat is in front and reset in onPause.
		IMManager.curChatUser = friendId;
		// Rows are rebuilt on every resume, so messages stored while another screen was in front
		// appear when the user comes back.
		pictures.clear();
		List<String> rows = new ArrayList<String>();
		if (friendId != null) {
			IM_Qun cachedQun = IMQunAndDiscusCache.cache.getQun(friendId);
			IM_Friend cachedFriend = IMFriendCache.cache.getFriend(friendId);
			// The unread count is cleared only in the cache that matches the kind of chat opened,
			// and only when the cache has the entry.
			if (qun != null && cachedQun != null) {
				cachedQun.clearNewmsgNum();
			} else if (qun == null && cachedFriend != null) {
				cachedFriend.setNewMsgNum(0);
			}
			DBHelper helper = new DBHelper(this);
			// isGR is bound as "1" only when a group object was passed, so without one the query
			// reads the single-chat rows for this id.
			Cursor c = helper.rawQuery("select senderId, content, path from chattable where userId=? and friendId=?"
					+ " and isGR=? order by id", new String[] { LoginUser.getUserid(), friendId, qun != null ? "1" : "0" });
			while (c.moveToNext()) {
				// A null path means a text message; otherwise the row gets the picture label and
				// the path joins pictures, in the same order as the rows.
				if (c.isNull(2)) {
					rows.add(c.getString(0) + "：" + c.getString(1));
				} else {
					pictures.add(c.getString(2));
					rows.add(c.getString(0) + "：[图片]");
				}
			}
			c.close();
			helper.close();
		}
		lvChat.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	@Override
	protected void onPause() {
		IMManager.curChatUser = null;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Clears the reference only if it still points here, so a newer chat screen that
		// registered itself later is not cleared by this one's destruction.
		if (ZnpcApplication.getChatActivity() == this) {
			ZnpcApplication.setChatActivity(null);
		}
		super.onDestroy();
	}
}

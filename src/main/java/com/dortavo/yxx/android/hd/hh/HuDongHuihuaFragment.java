/*
 * Lists the user's conversations from the local chat table, one row per friend or group. First it
 * makes sure the friend and group caches are loaded, so rows can show names and unread counts.
 * Then show reads the table and builds two lists in step: the label for each row, and the Intent
 * that opens ChatActivity for that row. A tap starts the Intent at the tapped position.
 */
package com.dortavo.yxx.android.hd.hh;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dortavo.jsxx.imc.android.ReceiveFragment;
import com.dortavo.jsxx.imc.bean.IM_Friend;
import com.dortavo.jsxx.imc.bean.IM_Qun;
import com.dortavo.yxx.android.cache.IMFriendCache;
import com.dortavo.yxx.android.cache.IMQunAndDiscusCache;
import com.dortavo.yxx.android.db.DBHelper;
import com.dortavo.yxx.android.hd.hh.chat.ChatActivity;
import com.dortavo.yxx.android.main.LoginUser;

import eb.android.ProgressExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversations tab: one row per friend or group the logged-in user has chatted with in the
 * local chat table, the latest first, with its last message. A tap opens the chat.
 */
public class HuDongHuihuaFragment extends ReceiveFragment {
	/**
	 * Kept index for index with the adapter's labels, so a click's position selects the matching
	 * chat; show rebuilds both together.
	 */
	private final List<Intent> chats = new ArrayList<Intent>();

	/**
	 * The position argument is only stored in the fragment's arguments.
	 */
	public static HuDongHuihuaFragment newInstance(int position) {
		HuDongHuihuaFragment fragment = new HuDongHuihuaFragment();
		Bundle b = new Bundle();
		b.putInt("position", position);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		lv = new ListView(getActivity());
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(chats.get(position));
			}
		});
		return lv;
	}

	@Override
	protected void load() {
		new ProgressExecutor<Void>(null) {
			@Override
			public Void execute() throws Exception {
				// Each cache is loaded only while it is empty, so it is not fetched again on every
				// load.
				if (IMFriendCache.cache.keys().isEmpty()) {
					IMFriendCache.cache.refresh();
				}
				if (IMQunAndDiscusCache.cache.keys().isEmpty()) {
					IMQunAndDiscusCache.cache.refresh();
				}
				return null;
			}

			@Override
			public void doResult(Void t) {
				show();
			}

			// A failed load still shows the list. Rows whose friend or group is missing from the
			// cache then show the raw id and no unread count.
			@Override
			public void doException(Exception ex) {
				show();
			}
		}.start();
	}

	private void show() {
		// The fragment may already be detached when the load finishes; without an activity there
		// is nothing to build the list for.
		if (getActivity() == null) {
			return;
		}
		chats.clear();
		List<String> labels = new ArrayList<String>();
		DBHelper helper = new DBHelper(getActivity());
		// The grouping uses both friendId and isGR, so a friend and a group with the same id stay
		// separate rows. SQLite takes the bare columns content and path from the row holding
		// max(id), so each row shows its latest message, and ordering by max(id) descending puts
		// the most recent conversation first.
		Cursor c = helper.rawQuery("select friendId, isGR, content, path, max(id) from chattable where userId=?"
				+ " group by friendId, isGR order by max(id) desc", new String[] { LoginUser.getUserid() });
		while (c.moveToNext()) {
			String friendId = c.getString(0);
			Intent intent = new Intent(getActivity(), ChatActivity.class);
			String name = friendId;
			int newMsg;
			// isGR 1 marks a group. Its unread count and name come from the group cache; a group
			// missing from the cache keeps the id as its name and shows no count.
			if (c.getInt(1) == 1) {
				IM_Qun qun = IMQunAndDiscusCache.cache.getQun(friendId);
				newMsg = qun == null ? 0 : qun.getNewMsgNum();
				if (qun != null) {
					name = qun.getMc();
				}
				// Here im_Qun may be null; ChatActivity then falls back to the friendId extra set
				// below.
				intent.putExtra("im_Qun", qun);
				intent.putExtra("huihuatype", 1);
			} else {
				IM_Friend f = IMFriendCache.cache.getFriend(friendId);
				newMsg = f == null ? 0 : f.getNewMsgNum();
				if (f != null) {
					name = f.getName();
				}
				intent.putExtra("friend", f);
			}
			intent.putExtra("friendId", friendId);
			chats.add(intent);
			// For example, a friend named Wang with 3 new messages becomes "Wang (3)" above the
			// last content. A row with a path shows the picture label instead of its content, and
			// a count of 0 adds nothing.
			labels.add(name + (newMsg > 0 ? " (" + newMsg + ")" : "") + "\n"
					+ (c.isNull(3) ? c.getString(2) : "[图片]"));
		}
		c.close();
		helper.close();
		lv.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, labels));
	}
}

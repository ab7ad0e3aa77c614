/*
 * Lists the push notices stored for the logged-in user in the local msg table. The fragment reads
 * the table on the main thread each time load runs and builds a YXXPushMessage per row; the
 * notices and their labels stay index for index. A tap opens JjTongzhiActivity with the notice.
 * getUserIDFrom, shared with the chat and push code, extracts the acting user from an IM id.
 */
package com.dortavo.yxx.android.hd.tz;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dortavo.jsxx.imc.android.IMMsg;
import com.dortavo.jsxx.imc.android.ReceiveFragment;
import com.dortavo.yxx.android.db.DBHelper;
import com.dortavo.yxx.android.main.LoginUser;
import com.dortavo.yxx.im.entity.YXXPushMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The notices tab: the push notices stored for the logged-in user in the msg table, newest first,
 * unread ones (status other than 7) marked. A tap opens the notice in JjTongzhiActivity.
 */
public class HuDongTongZhiFragment extends ReceiveFragment {
	private final List<YXXPushMessage> notices = new ArrayList<YXXPushMessage>();

	public static HuDongTongZhiFragment newInstance(int position) {
		HuDongTongZhiFragment fragment = new HuDongTongZhiFragment();
		Bundle b = new Bundle();
		b.putInt("position", position);
		fragment.setArguments(b);
		return fragment;
	}

	/**
	 * The user on whose behalf a message was sent: the resource of an IM id of the form
	 * id@domain/userid (a group's or the office system's sender), else the id's app user id.
	 */
	public static String getUserIDFrom(String from) {
		// A null id counts as having no slash and is passed on to IMMsg.getAppUserid unchanged.
		int slash = from == null ? -1 : from.indexOf('/');
		// For example, g1@domain/u7 gives u7, while an id without a slash is converted by
		// IMMsg.getAppUserid.
		return slash < 0 ? IMMsg.getAppUserid(from) : from.substring(slash + 1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		lv = new ListView(getActivity());
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), JjTongzhiActivity.class);
				intent.putExtra("pm", notices.get(position));
				// Request code 0; the notice is passed whole as the "pm" extra.
				startActivityForResult(intent, 0);
			}
		});
		return lv;
	}

	@Override
	protected void load() {
		// Cleared together with the labels, so positions in notices always match the adapter's
		// rows.
		notices.clear();
		List<String> labels = new ArrayList<String>();
		DBHelper helper = new DBHelper(getActivity());
		// Notices with the same push time fall back to rowid descending, so the one inserted last
		// comes first.
		Cursor c = helper.rawQuery("select id, msgcenter, status from msg where userId=? order by pushtime desc, rowid desc",
				new String[] { LoginUser.getUserid() });
		while (c.moveToNext()) {
			YXXPushMessage pm = new YXXPushMessage();
			pm.setId(c.getString(0));
			// The msgcenter column is the notice body; the title on the label is read from it
			// through getTitle.
			pm.setBody(c.getString(1));
			notices.add(pm);
			// Only status 7 drops the unread prefix; every other status, including 0, is shown as
			// unread.
			labels.add((c.getInt(2) == 7 ? "" : "[未读] ") + pm.getTitle());
		}
		c.close();
		helper.close();
		lv.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, labels));
	}
}

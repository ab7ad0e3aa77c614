/*
 * Lists the logged-in user's friends and places a HuDongQunzuFragment child with the groups under
 * them. A tap on a friend goes through openChat, which the group list shares. A long tap splits
 * the friend's phone string and opens the call screen. The fragment's arguments are passed to the
 * child, so forward mode, marked by position 100, applies to friend and group taps alike.
 */
package com.dortavo.yxx.android.hd.lxr;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dortavo.jsxx.imc.bean.IM_Friend;
import com.dortavo.jsxx.imc.bean.IM_Qun;
import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.cache.IMCache;
import com.dortavo.yxx.android.cache.IMFriendCache;
import com.dortavo.yxx.android.hd.hh.HuDongLianXiRenCallPhone;
import com.dortavo.yxx.android.hd.hh.chat.ChatActivity;
import com.dortavo.yxx.android.hd.hh.chat.ChatUntils;
import com.dortavo.yxx.android.main.LoginUser;

import eb.android.DialogUtils;

/**
 * The contacts tab: the friends of IMFriendCache, loaded from the server once per tab, above the
 * groups of HuDongQunzuFragment. A tap opens the chat, a long tap the friend's phones. With the
 * argument position 100 (from ChatForward) a tap forwards the "path" picture to the contact.
 */
public class HuDongLianXiRenFragment extends CacheListFragment<IM_Friend> {

	/**
	 * The position argument is read back in openChat; only 100 changes behaviour.
	 */
	public static HuDongLianXiRenFragment newInstance(int position) {
		HuDongLianXiRenFragment fragment = new HuDongLianXiRenFragment();
		Bundle b = new Bundle();
		b.putInt("position", position);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.hu_dong_lian_xi_ren_fragment, container, false);
		lv = (ListView) view.findViewById(R.id.lv_lxr_friend);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openChat(HuDongLianXiRenFragment.this, items.get(position), null);
			}
		});
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Phones are one comma-separated string: "123,456" becomes two entries for
				// HuDongLianXiRenCallPhone.
				String phone = items.get(position).getPhone();
				if (phone == null || phone.length() == 0) {
					DialogUtils.showShortToast(getActivity(), "没有电话号码");
				} else {
					Intent intent = new Intent(getActivity(), HuDongLianXiRenCallPhone.class);
					intent.putExtra("phonelist", phone.split(","));
					startActivity(intent);
				}
				// Returning true consumes the long tap, so no ordinary click follows it.
				return true;
			}
		});
		// The child is added only on first creation; after a restore, the child fragment manager
		// brings back the existing child, so no second group list is stacked on top.
		if (savedInstanceState == null) {
			HuDongQunzuFragment qunzu = new HuDongQunzuFragment();
			// The child receives the same arguments, so it sees position 100 in forward mode too.
			qunzu.setArguments(getArguments());
			getChildFragmentManager().beginTransaction().replace(R.id.fl_lxr_qunzu, qunzu).commit();
		}
		return view;
	}

	@Override
	IMCache<IM_Friend> cache() {
		return IMFriendCache.cache;
	}

	@Override
	String label(IM_Friend f) {
		return f.getName();
	}

	/**
	 * Opens the chat with the friend f or the group q. In forward mode it first stores the picture
	 * in that conversation as sent by the user, and closes the forward screen.
	 */
	static void openChat(Fragment fragment, IM_Friend f, IM_Qun q) {
		Bundle args = fragment.getArguments();
		Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);
		intent.putExtra("friend", f);
		intent.putExtra("im_Qun", q);
		intent.putExtra("huihuatype", q != null ? 1 : 0);
		// getInt returns 0 when the key is missing, so without arguments or with any other
		// position the chat simply opens.
		if (args != null && args.getInt("position") == 100) {
			// The forwarded message is stored as sent by the user: its content is the "type"
			// argument and its picture the "path" argument, with isReceive false. A group gives
			// its qid and isGR true, a friend its user id.
			ChatUntils.addChat(fragment.getActivity(), q != null ? q.getQid() : f.getUserid(), q != null,
					LoginUser.getUserid(), args.getString("type"), args.getString("path"), false);
			fragment.startActivity(intent);
			// Finishing the host activity closes the forward screen, leaving the chat on top.
			fragment.getActivity().finish();
		} else {
			fragment.startActivity(intent);
		}
	}
}

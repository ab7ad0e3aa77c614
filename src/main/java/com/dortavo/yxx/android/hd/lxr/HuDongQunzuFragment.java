/*
 * Lists the groups and discussion groups from IMQunAndDiscusCache in a plain ListView. A tap hands
 * the group to HuDongLianXiRenFragment.openChat with no friend, so forwarding follows the
 * arguments this fragment got from its parent.
 */
package com.dortavo.yxx.android.hd.lxr;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dortavo.jsxx.imc.bean.IM_Qun;
import com.dortavo.yxx.android.cache.IMCache;
import com.dortavo.yxx.android.cache.IMQunAndDiscusCache;

/**
 * The groups and discussion groups of IMQunAndDiscusCache, loaded from the server once per list,
 * with their member counts. A tap opens (or, in forward mode, forwards to) the group's chat.
 */
public class HuDongQunzuFragment extends CacheListFragment<IM_Qun> {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		lv = new ListView(getActivity());
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HuDongLianXiRenFragment.openChat(HuDongQunzuFragment.this, null, items.get(position));
			}
		});
		return lv;
	}

	@Override
	IMCache<IM_Qun> cache() {
		return IMQunAndDiscusCache.cache;
	}

	@Override
	String label(IM_Qun q) {
		// For example, a group named g1 with 2 online of 5 members reads "g1 (2/5)".
		return q.getMc() + " (" + q.getOnlineNum() + "/" + q.getFriendNum() + ")";
	}
}

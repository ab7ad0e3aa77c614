package com.dortavo.yxx.android.hd.lxr;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dortavo.jsxx.imc.android.ReceiveFragment;
import com.dortavo.jsxx.imc.bean.IM_Qun;
import com.dortavo.yxx.android.cache.IMQunAndDiscusCache;

import eb.android.DialogUtils;
import eb.android.ProgressExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups and discussion groups of IMQunAndDiscusCache, loaded from the server once per list,
 * with their member counts. A tap opens (or, in forward mode, forwards to) the group's chat.
 */
public class HuDongQunzuFragment extends ReceiveFragment {
	private final List<IM_Qun> quns = new ArrayList<IM_Qun>();
	private boolean refreshed;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		lv = new ListView(getActivity());
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HuDongLianXiRenFragment.openChat(HuDongQunzuFragment.this, null, quns.get(position));
			}
		});
		return lv;
	}

	@Override
	protected void load() {
		new ProgressExecutor<Void>(null) {
			@Override
			public Void execute() throws Exception {
				if (!refreshed) {
					IMQunAndDiscusCache.cache.refresh();
					refreshed = true;
				}
				return null;
			}

			@Override
			public void doResult(Void t) {
				if (getActivity() == null) {
					return;
				}
				quns.clear();
				List<String> names = new ArrayList<String>();
				for (String id : IMQunAndDiscusCache.cache.keys()) {
					IM_Qun q = IMQunAndDiscusCache.cache.getQun(id);
					quns.add(q);
					names.add(q.getMc() + " (" + q.getOnlineNum() + "/" + q.getFriendNum() + ")");
				}
				lv.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
			}

			@Override
			public void doException(Exception ex) {
				if (getActivity() != null) {
					DialogUtils.showShortToast(getActivity(), "加载失败：" + ex.getMessage());
				}
			}
		}.start();
	}
}

/*
 * Base for the contacts lists. load refreshes the subclass's cache from the server on the first
 * load only, then lists every cached item under the label the subclass gives it. items and the
 * adapter's labels are built in step, so subclasses can look up a clicked position in items.
 */
package com.dortavo.yxx.android.hd.lxr;

import android.widget.ArrayAdapter;

import com.dortavo.jsxx.imc.android.ReceiveFragment;
import com.dortavo.yxx.android.cache.IMCache;

import eb.android.DialogUtils;
import eb.android.ProgressExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * A contacts list of one IM cache: the cache is loaded from the server the first time the tab
 * shows, then its items are listed under their labels, in items by position.
 */
abstract class CacheListFragment<T> extends ReceiveFragment {
	final List<T> items = new ArrayList<T>();
	/**
	 * Per fragment instance: set only after a refresh succeeds, so a failed refresh is tried again
	 * on the next load.
	 */
	private boolean refreshed;

	abstract IMCache<T> cache();

	abstract String label(T item);

	@Override
	protected void load() {
		new ProgressExecutor<Void>(null) {
			@Override
			public Void execute() throws Exception {
				if (!refreshed) {
					cache().refresh();
					refreshed = true;
				}
				return null;
			}

			@Override
			public void doResult(Void t) {
				if (getActivity() == null) {
					return;
				}
				items.clear();
				List<String> labels = new ArrayList<String>();
				// Walks the keys in the cache's order, which is the server's order.
				for (String id : cache().keys()) {
					T item = cache().get(id);
					// Added at the same index as its label, so items.get(position) matches the
					// clicked row.
					items.add(item);
					labels.add(label(item));
				}
				lv.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, labels));
			}

			@Override
			public void doException(Exception ex) {
				// A failure leaves the previous list in place and only shows a toast with the
				// exception message, while the fragment still has an activity.
				if (getActivity() != null) {
					DialogUtils.showShortToast(getActivity(), "加载失败：" + ex.getMessage());
				}
			}
		}.start();
	}
}

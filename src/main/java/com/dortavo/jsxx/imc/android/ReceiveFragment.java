/*
 * lazyLoad runs both from onResume and from the pager hint, so each show or resume reloads the
 * list once all three conditions hold.
 */
package com.dortavo.jsxx.imc.android;

import android.widget.ListView;

/**
 * An IM tab showing one list. Its subclass creates lv in onCreateView; load fills it whenever the
 * tab is shown or resumed. A fragment outside a pager keeps its visible hint and loads at once.
 */
public abstract class ReceiveFragment extends BaseFragment {
	protected ListView lv;

	@Override
	public void onResume() {
		super.onResume();
		lazyLoad();
	}

	@Override
	protected void lazyLoad() {
		// isResumed blocks a hint that arrives before onResume; onResume then tries again.
		if (lv != null && getUserVisibleHint() && isResumed()) {
			load();
		}
	}

	protected abstract void load();
}

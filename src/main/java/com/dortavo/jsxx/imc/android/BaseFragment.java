/*
 * Turns the pager's visible hint into isVisible and a call to onVisible or onInvisible, and
 * onVisible runs lazyLoad. Subclasses guard lazyLoad themselves, since it runs every time the tab
 * is shown, possibly before the view exists.
 */
package com.dortavo.jsxx.imc.android;

import android.support.v4.app.Fragment;

/**
 * A fragment that loads its content lazily: a pager tells it through setUserVisibleHint when it is
 * shown, which sets isVisible and calls onVisible or onInvisible.
 */
public abstract class BaseFragment extends Fragment {
	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	protected void onVisible() {
		lazyLoad();
	}

	protected void onInvisible() {
	}

	protected abstract void lazyLoad();
}

/*
 * Order matters: onCreateView must run before setData or setIndicatorCenter, which use the views
 * it makes, and setCycle must come before setData, which slices the pictures and maps pages to ads
 * by it. The wheel Runnable and the page listener share one handler: a drag removes the pending
 * step, settling reschedules it, and every reschedule first removes any pending one, so at most
 * one step is queued. Dots are made and highlighted by InitAppActivity's helpers, and pages are
 * served by InitAppAdapter.
 */
package com.dortavo.yxx.android.view.cycleviewpager;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortavo.yxx.android.login.InitAppActivity;
import com.dortavo.yxx.android.login.InitAppAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad carousel: one page per ad with a dot per ad. setData takes the ads' pictures framed by the
 * last ad's picture before them and the first ad's after them; when cycling, those two frames let
 * the pager wrap around (arriving on a frame jumps to the ad it shows), otherwise they are left
 * out. When wheeling, the pager moves on by itself every setTime milliseconds, paused while the
 * user drags it. A tap on a page calls the listener with its ad.
 */
public class CycleViewPager extends Fragment {

	public interface ImageCycleViewListener {
		void onImageClick(ADInfo info, int position, View imageView);
	}

	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	private ImageView[] indicators = new ImageView[0];
	/**
	 * Pages as the pager holds them; with cycling this includes the two frame pages at 0 and size
	 * − 1.
	 */
	private List<ImageView> pages = new ArrayList<ImageView>();
	private boolean isCycle;
	private boolean isWheel;
	private int time = 5000;
	/**
	 * Bound to the looper of the thread that creates the fragment, and wheel runs on that thread.
	 */
	private final Handler handler = new Handler();
	private final Runnable wheel = new Runnable() {
		@Override
		public void run() {
			// Each run schedules the next, so the wheel keeps going until isWheel is false, at
			// most one page is left, or removeCallbacks cancels it.
			if (isWheel && pages.size() > 1) {
				// Leaving a frame first keeps the step from wrapping wrongly. With ads A B C, the
				// pages are [C A B C A]: from page 4 it jumps to 1, then steps to 2 (B), where (4
				// + 1) % 5 would give 0.
				leaveFrame();
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size(), true);
				handler.postDelayed(this, time);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(getActivity());
		viewPager = new ViewPager(getActivity());
		// A generated id keeps this pager from sharing an id with other views, since view state is
		// saved and restored by id.
		viewPager.setId(View.generateViewId());
		root.addView(viewPager);
		indicatorLayout = new LinearLayout(getActivity());
		// 8 dp in pixels, e.g. 16 at density 2.
		int margin = (int) (8 * getResources().getDisplayMetrics().density);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
		lp.setMargins(margin, margin, margin, margin);
		root.addView(indicatorLayout, lp);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Dots follow the ad, not the page, so frame page 0 lights the last ad's dot.
				InitAppActivity.setCurDot(indicators, realIndex(position));
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// A drag cancels the pending automatic step so the page doesn't move under the
				// finger; settling to idle snaps off a frame and restarts the full interval.
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					handler.removeCallbacks(wheel);
				} else if (state == ViewPager.SCROLL_STATE_IDLE) {
					leaveFrame();
					startWheel();
				}
			}
		});
		return root;
	}

	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		// Restarts the timer at once; before onCreateView the pager is null, so nothing is
		// scheduled.
		startWheel();
	}

	public void setTime(int time) {
		this.time = time;
		// Restarts the timer too, so the new interval counts from now rather than after the
		// pending step.
		startWheel();
	}

	/**
	 * Needs onCreateView first; the cast holds because indicatorLayout was added to the
	 * FrameLayout with FrameLayout parameters.
	 */
	public void setIndicatorCenter() {
		((FrameLayout.LayoutParams) indicatorLayout.getLayoutParams()).gravity = Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL;
		indicatorLayout.requestLayout();
	}

	public void setData(List<ImageView> views, final List<ADInfo> infos,
			final ImageCycleViewListener listener) {
		// views must hold the frames at 0 and size − 1 in both modes; without cycling they are cut
		// off, so 5 pictures become 3 pages. The new ArrayList keeps later changes to views out of
		// pages.
		pages = new ArrayList<ImageView>(isCycle ? views : views.subList(1, views.size() - 1));
		for (int i = 0; i < pages.size(); i++) {
			// Computed once per page and captured, so a tap on frame page 0 reports the last ad
			// and its index.
			final int real = realIndex(i);
			pages.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onImageClick(infos.get(real), real, v);
				}
			});
		}
		indicatorLayout.removeAllViews();
		// A single ad gets no dots; n ads with n > 1 get n dots.
		indicators = InitAppActivity.addDots(indicatorLayout, infos.size() > 1 ? infos.size() : 0);
		viewPager.setAdapter(new InitAppAdapter(new ArrayList<View>(pages)));
		// With cycling, page 1 is the first ad and page 0 is its frame.
		int first = isCycle ? 1 : 0;
		viewPager.setCurrentItem(first, false);
		InitAppActivity.setCurDot(indicators, realIndex(first));
		startWheel();
	}

	/** On a frame page, moves without animation to the page of the same ad. */
	private void leaveFrame() {
		int current = viewPager.getCurrentItem();
		// With pages [C A B C A], page 0 jumps to 3 (C) and page 4 jumps to 1 (A); without
		// animation the jump isn't seen.
		if (isCycle && current == 0) {
			viewPager.setCurrentItem(pages.size() - 2, false);
		} else if (isCycle && current == pages.size() - 1) {
			viewPager.setCurrentItem(1, false);
		}
	}

	/** The ad a page shows: with cycling, page 0 is the last ad and the last page the first ad. */
	private int realIndex(int page) {
		if (!isCycle) {
			return page;
		}
		// Shifts by one for the leading frame and wraps both ends: with 3 ads, page 0 gives ((−1 %
		// 3) + 3) % 3 = 2, page 4 gives 0 and page 2 gives 1. Adding count keeps Java's negative
		// remainder in range.
		int count = pages.size() - 2;
		return ((page - 1) % count + count) % count;
	}

	private void startWheel() {
		// Removing first means repeated calls never queue two steps.
		handler.removeCallbacks(wheel);
		if (isWheel && viewPager != null) {
			handler.postDelayed(wheel, time);
		}
	}

	@Override
	public void onDestroy() {
		// Keeps the handler from running wheel after the fragment is destroyed.
		handler.removeCallbacks(wheel);
		super.onDestroy();
	}
}

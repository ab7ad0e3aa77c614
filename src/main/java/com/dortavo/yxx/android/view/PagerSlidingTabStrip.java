/*
 * Builds tab TextViews from the pager's adapter once, in setViewPager, wires each tap to
 * setCurrentItem, and listens to the pager's scrolling. The listener records the position and
 * fraction. onDraw reads those two fields to draw a 3dp line under the current tab, moved part of
 * the way toward the next tab's edges. setShouldExpand must be called before setViewPager, because
 * the tabs' layout params are chosen while they are built. A change to the adapter needs another
 * setViewPager call.
 */
package com.dortavo.yxx.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab per page title of a ViewPager's adapter; a tap selects that page, and a line under the
 * tabs follows the pager as it scrolls. With setShouldExpand(true) the tabs share the width.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	private final LinearLayout tabsContainer;
	private final Paint indicatorPaint = new Paint();
	private boolean shouldExpand;
	private int currentPosition;
	private float currentOffset;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// fillViewport lets the container stretch to the full width, which weighted tabs need when
		// they are narrower than the screen.
		setFillViewport(true);
		// A ViewGroup skips onDraw by default; clearing this flag lets the indicator be drawn.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorPaint.setColor(0xff45c01a);
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
	}

	public void setViewPager(final ViewPager pager) {
		// Clears the old tabs so a repeated call does not duplicate them.
		tabsContainer.removeAllViews();
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(pad, 0, pad, 0);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			// Weight 1 with zero width splits the strip equally; otherwise each tab is as wide as
			// its text plus 12dp on each side.
			tabsContainer.addView(tab, shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// Starts the indicator on the pager's current page before any scroll event arrives.
		currentPosition = pager.getCurrentItem();
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				currentPosition = position;
				currentOffset = positionOffset;
				invalidate();
			}
		});
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (tabsContainer.getChildCount() == 0) {
			return;
		}
		// currentPosition must be below the tab count; it comes from the same pager the tabs were
		// built from.
		View tab = tabsContainer.getChildAt(currentPosition);
		float left = tab.getLeft();
		float right = tab.getRight();
		// The last tab has no neighbour, so its offset is ignored.
		if (currentOffset > 0 && currentPosition < tabsContainer.getChildCount() - 1) {
			View next = tabsContainer.getChildAt(currentPosition + 1);
			// For example, halfway (0.5) from a tab at 0 to 100 toward one at 100 to 180 draws the
			// line from 50 to 140.
			left += currentOffset * (next.getLeft() - left);
			right += currentOffset * (next.getRight() - right);
		}
		float height = 3 * getResources().getDisplayMetrics().density;
		canvas.drawRect(left, getHeight() - height, right, getHeight(), indicatorPaint);
	}
}

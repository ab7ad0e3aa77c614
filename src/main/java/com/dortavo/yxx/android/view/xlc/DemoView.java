/*
 * Padding values are given in dp and turned into pixels for the current screen by dips; subclasses
 * read them as left, top, right, bottom and pass them to their chart.
 */
package com.dortavo.yxx.android.view.xlc;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the chart views: default paddings (left, top, right, bottom in pixels) and the chart
 * drawn by render from onDraw.
 */
public abstract class DemoView extends View {

	public DemoView(Context context) {
		super(context);
	}

	public DemoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DemoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	//折线图、柱形图的默认边距
	protected int[] getBarLnDefaultSpadding() {
		return dips(40, 60, 20, 40);
	}

	//饼图、雷达图的默认边距
	protected int[] getPieDefaultSpadding() {
		return dips(20, 65, 20, 20);
	}

	/**
	 * Truncates each product to an int, e.g. at density 1.5, 65 dp becomes 97 px (97.5 cut down);
	 * values come back in the order given.
	 */
	private int[] dips(int... dp) {
		float density = getResources().getDisplayMetrics().density;
		int[] px = new int[dp.length];
		for (int i = 0; i < dp.length; i++) {
			px[i] = (int) (dp[i] * density);
		}
		return px;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// render runs after the view's own drawing on every redraw, so each invalidate draws the
		// chart again.
		render(canvas);
	}

	public abstract void render(Canvas canvas);
}

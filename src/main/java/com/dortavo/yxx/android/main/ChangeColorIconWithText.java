/*
 * Draws a tab indicator in two passes. The untinted icon and a grey label go down first; a copy
 * tinted in the highlight colour is then laid over them, with its opacity set by setIconAlpha, so
 * values between 0 and 1 cross-fade the two looks. The constructor reads the three attributes
 * once, while onDraw recomputes the layout from the current view size on every draw.
 */
package com.dortavo.yxx.android.main;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Tab indicator: an icon with a label under it. setIconAlpha(0..1) blends both from their plain
 * look (grey label) into the highlight colour. The layout gives android:src (icon), android:text
 * (label) and optionally android:textColor (highlight colour).
 */
public class ChangeColorIconWithText extends View {
	/**
	 * The TypedArray indices follow this array: 0 is textColor, 1 is src and 2 is text.
	 */
	private static final int[] ATTRS = { android.R.attr.textColor, android.R.attr.src,
			android.R.attr.text };
	/**
	 * Highlight colour used when the layout gives no textColor.
	 */
	private int color = 0xff45c01a;
	private Drawable icon;
	private PorterDuffColorFilter filter;
	private String text = "";
	private float alpha;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect textBound = new Rect();

	public ChangeColorIconWithText(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
		color = a.getColor(0, color);
		icon = a.getDrawable(1);
		if (icon != null) {
			// mutate gives this view its own drawable state, so the alpha and colour filter set in
			// onDraw do not leak to other users of the same resource.
			icon = icon.mutate();
		}
		// SRC_IN keeps the icon's shape and replaces its colours with the highlight colour.
		filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
		if (a.getText(2) != null) {
			text = a.getText(2).toString();
		}
		a.recycle();
		textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	public void setIconAlpha(float alpha) {
		this.alpha = alpha;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		textPaint.getTextBounds(text, 0, text.length(), textBound);
		// For example, alpha 0.5 gives ceil(127.5) = 128 for the tinted pass and 255 - 128 = 127
		// for the grey label.
		int a = (int) Math.ceil(255 * alpha);
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom() - textBound.height();
		// The icon is a square with the smaller side, clamped to 0 when the label leaves no room;
		// for example, 100 by 60 content with a 14px label gives a side of 46.
		int side = Math.max(0, Math.min(w, h));
		int left = (getWidth() - side) / 2;
		int top = getPaddingTop() + (h - side) / 2;
		if (icon != null) {
			icon.setBounds(left, top, left + side, top + side);
			// The filter and alpha are reset before the first pass because the second pass of the
			// previous draw left them set on the drawable.
			icon.setColorFilter(null);
			icon.setAlpha(255);
			icon.draw(canvas);
			icon.setColorFilter(filter);
			icon.setAlpha(a);
			icon.draw(canvas);
		}
		float x = (getWidth() - textBound.width()) / 2f;
		// The text baseline sits one label height below the bottom of the icon.
		float y = top + side + textBound.height();
		textPaint.setColor(0xff555555);
		textPaint.setAlpha(255 - a);
		canvas.drawText(text, x, y, textPaint);
		textPaint.setColor(color);
		textPaint.setAlpha(a);
		canvas.drawText(text, x, y, textPaint);
	}
}

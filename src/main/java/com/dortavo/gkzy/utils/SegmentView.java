/*
 * Two-option toggle laid out horizontally as two TextViews of equal width. A click selects the
 * tapped segment, unselects the other and then tells the listener which position was tapped. Both
 * segments start unselected, so the caller must select one to show an initial choice. The
 * background colour, the text colour and the View selected state always change together.
 */
package com.dortavo.gkzy.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 两段选择器：左右两个文字段，选中的一段蓝底白字，另一段白底蓝字；点击一段即选中它并通知监听器
 */
public class SegmentView extends LinearLayout {
	/**
	 * Same blue for the selected background and for the unselected text.
	 */
	private static final int COLOR_SELECTED = Color.rgb(0x1E, 0x88, 0xE5);

	public interface onSegmentViewClickListener {
		void onSegmentViewClick(View v, int position);
	}

	private TextView[] segments = new TextView[2];
	private onSegmentViewClickListener listener;

	public SegmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		int pad = (int) (6 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < segments.length; i++) {
			final int position = i;
			TextView tv = new TextView(context);
			segments[i] = tv;
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(pad, pad, pad, pad);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setSegmentSelected(position);
					// With two segments, 1 - position is always the other one: 0 gives 1 and 1
					// gives 0.
					setSegmentUnSelected(1 - position);
					// Also fires when the already selected segment is tapped again.
					if (listener != null) {
						listener.onSegmentViewClick(v, position);
					}
				}
			});
			// Width 0 with weight 1 gives each segment half the width.
			addView(tv, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			setSegmentUnSelected(i);
		}
	}

	public void setSegmentText(CharSequence text, int position) {
		segments[position].setText(text);
	}

	/**
	 * Does not unselect the other segment; the click handler pairs it with setSegmentUnSelected. A
	 * position other than 0 or 1 throws ArrayIndexOutOfBoundsException.
	 */
	public void setSegmentSelected(int position) {
		segments[position].setSelected(true);
		segments[position].setBackgroundColor(COLOR_SELECTED);
		segments[position].setTextColor(Color.WHITE);
	}

	public void setSegmentUnSelected(int position) {
		segments[position].setSelected(false);
		segments[position].setBackgroundColor(Color.WHITE);
		segments[position].setTextColor(COLOR_SELECTED);
	}

	public void setOnSegmentViewClickListener(onSegmentViewClickListener listener) {
		this.listener = listener;
	}
}

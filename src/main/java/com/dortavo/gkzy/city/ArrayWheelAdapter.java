/*
 * Supplies the rows of a WheelView from a fixed array: each in-range index becomes one centred,
 * single-line TextView showing the element's toString, and slots past either end get a blank
 * TextView. Any view handed back as cachedView is reused instead of built again.
 */
package com.dortavo.gkzy.city;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 数组滚轮适配器：每项是一个居中的 TextView
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
	private Context context;
	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		// An out-of-range index gives null, and WheelView.onDraw skips a null view, so that slot
		// stays blank.
		if (index < 0 || index >= items.length) {
			return null;
		}
		TextView view = getTextView(cachedView);
		// A null element shows as an empty row rather than the text null.
		view.setText(items[index] == null ? "" : items[index].toString());
		return view;
	}

	@Override
	public View getEmptyItem(View cachedView, ViewGroup parent) {
		TextView view = getTextView(cachedView);
		view.setText("");
		return view;
	}

	private TextView getTextView(View cachedView) {
		// Any TextView is reused as it is, keeping the style it was given when first built.
		if (cachedView instanceof TextView) {
			return (TextView) cachedView;
		}
		TextView view = new TextView(context);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		view.setGravity(Gravity.CENTER);
		view.setTextSize(18);
		view.setTextColor(Color.DKGRAY);
		view.setLines(1);
		// Padding of 8 dp; at density 2.0 this is 16 px above and below the text.
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		view.setPadding(0, pad, 0, pad);
		return view;
	}

	// 数组不会改变，没有需要通知的观察者
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}

/*
 * Builds a ListView whose adapter reads rows straight from the datas list, wraps it in a focusable
 * PopupWindow of the given width and content height, and leaves each row's text to bindRow, which
 * subclasses override for other item types. The window is built once per instance and reused by
 * every changPopState call, so opening and closing always show the same list.
 */
package com.dortavo.yxx.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortavo.znfx.xscx.shared.model.Vxsks;

import java.util.List;
import java.util.Map;

/**
 * Drop-down list in a popup `window`. This class lists exams: each row is a map holding its
 * Vxsks under "key"; changPopState opens it under a view or closes it. The items themselves are
 * what the click listener gets from getItemAtPosition.
 */
public class PopMenu {
	/**
	 * Set once by the protected constructor and never replaced; callers and subclasses may use it
	 * to show, dismiss or query the popup.
	 */
	public PopupWindow window;

	public PopMenu(View v, Context context, List<Map<String, Object>> datas,
			OnItemClickListener listener, int width) {
		this(context, datas, listener, width);
	}

	/**
	 * The list is captured by reference, not copied: getCount and getItem read it on every call,
	 * so changes to it appear at the adapter's next refresh.
	 */
	protected PopMenu(final Context context, final List<?> datas, OnItemClickListener listener,
			int width) {
		ListView lv = new ListView(context);
		lv.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return datas.size();
			}

			@Override
			public Object getItem(int position) {
				return datas.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows are recycled: a non-null convertView is a TextView this adapter made
				// earlier, so styling runs only for new rows while bindRow always rebinds the
				// text.
				TextView row = (TextView) convertView;
				if (row == null) {
					row = new TextView(context);
					// Converts 12 dp to pixels, e.g. 12 × 2.0 = 24 px at density 2, and uses it
					// for padding and the gap to an icon.
					int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
					row.setPadding(pad, pad, pad, pad);
					row.setCompoundDrawablePadding(pad);
					row.setTextColor(Color.BLACK);
					row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				}
				bindRow(row, datas.get(position));
				return row;
			}
		});
		lv.setOnItemClickListener(listener);
		// The true flag makes the popup focusable, so it takes key events such as Back while it is
		// shown.
		window = new PopupWindow(lv, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background lets a touch outside the list close the popup.
		window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		window.setOutsideTouchable(true);
	}

	/**
	 * Expects each item to be a Map whose "key" entry is a Vxsks; any other item throws
	 * ClassCastException, so subclasses with other item types must override this.
	 */
	protected void bindRow(TextView row, Object item) {
		row.setText(((Vxsks) ((Map<?, ?>) item).get("key")).getTestmc());
	}

	/**
	 * Toggles: one call shows the list anchored below v and the next dismisses it; after an
	 * outside touch has closed it, the next call shows it again.
	 */
	public void changPopState(View v) {
		if (window.isShowing()) {
			window.dismiss();
		} else {
			window.showAsDropDown(v);
		}
	}
}

/*
 * Adds a horizontal ProgressBar as a child of the WebView itself, placed with AbsoluteLayout
 * parameters, and hands it to the MyWebChromeClient that is set as this view's chrome client.
 */
package com.dortavo.yxx.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.dortavo.yxx.android.main.MyWebChromeClient;

/**
 * WebView with a thin progress bar along its top edge while a page loads.
 */
public class ProgressWebView extends WebView {

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// Full width and 3 dp tall, e.g. 3 × 2.0 = 6 px at density 2; x and y of 0 pin it to the
		// top-left corner.
		progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (3 * getResources().getDisplayMetrics().density), 0, 0));
		addView(progressBar);
		setWebChromeClient(new MyWebChromeClient(progressBar));
	}
}

/*
 * Sets the zoom options once, in the constructor: zoom support and built-in pinch handling are on,
 * while the on-screen zoom buttons stay hidden.
 */
package com.dortavo.yxx.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView whose page can be zoomed by pinching (缩放).
 */
public class SFWebView extends WebView {

	public SFWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		WebSettings settings = getSettings();
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
	}
}

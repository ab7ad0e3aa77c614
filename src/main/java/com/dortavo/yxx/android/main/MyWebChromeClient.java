/*
 * Relays page-load progress from a WebView to an optional progress bar; with the no-argument
 * constructor it behaves as the plain WebChromeClient.
 */
package com.dortavo.yxx.android.main;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Chrome client of the app's web pages (it lets pages show their JavaScript dialogs); given a
 * progress bar, it shows the loading progress there and hides the bar when the page is loaded.
 */
public class MyWebChromeClient extends WebChromeClient {
	private ProgressBar progressBar;

	public MyWebChromeClient() {
	}

	public MyWebChromeClient(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (progressBar != null) {
			progressBar.setProgress(newProgress);
			// At 100 the bar is hidden, and any later load below 100 makes it visible again.
			progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
		}
		super.onProgressChanged(view, newProgress);
	}
}

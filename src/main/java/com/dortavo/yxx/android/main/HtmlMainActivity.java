/*
 * Sets up the html_main_activity layout, the shared title bar through
 * PlainScreenActivity.titleBar, and a ProgressWebView. JavaScript and DOM storage are enabled
 * before the page is loaded, so the first load already runs with these settings.
 */
package com.dortavo.yxx.android.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.utils.PlainScreenActivity;
import com.dortavo.yxx.android.view.ProgressWebView;

/**
 * Web screen: the "title" extra in the title bar and the page at the "url" extra below it.
 */
public class HtmlMainActivity extends Activity {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_main_activity);
		PlainScreenActivity.titleBar(this, getIntent().getStringExtra("title"));
		ProgressWebView webView = (ProgressWebView) findViewById(R.id.wv_html_main);
		// The SuppressLint on onCreate covers this JavaScript switch.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// Links open inside this screen rather than in a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}

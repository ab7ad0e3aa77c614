/*
 * A screen holding only a WebView built in code; callers reach it through getWebView to load a
 * page.
 */
package eb.android.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 显示一个网页的界面.
 */
public class WebActivity extends Activity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// Setting a WebViewClient keeps clicked links loading inside this view.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
	}

	public WebView getWebView() {
		return webView;
	}
}

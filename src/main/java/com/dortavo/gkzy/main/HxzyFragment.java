/*
 * Shows a web page in a ProgressWebView inside a tab and loads it only once, the first time the
 * view exists and the tab is visible. onCreateView inflates the layout once and keeps it when the
 * view is re-created. lazyLoad is called from there and from BaseFragment when the tab becomes
 * visible, so whichever call comes second does the load. The WebViewClient switches between the
 * page and a retry button, and isFailure keeps an error from being hidden again when the failed
 * page finishes.
 */
package com.dortavo.gkzy.main;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.dortavo.gkzy.R;
import com.dortavo.gkzy.utils.URLUtils;
import com.dortavo.jsxx.imc.android.BaseFragment;
import com.dortavo.yxx.android.view.ProgressWebView;

/**
 * 核心志愿：第一次可见时加载 URLUtils.HXZYURL（与首页同一布局）
 */
public class HxzyFragment extends BaseFragment {
	private boolean isPrepared;
	private boolean mHasLoadedOnce;
	private boolean isFailure = false;
	private View mFragmentView;
	private ProgressWebView webHxzy;
	private Button ibtnLoadFailure;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built once; later calls return the same view.
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.home_fragment, container, false);
			isPrepared = true;
			lazyLoad();
		}
		// Detaches the view from its old parent first, since a view can have only one parent and
		// the returned view is added again.
		ViewGroup parent = (ViewGroup) mFragmentView.getParent();
		if (parent != null) {
			parent.removeView(mFragmentView);
		}
		return mFragmentView;
	}

	@Override
	protected void lazyLoad() {
		// Needs the inflated view, the visible hint from the pager, and no earlier load.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		webHxzy = (ProgressWebView) mFragmentView.findViewById(R.id.webview_home);
		ibtnLoadFailure = (Button) mFragmentView.findViewById(R.id.ibtn_load_failure_gkzy);
		WebSettings webSettings = webHxzy.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webHxzy.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Each new load clears the failure mark, so a successful retry shows the page
				// again.
				isFailure = false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// onPageFinished also fires after an error, so the page is shown only if no error
				// came in between.
				if (!isFailure) {
					ibtnLoadFailure.setVisibility(View.GONE);
					webHxzy.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				isFailure = true;
				ibtnLoadFailure.setVisibility(View.VISIBLE);
				webHxzy.setVisibility(View.GONE);
				Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
			}
		});
		ibtnLoadFailure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry loads the same URL; onPageStarted then resets isFailure.
				webHxzy.loadUrl(URLUtils.HXZYURL);
			}
		});
		webHxzy.loadUrl(URLUtils.HXZYURL);
		mHasLoadedOnce = true;
	}
}

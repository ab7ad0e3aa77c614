/*
 * Hosts the home page in a WebView and bridges it to native screens. The view is inflated once and
 * reused. The real setup runs at most once, through lazyLoad from onCreateView, onVisible or
 * onResume, and only when the view exists and the fragment is visible. The page can call
 * getAndroidToken, goToUserInfo and toActivity, and each one first checks that the most recently
 * started page is on the same host as URLUtils.HOMEURL.
 */
package com.dortavo.gkzy.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.dortavo.gkzy.R;
import com.dortavo.gkzy.pay.BookingOrderActivity;
import com.dortavo.gkzy.utils.URLUtils;
import com.dortavo.jsxx.imc.android.BaseFragment;
import com.dortavo.yxx.android.view.ProgressWebView;

import java.util.ArrayList;

@SuppressLint("JavascriptInterface")
public class HomeFragment extends BaseFragment{
	private boolean isPrepared;
	private boolean mHasLoadedOnce;
	private String url;
	private GkzyApplication gkzy;
	private ProgressWebView webHome;
	/**
	 * Holds the last URL opened by toActivity; onVisible and onResume clear it so the same target
	 * can be opened again.
	 */
	private String tempUrl="";
	private Button ibtnLoadFailure;
	private boolean isFailure=false;
	private View mFragmentView;
	private boolean flag = false;
	private ArrayList<String> loadHistoryUrls = new ArrayList<String>();
	/**
	 * Written by onPageStarted and read by the bridge methods, which the WebView calls on a
	 * separate thread, hence volatile.
	 */
	private volatile String currentPageUrl = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.home_fragment, container, false);
			isPrepared = true;
			lazyLoad();
		}
		// 缓存的mFragmentView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个mFragmentView已经有parent的错误。
		ViewGroup parent = (ViewGroup) mFragmentView.getParent();
		if (parent != null) {
			parent.removeView(mFragmentView);
		}
		return mFragmentView;
	}

	/**
	 * The order matters: initView binds webHome, and initData sets gkzy before initListener
	 * exposes this fragment to page scripts that may call getAndroidToken.
	 */
	@Override
	protected void lazyLoad() {
		// 如果view没准备好，或者不可见时就不加载
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		// 真正加载需要做的工作
		initView();
		initData();
		initListener();
		mHasLoadedOnce = true;
	}
	
	@Override
	protected void onVisible() {
		flag = true;
		tempUrl = "";
		if (!mHasLoadedOnce) {
			lazyLoad();
		}
		flag = false;
		super.onVisible();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		tempUrl = "";
		// Retries the one-time setup in case earlier calls returned early because the view was not
		// yet prepared or not visible.
		if(!flag && !mHasLoadedOnce){
			lazyLoad();
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@SuppressLint("NewApi")
	private void initView() {
		webHome = (ProgressWebView) mFragmentView.findViewById(R.id.webview_home);
		ibtnLoadFailure = (Button) mFragmentView.findViewById(R.id.ibtn_load_failure_gkzy);
		WebSettings webSettings = webHome.getSettings();
		webSettings.setSaveFormData(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSupportZoom(false);
		webSettings.setAllowContentAccess(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDomStorageEnabled(true);
		webHome.setHorizontalScrollBarEnabled(false); //水平不显示
		webHome.setVerticalScrollBarEnabled(false);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		gkzy=(GkzyApplication) getActivity().getApplication();
		url = getArguments().getString("url");
	}

	private void initListener() {
		// Each call reloads HOMEURL and installs a fresh client and bridge; the retry button calls
		// this method again after an error.
		webHome.loadUrl(URLUtils.HOMEURL);
		webHome.addJavascriptInterface(this, "JavaScriptInterface");
		webHome.setWebViewClient(new WebViewClient(){
		
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView follow every link itself instead of handing it
				// to another app.
				return false;
				}

			@Override
			public void onPageFinished(WebView view, String url) {
				// onPageStarted resets isFailure and onReceivedError sets it, so the page is
				// revealed only if no error arrived since the latest start.
				if(!isFailure){
					ibtnLoadFailure.setVisibility(View.GONE);
					webHome.setVisibility(View.VISIBLE);
				}
			}
		
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				currentPageUrl = url;
				isFailure = false;
			}
		
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Swaps the WebView for the retry button; a new click listener is attached on
				// every error and replaces the previous one.
				isFailure=true;
				ibtnLoadFailure.setVisibility(View.VISIBLE);
				webHome.setVisibility(View.GONE);
				Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
				ibtnLoadFailure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						initListener();
					}
				});
			}
		});
	}
	
	@JavascriptInterface
	public String getAndroidToken(){
		// Returns null instead of the token when the current page is not on the home host.
		if (!isHomeHost(currentPageUrl)) {
			return null;
		}
		return gkzy.getToken();
	}

	/**
	 * Compares hosts only, ignoring case, scheme, port and path. A page on the same host with a
	 * different path passes; a null URL, a URL without a host, or a different host fails.
	 */
	private static boolean isHomeHost(String pageUrl) {
		if (pageUrl == null) {
			return false;
		}
		String pageHost = Uri.parse(pageUrl).getHost();
		String homeHost = Uri.parse(URLUtils.HOMEURL).getHost();
		return pageHost != null && pageHost.equalsIgnoreCase(homeHost);
	}

	
	@JavascriptInterface
	public void goToUserInfo(String url){
		if (!isHomeHost(currentPageUrl)) {
			return;
		}
		// Every extra except url is a fixed value sent unchanged on every call.
		Intent intent =new Intent(getActivity(),UserInfoActivity.class);
		intent.putExtra("hj","440000-440100");
		intent.putExtra("fs","0");
		intent.putExtra("kskl","100");
		intent.putExtra("qspm","");
		intent.putExtra("url",url);
		startActivity(intent);
	}
	
	
	@JavascriptInterface
	public void toActivity(String activityName,String urlName) {
		// Needs the home host and a urlName that differs from the previous one, so two quick calls
		// with the same URL open only one screen. An unknown activityName still records tempUrl
		// but opens nothing.
		if(isHomeHost(currentPageUrl) && !tempUrl.equals(urlName)){
			tempUrl=urlName;	
			if(TextUtils.equals(activityName, "myapp")){
				Intent i=new Intent(getActivity(), ZixunActivity.class);
				i.putExtra("url", urlName);
				startActivity(i);
			
			}else if(TextUtils.equals(activityName, "mypay")){
				Intent i=new Intent(getActivity(), BookingOrderActivity.class);
				i.putExtra("url", urlName);
				// For the payment screen the URL is also stored on the application object before
				// the activity starts.
				gkzy.setPayUrl(urlName);
				startActivity(i);
			
			}
		}
	}
	
}

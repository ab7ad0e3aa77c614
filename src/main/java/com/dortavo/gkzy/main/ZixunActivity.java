/*
 * Shows a single web page whose address comes from the intent's url extra. If the address contains
 * PhotoView, the title bar is black with white text; otherwise it is light with dark text. The
 * WebView client tracks load failure in a flag: a page start clears it, an error sets it and swaps
 * the page for a failure label, and a page finish shows the page only if no error was seen.
 * Tapping the failure label runs initData again, which reloads the same address.
 */
package com.dortavo.gkzy.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortavo.gkzy.R;
import com.dortavo.gkzy.utils.BaseActivity;
import com.dortavo.yxx.android.application.ZnpcApplication;
import com.dortavo.yxx.android.main.MyLoginUser;
import com.dortavo.yxx.android.main.MyWebChromeClient;

@SuppressLint({ "SetJavaScriptEnabled", "NewApi", "JavascriptInterface" })
public class ZixunActivity extends BaseActivity {
	private TextView tvTitle, tvBackTitle;
	private WebView webZxDetail;
	private String title, url, userId;
	private TextView ibtnLoadFailure;
	private RelativeLayout rlTop;
	private Button btnBack;
	// Shared between the client callbacks; an error during a load stops onPageFinished from
	// showing the page again.
	private boolean isFailure = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zixun_activity_show_detail);
		ZnpcApplication.getInstance().addActivity(this);
		initView();
		initData();
		initListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * @Description 初始化控件
	 */
	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_top_title);
		tvBackTitle = (TextView) findViewById(R.id.tv_top_back_title);
		ibtnLoadFailure = (TextView) findViewById(R.id.ibtn_load_failure_zixun);
		rlTop = (RelativeLayout) findViewById(R.id.rl_title);
		btnBack = (Button) findViewById(R.id.ib_top_back);
		btnBack.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.back_gray));

		webZxDetail = (WebView) findViewById(R.id.webview_zixun_show_detail);
		// 开启webZxDetail支持javascript
		WebSettings webSettings = webZxDetail.getSettings();
		// 保存表单数据
		webSettings.setSaveFormData(true);
		// JavaScript is enabled here, and the client below enables it again at each page start and
		// finish.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setAllowContentAccess(true);

		MyWebChromeClient myWebChromeClient = new MyWebChromeClient();
		webZxDetail.setWebChromeClient(myWebChromeClient);
	}

	/**
	 * @Description 处理数据
	 */
	@SuppressLint("NewApi")
	private void initData() {

		// Requires the starting intent to carry extras with a url string.
		url = getIntent().getExtras().getString("url");

		tvBackTitle.setVisibility(View.GONE);// 隐藏返回按钮上面的文字
		tvTitle.setText("");
		// Addresses without PhotoView get the light bar with dark text; photo views get the black
		// bar with white text.
		if (!url.contains("PhotoView")) {
			tvBackTitle.setTextColor(getResources().getColor(R.color.bl));
			rlTop.setBackgroundColor(0xfff2f0ee);
			tvTitle.setTextColor(getResources().getColor(R.color.bl));
		} else {
			rlTop.setBackgroundColor(Color.BLACK);
			tvTitle.setTextColor(getResources().getColor(R.color.wh));
			tvBackTitle.setTextColor(getResources().getColor(R.color.wh));
		}

		userId = MyLoginUser.getUserid();

		webZxDetail.loadUrl(url);
		webZxDetail.setWebViewClient(new WebViewClient() {

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			// 加载完成且未失败时显示网页
			@Override
			public void onPageFinished(WebView view, String url) {
				view.getSettings().setJavaScriptEnabled(true);
				super.onPageFinished(view, url);
				// onPageFinished also fires after an error, so the flag keeps the failure label on
				// screen in that case.
				if (!isFailure) {
					ibtnLoadFailure.setVisibility(View.GONE);
					webZxDetail.setVisibility(View.VISIBLE);
				}

			}

			// 开始加载时重置失败标记
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				view.getSettings().setJavaScriptEnabled(true);

				super.onPageStarted(view, url, favicon);
				// Clears any failure left by an earlier load, so a retry that succeeds shows the
				// page.
				isFailure = false;

			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
			                            String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Setting the flag before the views swap means the onPageFinished that follows
				// does not hide the failure label.
				isFailure = true;
				
				ibtnLoadFailure.setVisibility(View.VISIBLE);
				webZxDetail.setVisibility(View.GONE);
				
				Toast.makeText(ZixunActivity.this.getBaseContext(), "加载失败",
						Toast.LENGTH_SHORT).show();
				// 点击加载失败提示后重新加载
				ibtnLoadFailure.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						initData();
					}
				});
			}
		});
	}



	/**
	 * @Description 设置监听
	 */
	private void initListener() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

}

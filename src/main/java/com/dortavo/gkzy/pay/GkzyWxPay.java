package com.dortavo.gkzy.pay;

import android.app.Activity;
import android.content.Intent;

import com.dortavo.gkzy.main.MainActivity;
import com.dortavo.yxx.android.wxapi.WxPay;
import com.dortavo.yxx.dy.model.Dy_tc;

import java.util.Map;

/**
 * Adds a url holder, which both payment outcomes forward. GkzyPayOrderActivity sets it before BookingWxZf runs.
 */
public class GkzyWxPay extends WxPay {
	// 网址
	public String url;

	public GkzyWxPay(Activity ctx, Dy_tc selectedTrue, Map<String, Object> map, String outTradeNo) {
		super(ctx, selectedTrue, map, outTradeNo);
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/** 支付成功转到首页，否则回到订购页面，都带上 url（同 GkzyZfbPay） */
	@Override
	public void paySuccess(Activity ctx, boolean ok) {
		super.paySuccess(ctx, ok);
		Intent i = new Intent(ctx, ok ? MainActivity.class : BookingOrderActivity.class);
		i.putExtra("url", getUrl());
		ctx.startActivity(i);
		ctx.finish();
	}


	

}

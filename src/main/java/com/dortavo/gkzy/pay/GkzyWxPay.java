package com.dortavo.gkzy.pay;

import android.app.Activity;

import com.dortavo.yxx.android.wxapi.WxPay;
import com.dortavo.yxx.dy.model.Dy_tc;

import java.util.Map;

/**
 * Only adds a url holder. GkzyPayOrderActivity sets it before BookingWxZf runs.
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


	

}

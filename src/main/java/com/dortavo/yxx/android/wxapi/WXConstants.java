/*
 * Holds the app id in a static field that is null until setAPP_ID runs; WxPay reads it at each
 * payment.
 */
package com.dortavo.yxx.android.wxapi;

/**
 * 微信参数：应用 id（支付提供方 5 的 app_id）
 */
public class WXConstants {
	private static String APP_ID;

	public static String getAPP_ID() {
		return APP_ID;
	}

	public static void setAPP_ID(String appId) {
		APP_ID = appId;
	}
}

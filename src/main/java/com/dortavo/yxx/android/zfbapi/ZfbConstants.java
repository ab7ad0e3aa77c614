/*
 * Holds the seller id that ZfbPay puts into each order string; it is null until setSELLER runs.
 */
package com.dortavo.yxx.android.zfbapi;

/**
 * 支付宝参数：收款方（支付提供方 4 的 app_id）
 */
public class ZfbConstants {
	private static String SELLER;

	public static String getSELLER() {
		return SELLER;
	}

	public static void setSELLER(String seller) {
		SELLER = seller;
	}
}

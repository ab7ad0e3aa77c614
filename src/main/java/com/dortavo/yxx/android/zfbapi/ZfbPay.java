/*
 * Starts an Alipay payment for one package and order number and reports the outcome as a toast.
 * BookingZfbzf builds the order string and runs the SDK's blocking pay call on a new thread. It
 * then extracts resultStatus with getResultStatus and posts paySuccess back to the main thread.
 * ZfbConstants must hold the seller id before the call.
 */
package com.dortavo.yxx.android.zfbapi;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.dortavo.yxx.android.setting.PayOrderActivity;
import com.dortavo.yxx.dy.model.Dy_tc;

import java.util.Map;

/**
 * 支付宝支付：用订单号和套餐生成订单信息，在后台线程调用支付宝的 pay，
 * 再在主线程以结果中的 resultStatus 调用 paySuccess
 */
public class ZfbPay {
	private PayOrderActivity payActivity;
	private Dy_tc tc;
	private String outTradeNo;

	public ZfbPay(PayOrderActivity payActivity, Dy_tc selectedTrue, Map<String, Object> map, String outTradeNo) {
		this.payActivity = payActivity;
		this.tc = selectedTrue;
		this.outTradeNo = outTradeNo;
	}

	public void BookingZfbzf() {
		// With seller "S", order "A1" and package name "M" this yields
		// seller_id="S"&out_trade_no="A1"&subject="M".
		final String orderInfo = "seller_id=\"" + ZfbConstants.getSELLER() + "\"&out_trade_no=\"" + outTradeNo
				+ "\"&subject=\"" + tc.getMc() + "\"";
		// Bound to the main looper so the toast runs on the UI thread even though pay returns on
		// the worker thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(payActivity).pay(orderInfo, true);
				final String resultStatus = getResultStatus(result);
				handler.post(new Runnable() {
					@Override
					public void run() {
						paySuccess(payActivity, resultStatus);
					}
				});
			}
		}).start();
	}

	/** "resultStatus={9000};memo={..};result={..}" 中的 9000；没有时为 null */
	private static String getResultStatus(String result) {
		if (result == null) {
			return null;
		}
		// For "resultStatus={9000};memo={};result={}" the first part matches, and substring drops
		// the 14-character prefix and the closing brace, leaving "9000". A null result or no
		// matching part gives null, which paySuccess reports as failure.
		for (String part : result.split(";")) {
			if (part.startsWith("resultStatus={") && part.endsWith("}")) {
				return part.substring("resultStatus={".length(), part.length() - 1);
			}
		}
		return null;
	}

	/** 9000 支付成功，8000 结果确认中，其他为失败 */
	public void paySuccess(PayOrderActivity payActivity, String resultStatus) {
		if (TextUtils.equals(resultStatus, "9000")) {
			Toast.makeText(payActivity, "支付成功", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.equals(resultStatus, "8000")) {
			Toast.makeText(payActivity, "支付结果确认中", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(payActivity, "支付失败", Toast.LENGTH_SHORT).show();
		}
	}
}

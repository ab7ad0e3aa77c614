/*
 * Starts an Alipay payment through ZfbPay. When the result status arrives, it toasts the outcome
 * and replaces the payment screen with the next one, passing on the url that setUrl stored
 * beforehand.
 */
package com.dortavo.gkzy.pay;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.dortavo.gkzy.main.MainActivity;
import com.dortavo.yxx.android.setting.PayOrderActivity;
import com.dortavo.yxx.android.zfbapi.ZfbPay;
import com.dortavo.yxx.dy.model.Dy_tc;

import java.util.Map;

public class GkzyZfbPay extends ZfbPay{

	public String url;

	public GkzyZfbPay(PayOrderActivity payActivity, Dy_tc selectedTrue, Map<String, Object> map, String outTradeNo) {
		super(payActivity, selectedTrue, map, outTradeNo);
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public void paySuccess(PayOrderActivity payActivity,String resultStatus){
		// 判断resultStatus 为9000则代表支付成功
		if (TextUtils.equals(resultStatus, "9000")) {
			Toast.makeText(payActivity, "支付成功", Toast.LENGTH_SHORT).show();
			Intent i = new Intent();
			i.setClass(payActivity, MainActivity.class);
			i.putExtra("url", getUrl());
			payActivity.startActivity(i);
			payActivity.finish();
		} else {
			//判断resultStatus 为非9000则代表可能支付失败
			// “8000”代表支付结果还在等待确认
			if (TextUtils.equals(resultStatus, "8000")) {
				Toast.makeText(payActivity, "支付结果确认中", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(payActivity, "支付失败", Toast.LENGTH_SHORT).show();
			}
			// A pending result ("8000") and a failed one both return to a fresh
			// BookingOrderActivity. finish removes the payment screen so back does not reach it.
			Intent i = new Intent();
			i.setClass(payActivity, BookingOrderActivity.class);
			i.putExtra("url", getUrl());
			payActivity.startActivity(i);
			payActivity.finish();
		}
	}
}

/*
 * Supplies the app-specific hooks that PayOrderActivity calls: the logged-in user from
 * GkzyApplication, the Alipay and WeChat payment launchers, the extra payment-methods screen and
 * the back action. Both launchers copy the url extra from this activity's starting intent onto the
 * payment object. BookingOrderActivity put that url there, and it reaches the screen opened after
 * payment.
 */
package com.dortavo.gkzy.pay;

import android.content.Intent;
import android.os.Bundle;

import com.dortavo.gkzy.main.GkzyApplication;
import com.dortavo.gkzy.main.MainActivity;
import com.dortavo.yxx.android.setting.PayOrderActivity;
import com.dortavo.yxx.dy.model.Dy_tc;

import java.util.Map;

public class GkzyPayOrderActivity extends PayOrderActivity {
	
	private GkzyApplication gkzy;
	
	/**返回当前登录用户
	 */
	@Override
	public String getUserId_2() {
		gkzy =(GkzyApplication) getApplication();
		return gkzy.getShareNameLogin();
	}
	
	
	/**支付宝支付
	 */
	@Override
	public void ZfbPay(PayOrderActivity payActivity, Dy_tc tc, Map<String, Object> zfbMap, String orderId) {
		GkzyZfbPay pay= new GkzyZfbPay(payActivity,tc,zfbMap,orderId);
		Bundle ex = getIntent().getExtras();
		// Set before BookingZfbzf runs, so the result handler already holds the url when it
		// redirects.
		String url=ex.getString("url");
		pay.setUrl(url);
		pay.BookingZfbzf();
	}

	/**微信支付
	 */
	@Override
	public void WxPay(PayOrderActivity payActivity, Dy_tc tc, Map<String, Object> wxMap, String orderId) {
		GkzyWxPay pay=new GkzyWxPay(payActivity,tc,wxMap,orderId);
		Bundle ex = getIntent().getExtras();
		String url=ex.getString("url");
		pay.setUrl(url);
		pay.BookingWxZf();
	}

	@Override
	public void PayMoreWay() {
		Intent intent = new Intent();
		intent.setClass(this, PayMoreActivity.class);
		startActivity(intent);
		finish();
	}


	
	@Override
	public void back() {

		Intent i = new Intent();
		i.setClass(GkzyPayOrderActivity.this, MainActivity.class);
		// Going back sends an empty url rather than the one this screen received.
		i.putExtra("url", "");
		startActivity(i);
		finish();
	}
}

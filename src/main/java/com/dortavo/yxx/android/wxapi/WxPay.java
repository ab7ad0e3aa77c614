/*
 * BookingWxZf puts the stored app id and the order number as prepayId into a PayReq, sends it
 * through an IWXAPI and registers this object with the activity's intent. onResp turns the
 * response code into a result, and paySuccess shows it as a toast.
 */
package com.dortavo.yxx.android.wxapi;

import android.app.Activity;
import android.widget.Toast;

import com.dortavo.yxx.dy.model.Dy_tc;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 微信支付：把订单号作为支付请求发给微信，微信返回后提示结果
 */
public class WxPay implements IWXAPIEventHandler {
	private Activity ctx;
	private String outTradeNo;

	public WxPay(Activity ctx, Dy_tc selectedTrue, Map<String, Object> map, String outTradeNo) {
		this.ctx = ctx;
		this.outTradeNo = outTradeNo;
	}

	public void BookingWxZf() {
		IWXAPI api = WXAPIFactory.createWXAPI(ctx, WXConstants.getAPP_ID());
		PayReq req = new PayReq();
		req.appId = WXConstants.getAPP_ID();
		req.prepayId = outTradeNo;
		// Fails at once if sending fails or the intent isn't handled; short-circuiting means
		// handleIntent runs only after a send succeeds.
		if (!api.sendReq(req) || !api.handleIntent(ctx.getIntent(), this)) {
			paySuccess(ctx, false);
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only ERR_OK counts as success.
		paySuccess(ctx, resp.errCode == BaseResp.ErrCode.ERR_OK);
	}

	/** 支付结果：成功或失败（含取消）；子类可接着转到其他页面 */
	public void paySuccess(Activity ctx, boolean ok) {
		Toast.makeText(ctx, ok ? "支付成功" : "支付失败", Toast.LENGTH_SHORT).show();
	}
}

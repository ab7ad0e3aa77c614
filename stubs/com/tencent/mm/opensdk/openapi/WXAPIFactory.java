/*
 * Stand-in for the WeChat open SDK's API factory, which no Maven registry serves.
 * The billing service is not rebuilt: every request is answered as cancelled by the user
 * (ERR_USER_CANCEL) unless a test's own call to setNextResultForTest sets the next answer's code.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXAPIFactory {
	private static volatile Integer nextErrCode;

	public static IWXAPI createWXAPI(Context context, String appId) {
		// Ignores context and appId; sendReq launches no WeChat and handleIntent ignores its
		// intent, unlike the SDK.
		return new IWXAPI() {
			private BaseResp answer;

			@Override
			public boolean sendReq(BaseReq req) {
				answer = new BaseResp();
				answer.errCode = nextErrCode == null ? BaseResp.ErrCode.ERR_USER_CANCEL : nextErrCode;
				nextErrCode = null;
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (answer == null) {
					return false;
				}
				handler.onResp(answer);
				answer = null;
				return true;
			}
		};
	}

	/** For tests only: the errCode of the next answer. */
	public static void setNextResultForTest(int errCode) {
		nextErrCode = errCode;
	}
}

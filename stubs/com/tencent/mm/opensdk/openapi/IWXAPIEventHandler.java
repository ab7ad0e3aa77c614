/*
 * Stand-in for the WeChat open SDK's answer handler, which no Maven registry serves.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * No onReq here, unlike the SDK's handler.
 */
public interface IWXAPIEventHandler {
	void onResp(BaseResp resp);
}

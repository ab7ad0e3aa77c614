/*
 * Stand-in for the WeChat open SDK's API, which no Maven registry serves.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Only two methods here; the SDK's IWXAPI also has registerApp and isWXAppInstalled, among others.
 */
public interface IWXAPI {
	boolean sendReq(BaseReq req);

	/** Hands the answer to the last request to the handler, as WeChat does when it returns. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}

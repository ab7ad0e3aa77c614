/*
 * Stand-in for the WeChat open SDK's answer to a request, which no Maven registry serves.
 */
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
	/**
	 * Only two codes here; the SDK's ErrCode also names others, such as ERR_COMM.
	 */
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
	}

	public int errCode;
}

/*
 * Stand-in for the WeChat open SDK's payment request, which no Maven registry serves.
 */
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Only appId and prepayId here; the SDK's PayReq also carries partnerId, nonceStr, timeStamp,
 * packageValue and sign.
 */
public class PayReq extends BaseReq {
	public String appId;
	public String prepayId;
}

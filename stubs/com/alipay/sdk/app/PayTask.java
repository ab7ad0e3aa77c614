/*
 * Stand-in for the Alipay mobile payment SDK's PayTask, which no Maven registry serves.
 * The billing service is not rebuilt: pay always answers unpaid (resultStatus 6001, user
 * cancelled) unless a test's own call to setNextResultForTest sets the status of the next answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile String nextResultStatus;

	/**
	 * Ignores the activity, unlike Alipay's PayTask, which opens its payment screen from it.
	 */
	public PayTask(Activity activity) {
	}

	/** Blocks like the real SDK; answers "resultStatus={..};memo={..};result={}". */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		String status = nextResultStatus;
		nextResultStatus = null;
		if (status == null) {
			return "resultStatus={6001};memo={用户取消};result={}";
		}
		return "resultStatus={" + status + "};memo={};result={}";
	}

	/** For tests only: the resultStatus of the next pay answer. */
	public static void setNextResultForTest(String resultStatus) {
		nextResultStatus = resultStatus;
	}
}

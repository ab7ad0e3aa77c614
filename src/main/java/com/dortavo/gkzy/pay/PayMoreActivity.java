/*
 * A screen with only the title 其他支付方式, passed to the PlainScreenActivity base.
 */
package com.dortavo.gkzy.pay;

import com.dortavo.yxx.android.utils.PlainScreenActivity;

/** Plain screen: 其他支付方式. */
public class PayMoreActivity extends PlainScreenActivity {
	public PayMoreActivity() {
		super("其他支付方式");
	}
}

/*
 * Gives the plain base screen its title; all behaviour comes from PlainScreenActivity.
 */
package com.dortavo.yxx.android.menu;

import com.dortavo.yxx.android.utils.PlainScreenActivity;

/** Plain screen: 发通知. */
public class FatongzhiActivity_js extends PlainScreenActivity {
	public FatongzhiActivity_js() {
		super("发通知");
	}
}

/*
 * Gives the plain base screen its title; all behaviour comes from PlainScreenActivity.
 */
package com.dortavo.yxx.android.menu;

import com.dortavo.yxx.android.utils.PlainScreenActivity;

/** Plain screen: 二维码登录. */
public class CaptureActivity extends PlainScreenActivity {
	public CaptureActivity() {
		super("二维码登录");
	}
}

/*
 * Gives the plain base screen its title; all behaviour comes from PlainScreenActivity.
 */
package com.dortavo.yxx.android.menu;

import com.dortavo.yxx.android.utils.PlainScreenActivity;

/** Plain screen: 修改默认参数. */
public class DefualSetting extends PlainScreenActivity {
	public DefualSetting() {
		super("修改默认参数");
	}
}

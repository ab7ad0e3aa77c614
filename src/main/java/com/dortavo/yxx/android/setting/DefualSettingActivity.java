/*
 * Gives the plain base screen its title; all behaviour comes from PlainScreenActivity.
 */
package com.dortavo.yxx.android.setting;

import com.dortavo.yxx.android.utils.PlainScreenActivity;

/** Plain screen: 默认设置. */
public class DefualSettingActivity extends PlainScreenActivity {
	public DefualSettingActivity() {
		super("默认设置");
	}
}

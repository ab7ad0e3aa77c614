/*
 * Gives the plain base screen its title; all behaviour comes from PlainScreenActivity.
 */
package com.dortavo.yxx.android.setting;

import com.dortavo.yxx.android.utils.PlainScreenActivity;

/** Plain screen: 设置. */
public class SettingActivity extends PlainScreenActivity {
	public SettingActivity() {
		super("设置");
	}
}

/*
 * Gives the plain base screen its title; all behaviour comes from PlainScreenActivity.
 */
package com.dortavo.yxx.android.setting;

import com.dortavo.yxx.android.utils.PlainScreenActivity;

/** Plain screen: 修改邮箱. */
public class ModifyEmail extends PlainScreenActivity {
	public ModifyEmail() {
		super("修改邮箱");
	}
}

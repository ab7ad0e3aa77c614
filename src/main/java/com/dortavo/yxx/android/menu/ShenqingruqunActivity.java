/*
 * Gives the plain base screen its title; all behaviour comes from PlainScreenActivity.
 */
package com.dortavo.yxx.android.menu;

import com.dortavo.yxx.android.utils.PlainScreenActivity;

/** Plain screen: 加入群组. */
public class ShenqingruqunActivity extends PlainScreenActivity {
	public ShenqingruqunActivity() {
		super("加入群组");
	}
}

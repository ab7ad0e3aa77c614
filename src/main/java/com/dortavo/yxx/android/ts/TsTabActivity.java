/*
 * Gives the plain base screen its title; all behaviour comes from PlainScreenActivity.
 */
package com.dortavo.yxx.android.ts;

import com.dortavo.yxx.android.utils.PlainScreenActivity;

/** Plain screen: 提升. */
public class TsTabActivity extends PlainScreenActivity {
	public TsTabActivity() {
		super("提升");
	}
}

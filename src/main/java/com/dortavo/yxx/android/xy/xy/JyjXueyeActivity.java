/*
 * Passes only its title to PlainScreenActivity and adds nothing else.
 */
package com.dortavo.yxx.android.xy.xy;

import com.dortavo.yxx.android.utils.PlainScreenActivity;

/** Plain screen: 学业. */
public class JyjXueyeActivity extends PlainScreenActivity {
	public JyjXueyeActivity() {
		super("学业");
	}
}

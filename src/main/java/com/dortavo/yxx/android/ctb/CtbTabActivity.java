/*
 * Opens a PlainScreenActivity titled by the string given to its constructor.
 */
package com.dortavo.yxx.android.ctb;

import com.dortavo.yxx.android.utils.PlainScreenActivity;

/** Plain screen: 错题本. */
public class CtbTabActivity extends PlainScreenActivity {
	public CtbTabActivity() {
		super("错题本");
	}
}

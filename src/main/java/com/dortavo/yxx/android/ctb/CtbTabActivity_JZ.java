/*
 * A second PlainScreenActivity with the same title as CtbTabActivity.
 */
package com.dortavo.yxx.android.ctb;

import com.dortavo.yxx.android.utils.PlainScreenActivity;

/** Plain screen: 错题本. */
public class CtbTabActivity_JZ extends PlainScreenActivity {
	public CtbTabActivity_JZ() {
		super("错题本");
	}
}

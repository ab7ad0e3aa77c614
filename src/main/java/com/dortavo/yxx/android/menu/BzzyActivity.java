/*
 * Gives the plain base screen its title; PlainScreenActivity does the rest.
 */
package com.dortavo.yxx.android.menu;

import com.dortavo.yxx.android.utils.PlainScreenActivity;

/** Plain screen: 布置作业. */
public class BzzyActivity extends PlainScreenActivity {
	public BzzyActivity() {
		super("布置作业");
	}
}

/*
 * Gives the plain base screen its title; all behaviour comes from PlainScreenActivity.
 */
package com.dortavo.yxx.android.menu;

import com.dortavo.yxx.android.utils.PlainScreenActivity;

/** Plain screen: 加好友. */
public class AddNewFriendsActivity extends PlainScreenActivity {
	public AddNewFriendsActivity() {
		super("加好友");
	}
}

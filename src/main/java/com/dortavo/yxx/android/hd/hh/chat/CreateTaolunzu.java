/*
 * Opens a PlainScreenActivity with the title passed to its constructor.
 */
package com.dortavo.yxx.android.hd.hh.chat;

import com.dortavo.yxx.android.utils.PlainScreenActivity;

/** Plain screen: 发起群聊. */
public class CreateTaolunzu extends PlainScreenActivity {
	public CreateTaolunzu() {
		super("发起群聊");
	}
}

/*
 * Sets only the screen title; the rest of the screen comes from PlainScreenActivity.
 */
package com.dortavo.yxx.android.xy.xy;

import com.dortavo.yxx.android.utils.PlainScreenActivity;

/**
 * 追踪: shows the teacher's subjects and classes passed as "vrkkmList" and "vrkkmbjList".
 */
public class JsZhuizongActivity extends PlainScreenActivity {
	public JsZhuizongActivity() {
		super("追踪");
	}
}

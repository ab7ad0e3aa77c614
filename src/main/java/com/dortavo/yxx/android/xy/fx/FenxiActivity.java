/*
 * Sets only the screen title through PlainScreenActivity; testSize is static, so a value set once
 * holds for every later screen until it is set again.
 */
package com.dortavo.yxx.android.xy.fx;

import com.dortavo.yxx.android.utils.PlainScreenActivity;

/**
 * 分析: shows the teacher's subjects and classes passed as "vrkkmList" and "vrkkmbjList".
 */
public class FenxiActivity extends PlainScreenActivity {
	/** How many recent exams the analysis covers. */
	private static int testSize;

	public FenxiActivity() {
		super("分析");
	}

	public static void setTestSize(int size) {
		testSize = size;
	}
}

/*
 * Base activity whose onCreate runs only the platform setup and then hands control to the subclass
 * through initData, which must pick and start the first screen.
 */
package com.dortavo.yxx.android.login;

import android.app.Activity;
import android.os.Bundle;

/**
 * Launcher base: it shows nothing itself; initData decides which screen opens first.
 */
public abstract class AppEntry extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	protected abstract void initData();
}

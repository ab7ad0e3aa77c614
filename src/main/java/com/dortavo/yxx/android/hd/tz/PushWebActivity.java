/*
 * Web screen that loads the URL passed in the "url" extra; beStart builds and starts that intent
 * from any context.
 */
package com.dortavo.yxx.android.hd.tz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;

import eb.android.view.WebActivity;

public class PushWebActivity extends WebActivity {
	public static String INTENT_URL = "url";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("TAG", "PushWebActivity");
		Bundle bl = getIntent().getExtras();
		// With no extras or no "url" entry nothing is loaded.
		if (bl != null) {
			String url = bl.getString(INTENT_URL);
			if (url != null) {
				getWebView().loadUrl(url);
			}
		}
	}

	public static void beStart(Context con, String url) {
		Intent it = new Intent(con, PushWebActivity.class);
		it.putExtra(INTENT_URL, url);
		con.startActivity(it);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without calling the base class or adding items.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen at once instead of passing the key to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}

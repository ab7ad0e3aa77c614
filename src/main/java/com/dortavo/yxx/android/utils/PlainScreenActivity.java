/*
 * Subclasses pass a title to the protected constructor, and onCreate then sets plain_screen, fills
 * the title bar and lists the intent extras. titleBar is static so screens with their own layouts
 * can reuse it. Those layouts must hold tv_top_title, btn_top_ok and ib_top_back.
 */
package com.dortavo.yxx.android.utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dortavo.yxx.android.R;

/**
 * Base of the plain screens: the shared title bar with the screen's title, Back closing it, and
 * the extras its opener passed shown as "name: value" lines.
 */
public class PlainScreenActivity extends Activity {
	private final String title;

	protected PlainScreenActivity(String title) {
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plain_screen);
		titleBar(this, title);
		// Each extra adds a line ending in a newline; the trim afterwards drops the last one, and
		// an intent with no extras gives an empty text.
		StringBuilder sb = new StringBuilder();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				// Each value is shown by its string form, and the lines follow the bundle's key
				// set rather than the order the opener added them.
				sb.append(key).append(": ").append(extras.get(key)).append('\n');
			}
		}
		((TextView) findViewById(R.id.tv_plain)).setText(sb.toString().trim());
	}

	/** The shared title bar of a screen: its title, OK hidden, and Back closing the screen. */
	public static void titleBar(final Activity a, CharSequence title) {
		((TextView) a.findViewById(R.id.tv_top_title)).setText(title);
		a.findViewById(R.id.btn_top_ok).setVisibility(View.GONE);
		a.findViewById(R.id.ib_top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				a.finish();
			}
		});
	}
}

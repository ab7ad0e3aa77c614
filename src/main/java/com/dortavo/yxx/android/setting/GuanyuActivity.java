/*
 * Fills the guanyu_activity layout from overridable hooks. The title bar is set first, then
 * setAppLogo fills the logo. The name label combines the app_name string with the installed
 * versionName, and the button only delegates to goTorjjs.
 */
package com.dortavo.yxx.android.setting;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.utils.PlainScreenActivity;

/**
 * About screen: the app's logo, name and version, and a 软件介绍 button. Apps give their own logo
 * and introduction by overriding setAppLogo and goTorjjs.
 */
public class GuanyuActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guanyu_activity);
		PlainScreenActivity.titleBar(this, "关于");
		setAppLogo((ImageView) findViewById(R.id.iv_guanyu_logo));
		String name = getString(R.string.app_name);
		try {
			// If the package lookup fails, the name is shown alone without a version line.
			name += "\n版本：" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.tv_guanyu_name)).setText(name);
		findViewById(R.id.btn_guanyu_rjjs).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goTorjjs();
			}
		});
	}

	/**
	 * The default logo is the app_logo drawable; an override replaces it.
	 */
	public void setAppLogo(ImageView iv) {
		iv.setImageResource(R.drawable.app_logo);
	}

	/** Opens the app's introduction; the yxx screens have none of their own. */
	public void goTorjjs() {
	}
}

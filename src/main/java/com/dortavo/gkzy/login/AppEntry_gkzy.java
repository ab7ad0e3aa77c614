/*
 * Startup entry that records whether the app has run before and stores the server address in
 * AppParam. It then opens either the guide pages or the login screen, and finishes itself in both
 * cases.
 */
package com.dortavo.gkzy.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dortavo.yxx.android.login.AppEntry;

import eb.android.AppParam;

public class AppEntry_gkzy extends AppEntry {
	public static String FIRST_TYPE = "firstlogin";
	public static String ABOUT_TYPE = "about";

		@Override
		protected void initData() {
			SharedPreferences settings = getSharedPreferences("FirstLogin", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			// Seeding the flag as true makes the check below pass exactly once: the guide branch
			// then sets it to false, so the second launch goes straight to login.
			if (!settings.contains("firstLogin")) {
				editor.putBoolean("firstLogin", true);
				editor.commit();
			}
			
			String appUrl = "http://203.0.113.10:86/gktbzy";
			AppParam.getInstance().setSpecAppUrl(appUrl);
			try {
				AppParam.getInstance().save();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			if (settings.getBoolean("firstLogin", true)) {
				Intent intent = new Intent(this, InitAppActivity_gkzy.class);
				intent.putExtra("type", FIRST_TYPE);
				startActivity(intent);
				editor.putBoolean("firstLogin", false);
				editor.commit();
				finish();

			} else {
				Intent intent = new Intent(this, MyLoginActivity_gkzy.class);
				startActivity(intent);
				finish();
			}
		
		}
}

/*
 * Customises the inherited about screen: its introduction action opens InitAppActivity_gkzy with
 * type AppEntry_gkzy.ABOUT_TYPE, and its logo slot shows the bitmap decoded from the drawable
 * resource ewm.
 */
package com.dortavo.gkzy.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.dortavo.gkzy.R;
import com.dortavo.gkzy.login.AppEntry_gkzy;
import com.dortavo.gkzy.login.InitAppActivity_gkzy;
import com.dortavo.yxx.android.setting.GuanyuActivity;

public class GkzyGuangyuActivity extends GuanyuActivity{
	
	@Override
	public void goTorjjs() {
		Intent intent=new Intent(this, InitAppActivity_gkzy.class);
		intent.putExtra("type", AppEntry_gkzy.ABOUT_TYPE);
		startActivity(intent);
	}

	@Override
	public void setAppLogo(ImageView iv) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ewm);
		iv.setImageBitmap(bitmap);
	}
}

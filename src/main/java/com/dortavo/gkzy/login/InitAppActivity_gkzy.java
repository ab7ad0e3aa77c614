/*
 * Shows guide pages in a ViewPager, with a button on the last page whose action depends on the
 * "type" extra from the caller. Every page except the last is a bare ImageView. The last page is
 * inflated from a layout that holds the image and the button. Because pics holds one image, the
 * only page is that last one.
 */
package com.dortavo.gkzy.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortavo.gkzy.R;
import com.dortavo.yxx.android.login.InitAppActivity;
import com.dortavo.yxx.android.login.InitAppAdapter;

import java.util.ArrayList;

public class InitAppActivity_gkzy extends InitAppActivity {
	private ViewPager vp;
	private InitAppAdapter vpAdapter;
	private ArrayList<View> views;
	// 引导图片资源
	private static final int[] pics = {  R.drawable.init_one};

	/**
	 * Hides the dot indicator row instead of building one dot per page.
	 */
	@Override
	public void initDots() {
		((LinearLayout) (findViewById(R.id.ll))).setVisibility(LinearLayout.GONE);
	}
	@Override
	@SuppressLint("NewApi")
	protected void initView() {
		super.initView();
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		// The extra must be present: AppEntry_gkzy passes FIRST_TYPE, and ABOUT_TYPE is the other
		// value the button handles.
		final String type = b.getString("type");
		views = new ArrayList<View>();
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 初始化引导图片列表
		for (int i = 0; i < pics.length; i++) {
			if (i == pics.length - 1) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.init_yxx_03, null);
				ImageView iv = (ImageView) view.findViewById(R.id.iv_init_yxx);
				iv.setImageResource(pics[i]);
				Button btn = (Button) view.findViewById(R.id.btn_init_yxx);
				btn.setPadding(30, 15, 30, 15);
				btn.setText(getString(R.string.info_app)
						+ getString(R.string.app_name));
				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// FIRST_TYPE opens the login screen and closes the guide, while ABOUT_TYPE
						// only closes it, returning to whatever opened it. Any other value leaves
						// the button doing nothing.
						if ((type.equals(AppEntry_gkzy.FIRST_TYPE))) {
							final Intent localIntent = new Intent(
									InitAppActivity_gkzy.this, MyLoginActivity_gkzy.class);
							InitAppActivity_gkzy.this.startActivity(localIntent);
							
							InitAppActivity_gkzy.this.finish();
						} else if (type.equals(AppEntry_gkzy.ABOUT_TYPE)) {
							InitAppActivity_gkzy.this.finish();
						}
					}
				});
				views.add(view);
			} else {
				ImageView iv = new ImageView(this);
				iv.setLayoutParams(mParams);
				iv.setImageResource(pics[i]);
				views.add(iv);
			}
		}

		vp = (ViewPager) findViewById(R.id.viewpager);
		vpAdapter = new InitAppAdapter(views);
		vp.setAdapter(vpAdapter);
		vp.setOnPageChangeListener(this);
	}
}

/*
 * Shows the three drawables in pics as pages of a ViewPager, each page with a button that closes
 * the activity. initView inflates one page per array entry, in array order, hands the list to
 * InitAppAdapter and registers the activity itself as the page change listener.
 */
package com.dortavo.yxx.android.setting;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.login.InitAppActivity;
import com.dortavo.yxx.android.login.InitAppAdapter;

import java.util.ArrayList;

public class ShowOrderImgActivity extends InitAppActivity {
	/**
	 * Array order is page order, so drawable two appears on the last page.
	 */
	private static final int[] pics = { R.drawable.dy_yd_one,
		R.drawable.dy_yd_three,R.drawable.dy_yd_two }; 
	private ViewPager vp; 
	private InitAppAdapter vpAdapter;
	private ArrayList<View> views;

	@SuppressLint("NewApi")
	@Override
	protected void initView() {
		super.initView();
		views = new ArrayList<View>();
		setPics(pics);
		@SuppressWarnings("unused")
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		for(int i=0; i<pics.length; i++) {
			LayoutInflater mInflater = LayoutInflater.from(this);
			View f = mInflater.inflate(R.layout.init_yxx_03, null);
			
			ImageView iv2= (ImageView)f.findViewById(R.id.iv_init_yxx);
			Bitmap b = readBitmap(this, pics[i]);
			iv2.setImageBitmap(b);
			Button button = (Button) f.findViewById(R.id.btn_init_yxx);
			// Padding is in pixels, and the one-argument setTextSize uses scaled sp units.
			button.setPadding(50, 20, 50, 20);
			button.setText("立即订阅");
			button.setTextSize(17);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each page's button simply finishes the activity.
					finish();
				}
			});
			views.add(f);
		}
		
		vp = (ViewPager) findViewById(R.id.viewpager);
		vpAdapter = new InitAppAdapter(views);
		vp.setAdapter(vpAdapter);
		vp.setOnPageChangeListener(this);
	}

}

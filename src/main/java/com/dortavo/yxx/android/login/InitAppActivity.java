package com.dortavo.yxx.android.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortavo.yxx.android.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Guide pages: subclasses fill the `viewpager` in initView and may give their pictures to
 * setPics; initDots then puts one dot per picture in `ll`, and the current page's dot is white.
 */
public class InitAppActivity extends Activity implements ViewPager.OnPageChangeListener {
	private int[] pics = new int[0];
	private ImageView[] dots;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.init_app);
		initView();
		initDots();
	}

	/** Subclasses build the pages here. */
	protected void initView() {
	}

	protected void setPics(int[] pics) {
		this.pics = pics;
	}

	public void initDots() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		dots = new ImageView[pics.length];
		for (int i = 0; i < pics.length; i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setSize(size, size);
			dots[i] = new ImageView(this);
			dots[i].setImageDrawable(dot);
			dots[i].setPadding(size / 2, 0, size / 2, 0);
			ll.addView(dots[i]);
		}
		setCurDot(0);
	}

	private void setCurDot(int position) {
		for (int i = 0; i < dots.length; i++) {
			((GradientDrawable) dots[i].getDrawable()).setColor(i == position ? 0xffffffff : 0x80888888);
		}
	}

	/** Decodes a picture resource in RGB_565, which halves the memory of a full-screen page. */
	public Bitmap readBitmap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (dots != null) {
			setCurDot(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

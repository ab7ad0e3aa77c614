/*
 * Runs the guide screen: onCreate loads init_app, lets the subclass build its pages in initView,
 * and then draws one dot per picture. Pictures must reach setPics inside initView, because
 * initDots reads pics right after it returns. The dots array is then shared with onPageSelected,
 * which recolours the dots when the pager reports a new page. For that to happen, a subclass has
 * to register this activity as the pager's page listener.
 */
package com.dortavo.yxx.android.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
	/**
	 * Empty by default, so without a setPics call no dots are added.
	 */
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
		// Dots are appended to ll, so calling initDots a second time adds a second row after the
		// first.
		dots = addDots((LinearLayout) findViewById(R.id.ll), pics.length);
		setCurDot(dots, 0);
	}

	/** Puts count dots of 8dp in ll and returns them; the ad carousel shows its dots the same way. */
	public static ImageView[] addDots(LinearLayout ll, int count) {
		// 8dp in pixels; for example, density 2.0 gives 16px dots with 8px of padding on each
		// side.
		int size = (int) (8 * ll.getResources().getDisplayMetrics().density);
		ImageView[] dots = new ImageView[count];
		for (int i = 0; i < count; i++) {
			// Each dot gets its own drawable, so setCurDot can colour one dot without changing the
			// others.
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setSize(size, size);
			dots[i] = new ImageView(ll.getContext());
			dots[i].setImageDrawable(dot);
			dots[i].setPadding(size / 2, 0, size / 2, 0);
			ll.addView(dots[i]);
		}
		return dots;
	}

	/** Lights the dot at position white and dims the others. */
	public static void setCurDot(ImageView[] dots, int position) {
		// The cast relies on the drawables made by addDots; a position outside the range leaves
		// every dot dimmed.
		for (int i = 0; i < dots.length; i++) {
			((GradientDrawable) dots[i].getDrawable()).setColor(i == position ? Color.WHITE : 0x80888888);
		}
	}

	/** Decodes a picture resource in RGB_565, which halves the memory of a full-screen page. */
	public Bitmap readBitmap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		// The stream is closed in finally even when decoding throws; a failed close is only
		// logged.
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
		// Guards against a page event that arrives before initDots has run.
		if (dots != null) {
			setCurDot(dots, position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

/*
 * Downloads the picture through PictureUtils.returnUrlBitmap inside a ProgressExecutor and sets it
 * in doResult. A null bitmap shows a short toast instead and leaves the image empty.
 */
package com.dortavo.yxx.android.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.utils.PlainScreenActivity;

import eb.android.DialogUtils;
import eb.android.ProgressExecutor;
import eb.android.utils.PictureUtils;

/**
 * Shows the picture at the "url" extra under the "xth" title (e.g. 答题卡).
 */
public class PhotoShowActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_show_activity);
		PlainScreenActivity.titleBar(this, getIntent().getStringExtra("xth"));
		// Final so that the background task can capture it.
		final String url = getIntent().getStringExtra("url");
		new ProgressExecutor<Bitmap>(this) {
			@Override
			public Bitmap execute() throws Exception {
				return PictureUtils.returnUrlBitmap(url);
			}

			@Override
			public void doResult(Bitmap bitmap) {
				if (bitmap == null) {
					DialogUtils.showShortToast(PhotoShowActivity.this, "图片加载失败");
				} else {
					((ImageView) findViewById(R.id.iv_photo_show)).setImageBitmap(bitmap);
				}
			}
		}.start();
	}
}

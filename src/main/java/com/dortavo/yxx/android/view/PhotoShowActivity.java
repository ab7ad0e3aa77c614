package com.dortavo.yxx.android.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavo.yxx.android.R;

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
		((TextView) findViewById(R.id.tv_top_title)).setText(getIntent().getStringExtra("xth"));
		findViewById(R.id.btn_top_ok).setVisibility(View.GONE);
		findViewById(R.id.ib_top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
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

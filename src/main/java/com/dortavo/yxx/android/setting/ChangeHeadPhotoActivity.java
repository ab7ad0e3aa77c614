/*
 * Loads the picked picture through PictureUtils.getSmallBitmap with 240 by 240 and previews it. On
 * 保存 it compresses the picture to JPEG and uploads it through IMCIconService inside a
 * ProgressExecutor. Only when the upload returns does the screen set its result and close. Back
 * closes the screen without setting any result.
 */
package com.dortavo.yxx.android.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavo.jsxx.imc.service.IMCIconService;
import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.main.LoginUser;

import eb.android.ProgressExecutor;
import eb.android.utils.PictureUtils;
import eb.client.ClientFactory;

import java.io.ByteArrayOutputStream;

/**
 * Shows the picture at the "path" extra; 保存 stores it on the server as the user's icon and
 * returns "isShow" true, the picture's bytes ("bitmap") and the new "iconId".
 */
public class ChangeHeadPhotoActivity extends Activity {
	/**
	 * The scaled bitmap; save compresses this one, not the original file.
	 */
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_head_photo_activity);
		((TextView) findViewById(R.id.tv_top_title)).setText("修改头像");
		findViewById(R.id.ib_top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bitmap = PictureUtils.getSmallBitmap(getIntent().getStringExtra("path"), 240, 240);
		((ImageView) findViewById(R.id.iv_change_head_photo)).setImageBitmap(bitmap);
		Button btnOk = (Button) findViewById(R.id.btn_top_ok);
		btnOk.setText("保存");
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 90 of 100; the same bytes are both uploaded and handed back to the caller, so
		// both see the same image.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		// Final so that the background task and the result callback can capture it.
		final byte[] bytes = out.toByteArray();
		new ProgressExecutor<String>(this) {
			@Override
			public String execute() throws Exception {
				return ClientFactory.createService(IMCIconService.class).saveMyIcon(
						LoginUser.getUserid(), bytes);
			}

			@Override
			public void doResult(String iconId) {
				Intent data = new Intent();
				data.putExtra("isShow", true);
				data.putExtra("bitmap", bytes);
				data.putExtra("iconId", iconId);
				// The result is set before finish, so the caller's onActivityResult receives this
				// data.
				setResult(RESULT_OK, data);
				finish();
			}
		}.start();
	}
}

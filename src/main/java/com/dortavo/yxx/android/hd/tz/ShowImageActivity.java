/*
 * Shows a titled picture from the intent extras "title" and "bytePic", as sent by
 * JjTongzhiActivity. It reuses a layout that also holds a web view and hides that view, the "top"
 * container and the title's action button. The picture's ImageView is then wrapped in a
 * PhotoViewAttacher.
 */
package com.dortavo.yxx.android.hd.tz;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.view.SFWebView;
import com.dortavo.yxx.android.view.photo.PhotoViewAttacher;

import eb.android.utils.PictureUtils;

public class ShowImageActivity extends Activity {
	private TextView tvTitle;
	private Button btnBack;
	private ImageView imgPic;
	private String title;
	private  byte[] bytePic;
		@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView; setFeatureInt applies the custom title afterwards.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.xsjz_xiaoti_dtk);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.top);
		// Both extras are read without checks, so the intent must carry extras with "title" and
		// "bytePic".
		title=this.getIntent().getExtras().getString("title");
		bytePic=(byte[])this.getIntent().getExtras().get("bytePic");
		initView();
		initViewData();
		initListener();
	}
	@SuppressWarnings("unused")
	private void initView() {
		tvTitle=(TextView) this.findViewById(R.id.tv_top_title);
		btnBack=(Button) this.findViewById(R.id.ib_top_back);
		Button btnMore=(Button) this.findViewById(R.id.btn_top_ok);
		btnMore.setVisibility(View.GONE);
		LinearLayout layout=(LinearLayout) this.findViewById(R.id.top);
		layout.setVisibility(View.GONE);
		SFWebView sfwv=(SFWebView) this.findViewById(R.id.fx_tm_webview);
		sfwv.setVisibility(View.GONE);
		// The image view is made visible in place of the hidden web view.
		imgPic=(ImageView) this.findViewById(R.id.fx_xt_img);
		imgPic.setVisibility(View.VISIBLE);
	}
	@SuppressWarnings("unused")
	private void initViewData() {
		tvTitle.setText(title);
		Bitmap bm=PictureUtils.Bytes2Bimap(bytePic);		
		imgPic.setImageBitmap(bm);
		
		// Attached after the bitmap is set; the attacher is not kept in a field.
		new PhotoViewAttacher(imgPic);
	}
	
	
	private void initListener(){
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Goes to the default back handling, which finishes this screen.
				ShowImageActivity.this.onBackPressed();
				
			}
		});
		
	}
	

}

/*
 * Gives each subclass a custom title bar: the title "设置", a hidden OK button, and a back button
 * that simply finishes.
 */
package com.dortavo.gkzy.utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dortavo.gkzy.R;

public abstract class  BaseActivity extends Activity {

	private Button btnBack, btnOk;
	private TextView tvTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before any content is set, or Android throws. A
		// subclass that calls setContentView afterwards replaces setting_layout but keeps this
		// title bar.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.setting_layout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.biaozhun_top);
		initView();
		initData();
	}
	
	
	private void initView(){
		tvTitle = (TextView) findViewById(R.id.tv_top_title);
		btnBack = (Button) findViewById(R.id.ib_top_back);
		btnOk = (Button) findViewById(R.id.btn_top_ok);
	}
	
	private void initData(){
		tvTitle.setText("设置");
		btnOk.setVisibility(View.GONE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

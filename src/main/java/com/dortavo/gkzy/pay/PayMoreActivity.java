package com.dortavo.gkzy.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dortavo.gkzy.R;

/**
 * 其他支付方式：只有标题栏，返回关闭
 */
public class PayMoreActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plain_screen);
		((TextView) findViewById(R.id.tv_top_title)).setText("其他支付方式");
		findViewById(R.id.btn_top_ok).setVisibility(View.GONE);
		findViewById(R.id.ib_top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

package com.dortavo.yxx.android.xy.xy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.main.LoginUser;

/**
 * 教师学业: a head teacher gets ZhuizongFragment, any other teacher ZhuizongFragment_js.
 */
public class XyTabActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xy_tab_activity);
		((TextView) findViewById(R.id.tv_top_title)).setText("学业");
		findViewById(R.id.btn_top_ok).setVisibility(View.GONE);
		findViewById(R.id.ib_top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (savedInstanceState == null) {
			Fragment f = LoginUser.isBzr() ? ZhuizongFragment.newInstance(0) : ZhuizongFragment_js.newInstance(0);
			// The fragments load lazily once they are visible; a lone fragment is always shown.
			f.setUserVisibleHint(true);
			getSupportFragmentManager().beginTransaction().add(R.id.fl_xy_tab, f).commit();
		}
	}
}

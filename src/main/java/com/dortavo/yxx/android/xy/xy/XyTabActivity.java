/*
 * Puts a 学业 title bar over fl_xy_tab and adds the one fragment chosen by LoginUser.isBzr into it.
 */
package com.dortavo.yxx.android.xy.xy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.utils.PlainScreenActivity;
import com.dortavo.yxx.android.main.LoginUser;

/**
 * 教师学业: a head teacher gets ZhuizongFragment, any other teacher ZhuizongFragment_js.
 */
public class XyTabActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xy_tab_activity);
		PlainScreenActivity.titleBar(this, "学业");
		// On a restore the fragment manager brings the earlier fragment back, so adding another
		// would stack a second copy.
		if (savedInstanceState == null) {
			Fragment f = LoginUser.isBzr() ? ZhuizongFragment.newInstance(0) : ZhuizongFragment_js.newInstance(0);
			// The fragments load lazily once they are visible; a lone fragment is always shown.
			f.setUserVisibleHint(true);
			getSupportFragmentManager().beginTransaction().add(R.id.fl_xy_tab, f).commit();
		}
	}
}

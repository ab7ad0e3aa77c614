/*
 * A FragmentPagerAdapter builds the four tab fragments by position, and the tab strip is tied to
 * the pager after the adapter is set, so the pager opens on position 0. Each fragment gets its own
 * position through newInstance.
 */
package com.dortavo.yxx.android.xy.xt;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.view.PagerSlidingTabStrip;

/**
 * 单科分析: the overview, items, knowledge points and knowledge blocks of the subject passed as
 * "data", as tabs, the overview first (its opener passes type "gk").
 */
public class XiaotiMainFragmentActivity extends FragmentActivity {
	private static final String[] TITLES = { "概况", "小题", "知识点", "知识块" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiaoti_main_fragment_activity);
		ViewPager pager = (ViewPager) findViewById(R.id.vp_xiaoti_main);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Positions map in TITLES order; default covers 3, so any position past the first
				// three gets the knowledge-block fragment.
				switch (position) {
				case 0:
					return XiaotiGkFrament.newInstance(position);
				case 1:
					return XiaotiXtFrament.newInstance(position);
				case 2:
					return XiaotiZsdFrament.newInstance(position);
				default:
					return XiaotiZskFrament.newInstance(position);
				}
			}

			@Override
			public int getCount() {
				// The tab count comes from TITLES, so a new tab needs both a title and a case in
				// getItem.
				return TITLES.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				// Indexed by position, which stays below TITLES.length because getCount returns
				// that length.
				return TITLES[position];
			}
		});
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs_xiaoti_main);
		tabs.setShouldExpand(true);
		tabs.setViewPager(pager);
	}
}

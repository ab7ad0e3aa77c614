/*
 * Runs the main screen: three fragment pages in a ViewPager, with a row of icon tab indicators
 * that follow the pager. onCreate registers the activity with the application, checks for updates,
 * and then calls initView, initDatas and initEvent in that order. Both later steps use mViewPager,
 * which initView assigns, and indicator index i must match the fragment at page i. Tapping a tab
 * jumps the pager straight to its page, while swiping cross-fades the alpha of the two
 * neighbouring indicators. The back key and the static menuSettingListener each show an exit
 * confirmation held in the shared static dlg, which onDestroy dismisses.
 */
package com.dortavo.gkzy.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;

import com.dortavo.gkzy.R;
import com.dortavo.jsxx.imc.android.IMManager;
import com.dortavo.yxx.android.application.TestService;
import com.dortavo.yxx.android.application.ZnpcApplication;
import com.dortavo.yxx.android.main.ChangeColorIconWithText;
import com.dortavo.yxx.android.view.TitleMenuBean;

import eb.android.AndroidUtils;
import eb.android.DialogAction;
import eb.android.DialogUtils;
import eb.android.UpdateManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 主界面activity
 */
@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class MainActivity extends FragmentActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	/**
	 * Menu item labels: menuSettingListener compares TitleMenuBean names against XGMM and EXIT
	 * with exact string equality, so menu entries must carry these same strings.
	 */
	public final static String XGMM = "修改密码";
	public final static String EXIT = "安全退出";
	public final static String SZ = "设置";

	public final static String TITLE_KM_CHANGE = "android.intent.action.CART_BROADCAST";
	/**
	 * Static so that menuSettingListener can reach the application without an instance; it is
	 * assigned only in onCreate, so that listener relies on a MainActivity having been created
	 * first.
	 */
	private static ZnpcApplication myApp;
	/**
	 * Holds only the most recent confirm dialog from onKeyDown or menuSettingListener; a newer
	 * dialog replaces the reference, and onDestroy dismisses whichever one is held.
	 */
	private static Dialog dlg;
	public static byte[] b = null;
	public static String iconId;
	protected ViewPager mViewPager;
	protected List<Fragment> mTabs = new ArrayList<Fragment>();
	protected FragmentPagerAdapter mAdapter;

	/**
	 * Ordered one, three, four, so list index 0, 1, 2 equals the page index of HomeFragment,
	 * HxzyFragment and WdFragment.
	 */
	private List<ChangeColorIconWithText> mTabIndicators = new ArrayList<ChangeColorIconWithText>();

	private int currentPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 将存在Android底层的activity放入ZnpcApplication----Activity管理类中
		
		myApp = (ZnpcApplication) this.getApplication();
		// Registers this activity with the application object, whose exit() is called by both exit
		// confirmations.
		myApp.addActivity(this);
		setContentView(R.layout.activity_main);

		// 检查更新
		UpdateManager.check(this);

		// 初始化所有的view
		initView();
		// 加载所有数据
		initDatas();
		// 初始化所有事件
		initEvent();
		
		startService(new Intent(this, TestService.class));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only at creation, so a tag set on the application before
		// returning here still switches the page.
		SkipCurrentItem();
	}
	/**
	 * 跳转到特定的item
	 * @Title: SkipCurrentItem
	 */
	private void SkipCurrentItem() {
		// Switches to page 1 without animation and moves the highlight from indicator 0 to
		// indicator 1 by hand, because onPageScrolled does not fire for a non-animated jump.
		if (myApp.getTag() == "互动") {
			mTabIndicators.get(0).setIconAlpha(0.0f);
			mTabIndicators.get(1).setIconAlpha(1f);
			mViewPager.setCurrentItem(1, false);
		}
	}
	
	/**
	 * 初始化所有事件
	 */
	private void initEvent() {
		// Registered after initDatas has set the adapter; from then on onPageScrolled drives
		// indicator alpha during swipes.
		mViewPager.addOnPageChangeListener(this);
	}

	protected void initDatas() {
		HomeFragment mainTabFrament = new HomeFragment();

		// The launching intent must carry an extras bundle, or getExtras() returns null and this
		// throws; RegisterActivity.login supplies an empty "url" for this reason. The value is
		// forwarded to HomeFragment as its "url" argument.
		String url = this.getIntent().getExtras().getString("url");
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		mainTabFrament.setArguments(bundle);

		// Insertion order fixes the page index: 0 is HomeFragment, 1 is HxzyFragment, 2 is
		// WdFragment, matching mTabIndicators.
		mTabs.add(mainTabFrament);

		HxzyFragment hxzyFragment = new HxzyFragment();
		mTabs.add(hxzyFragment);

		WdFragment settingTabFrament = new WdFragment();
		mTabs.add(settingTabFrament);

		// Returns the prebuilt instances from mTabs; FragmentPagerAdapter asks getItem only for
		// positions it has not already attached.
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return mTabs.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mTabs.get(position);
			}
		};
		mViewPager.setAdapter(mAdapter);
	}

	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.main_viewpager);

		ChangeColorIconWithText one = (ChangeColorIconWithText) findViewById(R.id.ccit_indicator_one);
		mTabIndicators.add(one);

		ChangeColorIconWithText three = (ChangeColorIconWithText) findViewById(R.id.ccit_indicator_three);
		mTabIndicators.add(three);

		ChangeColorIconWithText four = (ChangeColorIconWithText) findViewById(R.id.ccit_indicator_four);
		mTabIndicators.add(four);
		// The second indicator is hidden and kept out of mTabIndicators, so the list stays three
		// long and aligned with the three pages.
		findViewById(R.id.ccit_indicator_two).setVisibility(View.GONE);

		one.setOnClickListener(this);
		three.setOnClickListener(this);
		four.setOnClickListener(this);

		// Highlights the first tab to match the pager's initial page 0; the other indicators keep
		// their default look.
		one.setIconAlpha(1);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true lets the options menu be shown, though nothing is inflated here.
		return true;
	}

	/**
	 * 强制显示menu按钮
	 */
	private void setOverflowButtonAlways() {
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			menuKeyField.setAccessible(true);
			menuKeyField.setBoolean(config, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 强制显示menu icon
	 */
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Only for the action-bar menu whose runtime class is MenuBuilder: it calls that class's
		// non-public setOptionalIconsVisible(true) by reflection so overflow items show their
		// icons. Any reflection failure is printed, and the menu opens without icons.
		if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
			if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
				try {
					Method m = menu.getClass().getDeclaredMethod(
							"setOptionalIconsVisible", Boolean.TYPE);
					m.setAccessible(true);
					m.invoke(menu, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return super.onMenuOpened(featureId, menu);
	}

	@Override
	public void onClick(View v) {
		clickTab(v);
	}

	/**
	 * 点击tab，高亮当前点击的tab；其他tab重置为未选中
	 * 
	 * @param v
	 */
	private void clickTab(View v) {
		// Dims every indicator first, then lights only the tapped one and jumps without animation.
		// Ids other than the three tabs leave all indicators dimmed.
		resetOtherTabs();
		if (v.getId() == R.id.ccit_indicator_one) {
			mTabIndicators.get(0).setIconAlpha(1f);
			mViewPager.setCurrentItem(0, false);
		} else if (v.getId() == R.id.ccit_indicator_three) {
			mTabIndicators.get(1).setIconAlpha(1f);
			mViewPager.setCurrentItem(1, false);
		} else if (v.getId() == R.id.ccit_indicator_four) {
			mTabIndicators.get(2).setIconAlpha(1f);
			mViewPager.setCurrentItem(2, false);
		}
	}

	/**
	 * @Title: resetOtherTabs
	 * @Description: 用于将所有的按钮重置为未选中状态
	 */
	private void resetOtherTabs() {
		for (int i = 0; i < mTabIndicators.size(); i++) {
			mTabIndicators.get(i).setIconAlpha(0);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		currentPosition = position;
		// A positive offset means the pager sits between position and position + 1. For example,
		// at offset 0.3 while dragging from page 0 toward 1, indicator 0 gets alpha 0.7 and
		// indicator 1 gets 0.3. At rest the offset is 0, so alpha set by clickTab stays untouched.
		if (positionOffset > 0) {
			ChangeColorIconWithText left = mTabIndicators.get(position);
			ChangeColorIconWithText right = mTabIndicators.get(position + 1);
			left.setIconAlpha(1 - positionOffset);
			right.setIconAlpha(positionOffset);
		}
	}

	/**
	 * 用于item跳转完毕执行的方法
	 */
	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * 处理退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A fresh back press is consumed and replaced by a confirm dialog. Auto-repeated back
		// events and all other keys go to the default handling.
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			dlg = DialogUtils.showConfirmDialog(MainActivity.this, "退出",
					"确实要退出系统吗?", new DialogAction() {

						@Override
						public boolean action() {
							try {
								// Closes the activities registered with the application, then ends
								// the process; a failure is shown as a toast instead.
								myApp.exit();
								System.exit(0);
							} catch (Exception e) {
								DialogUtils.showShortToast(MainActivity.this,
										"异常：" + e);
							}

							return true;
						}

					});
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onDestroy() {
		// Dismisses the dialog still referenced so its window is not left attached after this
		// activity is destroyed.
		if (dlg != null) {
			dlg.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Menu选择事件监听
	 * 
	 * @param bean
	 * @param context
	 * @param spZyse
	 */
	public static void menuSettingListener(final TitleMenuBean bean,
			final Activity context, SharedPreferences spZyse) {
		// Static so other screens can pass their own Activity and menu bean. XGMM opens
		// UpdatePwdActivity, and EXIT asks for confirmation. On confirm it stops the IM service,
		// exits the application and calls AndroidUtils.exit on the given context. Any other name
		// does nothing.
		if (bean.getName().equals(XGMM)) {
			Intent intent = new Intent();
			intent.setClass(context, UpdatePwdActivity.class);
			context.startActivity(intent);
		} else if (bean.getName().equals(EXIT)) {
			// 添加安全退出确认对话框
			dlg = DialogUtils.showConfirmDialog(context, "退出", "确实要退出系统吗?"
					+ "\n注意退出系统后将接收不到系统推送的信息", new DialogAction() {

				@Override
				public boolean action() {
					try {
						IMManager.stopService();
						myApp.exit();
						AndroidUtils.exit(context);
					} catch (Exception e) {
						DialogUtils.showShortToast(context, "异常：" + e);
					}

					return true;
				}

			});

		}
	}

}

/*
 * Hosts three tab fragments (main, interaction, settings) in a ViewPager, each paired by index
 * with a bottom indicator whose icon alpha follows taps and swipes. onCreate must run initView,
 * initDatas and initEvent in that order, because the later two use the pager found by the first.
 * It then starts TestService and registers the activity with the application, and onResume may
 * jump straight to the interaction tab. The back key and the static title-menu dispatcher both
 * show exit confirmations through the shared static `dlg`. A subject pick from the title menu is
 * saved in preferences and announced by local broadcast.
 */
package com.dortavo.yxx.android.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;

import com.dortavo.jsxx.imc.android.IMManager;
import com.dortavo.jsxx.imc.android.IMMsg;
import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.application.TestService;
import com.dortavo.yxx.android.application.ZnpcApplication;
import com.dortavo.yxx.android.hd.HdTabFrament;
import com.dortavo.yxx.android.hd.hh.chat.CreateTaolunzu;
import com.dortavo.yxx.android.menu.AddNewFriendsActivity;
import com.dortavo.yxx.android.menu.BzzyActivity;
import com.dortavo.yxx.android.menu.CaptureActivity;
import com.dortavo.yxx.android.menu.DefualSetting;
import com.dortavo.yxx.android.menu.FatongzhiActivity_js;
import com.dortavo.yxx.android.menu.ShenqingruqunActivity;
import com.dortavo.yxx.android.setting.SettingTabFrament;
import com.dortavo.yxx.android.utils.AppMethod;
import com.dortavo.yxx.android.view.KmPopMenu;
import com.dortavo.yxx.android.view.TitleMenuBean;
import com.dortavo.yxx.android.view.TitltPopMenu;
import com.dortavo.zntk.jbzl.shared.model.Tkmbase;

import eb.android.AndroidUtils;
import eb.android.DialogAction;
import eb.android.DialogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class MainActivity extends FragmentActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	public static final String TS="提升";
	public static final String TITLE_KM_CHANGE="android.intent.action.CART_BROADCAST";
	public static final String JHY="加好友";
	public static final String FQQL="发起群聊";
	public static final String JRQZ="加入群组";
	public static final String XGMM="修改密码";
	public static final String XGCS="修改默认参数";
	public static final String EWMDL="二维码登录";
	public static final String SZ="设置";
	public static final String FTZ="发通知";
	public static final String QHHZ="切换孩子";
	public static final String BZZY="布置作业";
	public static final String EXIT="安全退出";
	/**
	 * Request code for the QR capture screen, so its result comes back to the launching activity's
	 * onActivityResult.
	 */
	private static final int GET_CODE = 0;
	public static String iconId;
	public static byte[] b=null;
	/**
	 * Static and shared by the back-key confirmation and the exit menu entry; onDestroy dismisses
	 * whichever was shown last.
	 */
	private static Dialog dlg;
	 
	protected ViewPager mViewPager;
	protected FragmentPagerAdapter mAdapter;
	protected List<Fragment> mTabs = new ArrayList<Fragment>();
	/**
	 * Index i must match page i in mTabs; onPageScrolled and clickTab address both lists by the
	 * same position.
	 */
	protected List<ChangeColorIconWithText> mTabIndicators = new ArrayList<ChangeColorIconWithText>();
	//记录当前滑动的viewpager的标号
	private  int  currentPosition=0; 
	
	protected ImageButton btChoose;//菜单时掉用
	// 科目按钮
	protected Button btnTitleKm;
	private List<Tkmbase> kmDatas;
	private KmPopMenu kmMenu;
	private TitltPopMenu menu;
	private String type = "";
	private String[] childName;// 孩子名称
	private SharedPreferences spZyse;
	private IMMsg im;

	// 科目选择：保存默认科目并广播科目变更
	AdapterView.OnItemClickListener kmItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Tkmbase tkmbase = (Tkmbase) parent.getItemAtPosition(position);
			btnTitleKm.setText(tkmbase.getMc());
			spZyse.edit().putString("defaultKmh", tkmbase.getKmh()).commit();
			if (kmMenu != null) {
				kmMenu.window.dismiss();
			}
			Intent intent = new Intent(TITLE_KM_CHANGE);
			LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		spZyse=getSharedPreferences("znpc_sp", Context.MODE_PRIVATE);

		initView();
		initDatas();
		initEvent();
		//手动进入后台运行的一个服务
		Intent intent = new Intent(this,TestService.class);
        startService(intent);
        ZnpcApplication.setMainActivity(this);
	}
	@Override
	protected void onResume() {
		// 跳转至相应的item
		super.onResume();
		SkipCurrentItem();
	}

	//根据全局变量TAG跳转页面
	private void SkipCurrentItem() {
		ZnpcApplication myApp = (ZnpcApplication)getApplication();  
		// Only the interaction label triggers a jump; any other tag leaves the pager where it was.
		if (myApp.getTag() == "互动") 
		{
			// Alphas are set by hand because the jump below has no animation. Tabs 0 and 2 dim and
			// tab 1 lights.
			mTabIndicators.get(0).setIconAlpha(0.0f);  
			mTabIndicators.get(1).setIconAlpha(1.0f);  
			mTabIndicators.get(2).setIconAlpha(0.0f);
	        mViewPager.setCurrentItem(1,false);   
        }
		
	}
	
	private void initEvent() {
		mViewPager.addOnPageChangeListener(this);
	}

	protected void initDatas() {

		MainTabFrament mainTabFrament = new MainTabFrament();
		mTabs.add(mainTabFrament);
		
		HdTabFrament hdFragment=new HdTabFrament();
		mTabs.add(hdFragment);
		
		SettingTabFrament  settingTabFrament=new SettingTabFrament();
		mTabs.add(settingTabFrament);

		// Returns the same fragment instances held in mTabs, and the page count follows that
		// list's size, so pages must be added before setAdapter.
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

	protected void initView() {
		mViewPager = (ViewPager) findViewById(R.id.main_viewpager);

		ChangeColorIconWithText one = (ChangeColorIconWithText) findViewById(R.id.ccit_indicator_one);
		mTabIndicators.add(one);
		ChangeColorIconWithText two = (ChangeColorIconWithText) findViewById(R.id.ccit_indicator_two);
		mTabIndicators.add(two);
		ChangeColorIconWithText three = (ChangeColorIconWithText) findViewById(R.id.ccit_indicator_three);
		mTabIndicators.add(three);
		three.setText("设置");
		// Only three indicators are registered, matching the three fragments; the fourth view is
		// hidden.
		findViewById(R.id.ccit_indicator_four).setVisibility(View.GONE);

		one.setOnClickListener(this);
		two.setOnClickListener(this);
		three.setOnClickListener(this);

		one.setIconAlpha(1.0f);  //定义第一个iocn为亮状态
		btChoose = (ImageButton) findViewById(R.id.btchoose);
		btnTitleKm = (Button) findViewById(R.id.btKm);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	/**
	 * 强制显示溢出菜单按钮
	 * */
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

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Uses reflection to call setOptionalIconsVisible(true) on the action-bar MenuBuilder so
		// overflow items show their icons; other menu classes are left untouched.
		if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
			if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
				try {
					Method method = menu.getClass().getDeclaredMethod(
							"setOptionalIconsVisible", Boolean.TYPE);
					method.setAccessible(true);
					method.invoke(menu, true);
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

	// 根据点击的Tab切换显示的item[及fragment]
	protected void clickTab(View v) {
		// All icons are dimmed first, then only the tapped tab is lit. The jump uses no smooth
		// scroll, so no swipe fading runs in between.
		resetOtherTabs();
		// switch maybe not work
		if (v.getId() == R.id.ccit_indicator_one) {
			mTabIndicators.get(0).setIconAlpha(1.0f);
			mViewPager.setCurrentItem(0, false);
		} else if (v.getId() == R.id.ccit_indicator_two) {
			mTabIndicators.get(1).setIconAlpha(1.0f);
			mViewPager.setCurrentItem(1, false);
		} else if (v.getId() == R.id.ccit_indicator_three) {
			mTabIndicators.get(2).setIconAlpha(1.0f);
			mViewPager.setCurrentItem(2, false);
		} 
	 
	}

	/**
	 * 重置所有TabIndicator的颜色
	 */
	protected void resetOtherTabs() {
		for (int i = 0; i < mTabIndicators.size(); i++) {
			mTabIndicators.get(i).setIconAlpha(0);
		}
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// position is the left visible page and positionOffset is in [0,1). For example, position
		// 0 with offset 0.3 sets tab 0 to 0.7 and tab 1 to 0.3. A positive offset means page
		// position+1 is on screen, so that index exists.
		currentPosition=position;
		// 如果positionOffset>0,说明有一个Tab正在向左或者向右滑动
		if (positionOffset > 0) {
			ChangeColorIconWithText left = mTabIndicators.get(position);
			ChangeColorIconWithText right = mTabIndicators.get(position + 1);

			// positionOffset的左滑和右滑，都是说明当前项往左移动，offset即为当前项偏移的比例
			left.setIconAlpha(1 - positionOffset);
			right.setIconAlpha(positionOffset);

		}
	}
	
	
	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
	

	/**
	 * 拦截返回键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		boolean consumed=false;
		// Only the first event of a back press (repeat count 0) opens the dialog and is consumed;
		// other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&&  event.getRepeatCount() == 0) {
			dlg=	DialogUtils.showConfirmDialog(this, "退出", "确实要退出系统吗?", new DialogAction() {
					@Override
					public boolean action() {
						try{
							// Confirming ends the whole process immediately rather than finishing
							// the activity.
							System.exit(0);
						}catch(Exception ex){
							DialogUtils.showShortToast(MainActivity.this, "异常："+ex);
						}
						return true;
					}
					
			});
			consumed=true;
		}else{
			consumed=super.onKeyDown(keyCode, event);
		}
		return consumed;
	}
	
	@Override
	protected void onDestroy() {
		// A confirmation still showing when the activity is destroyed is dismissed here so its
		// window does not outlive the activity.
		if(dlg!=null){
			dlg.dismiss();
		}
		super.onDestroy();
	}
	

	

	
	/**
	 * 菜单按钮监听
	 */
	public static void menuSettingListener(final TitleMenuBean bean,final Activity context,final SharedPreferences spZyse){
    	//按钮监听
	    if (bean.getName().equals(XGCS))// 修改默认参数
		{
			Intent intent = new Intent();
			intent.setClass(context, DefualSetting.class);
			context.startActivity(intent);
		}else if (bean.getName().equals(EWMDL))// 二维码登录
		{
			Intent intent = new Intent();
			intent.setClass(context,
					CaptureActivity.class);
			context.startActivityForResult(intent, GET_CODE);
		} else if (bean.getName().equals(XGMM))// 修改密码
		{
			Intent intent = new Intent();
			intent.setClass(context, com.dortavo.gkzy.main.UpdatePwdActivity.class);
			context.startActivity(intent);
		} else if (bean.getName().equals(EXIT))// 安全退出
		{
		 // Unlike the back key, this exit stops the IM service before leaving the app.
		 dlg=DialogUtils.showConfirmDialog(context,
					"退出",
					"确实要退出系统吗?\n注意退出系统后将接收不到系统推送的信息",
					new DialogAction() {
						@Override
						public boolean action() {
							try {
						    	IMManager.stopService();
								AndroidUtils.exit(context);
							} catch (Exception ex) {
								DialogUtils.showShortToast(context,
										"异常：" + ex);
							}

							return true;
						}

					});
		} else if (bean.getName().equals(QHHZ))// 切换孩子
		{
			final AlertDialog.Builder choose = new AlertDialog.Builder(context);
			CharSequence[] childName = AppMethod.getChildPreference(context);
			choose.setItems(childName, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// The picked index is stored under the user id plus "defaultChild" only when
					// it differs from the current default; the IM service is then stopped and the
					// app exits.
					int defaultChild = AppMethod.DefaultChildPreference(context, id);
					if (id != defaultChild) {
						spZyse.edit().putInt(LoginUser.getUserid()+"defaultChild", id).commit();
						try {
							IMManager.stopService();
							AndroidUtils.exit();
						} catch (Exception ex) {
							DialogUtils.showShortToast(context,
									"异常：" + ex);
						}
					}
					choose.create().dismiss();
				}
			});
			choose.create().show();
		}else if (bean.getName().equals(FQQL))// 发起群聊
		{
			Intent intent = new Intent();
			intent.setClass(context, CreateTaolunzu.class);
			// The "cjq" type tells the group-creation screen which mode to open in.
			intent.putExtra("type", "cjq");
			context.startActivity(intent);
		}else if (bean.getName().equals(JRQZ))// 加入群组
		{
			Intent intent = new Intent();
			intent.setClass(context,
					ShenqingruqunActivity.class);
			context.startActivity(intent);
		}else if (bean.getName().equals(FTZ))// 发通知
		{
			Intent intent = new Intent(context, FatongzhiActivity_js.class);
			context.startActivity(intent);

		}else if (bean.getName().equals(JHY))// 加好友
		{
			Intent intent = new Intent();
			intent.setClass(context, AddNewFriendsActivity.class);
			context.startActivity(intent);
		}else if (bean.getName().equals(BZZY))// 布置作业
		{
			Intent intent = new Intent();
			intent.setClass(context, BzzyActivity.class);
			context.startActivity(intent);
		}
	}



}

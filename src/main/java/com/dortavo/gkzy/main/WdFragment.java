/*
 * Builds the profile tab: once its view exists and it becomes visible, it finds its views, wires
 * the click handlers, loads province and city code-to-name tables from a bundled XML asset, then
 * fetches the user's record from the server and fills the labels. Three flags gate the lazy setup
 * (view prepared, visible, not yet loaded), so the heavy work runs once, and later visibility
 * changes or resumes only fetch the record again. The code tables must be filled before the fetch
 * so the household code can be shown as names. The rows open other screens, clear cached files, or
 * log out after a confirmation dialog.
 */
package com.dortavo.gkzy.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortavo.gktbzy.service.UserService;
import com.dortavo.gkzy.R;
import com.dortavo.gkzy.city.CityModel;
import com.dortavo.gkzy.city.ProvinceModel;
import com.dortavo.gkzy.city.XmlParserHandler;
import com.dortavo.gkzy.pay.BookingOrderActivity;
import com.dortavo.gkzy.utils.BjWdDialog;
import com.dortavo.gkzy.utils.URLUtils;
import com.dortavo.jsxx.imc.android.BaseFragment;
import com.dortavo.jsxx.imc.android.IMManager;
import com.dortavo.yxx.android.setting.SettingTabFrament;

import eb.android.AndroidUtils;
import eb.android.DialogAction;
import eb.android.DialogUtils;
import eb.android.ProgressExecutor;
import eb.android.utils.PictureUtils;
import eb.client.ClientFactory;
import eb.pub.Utils;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class WdFragment extends BaseFragment {
	private View mFragmentView;
	/**
	 * Set once the view is inflated; lazyLoad does nothing before that.
	 */
	private boolean isPrepared;
	/**
	 * Becomes true after the first full setup; from then on, visibility and resume only refresh
	 * the data.
	 */
	private boolean mHasLoadedOnce;
	private TextView tvLk, tvHj, tvFs,tvPw,tvSjh;
	private Button btnExit, btnBj;
	/**
	 * Last values returned by the server, passed as extras when the profile editor opens; they
	 * stay at these defaults until a fetch succeeds.
	 */
	private String subscriber = "0",hj = "",fs = "",kskl = "",qspm = "";
	private String[] strHj;
	protected Dialog dlg;
	private LinearLayout llXgmm,llQlhc,llGy,llPay;
	private GkzyApplication gkzy;
	private String kl;
	/**
	 * Raised only while onVisible runs; onResume skips its refresh while it is set.
	 */
	private boolean flag = false;
	/**
	 * Province code to province name, filled from the XML asset.
	 */
	protected Map<String, String> mProvinceDatasMap = new HashMap<String, String>();
	protected String mCurrentProviceName, mCurrentCityName;
	protected String mCurrentProviceZipCode, mCurrentCityZipCode;
	/**
	 * City code to city name across all provinces, so a city code alone is enough to find its
	 * name.
	 */
	protected Map<String, String> mCitisAllCodeDatasMap = new HashMap<String, String>();
	private BjWdDialog bjDialog;
	@Override
	protected void onVisible() {
		flag = true;
		// The first time the tab is shown, it runs the full setup; lazyLoad still returns early if
		// the view is not yet inflated.
		if(!mHasLoadedOnce){
			lazyLoad();
		}else{
			initData();
		}
		super.onVisible();
		flag = false;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated only once and reused whenever the framework asks for the fragment's
		// view again.
		if (mFragmentView == null) {
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			mFragmentView = inflater.inflate(R.layout.wd_fragment, container, false);
			isPrepared = true;
			// Covers the case where the fragment was marked visible before its view existed.
			lazyLoad();
		}
		// A reused view may still be attached to its previous container, and a view can have only
		// one parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) mFragmentView.getParent();
		if (parent != null) {
			parent.removeView(mFragmentView);
		}
		return mFragmentView;
	}
	@Override
	protected void lazyLoad() {
		// Skip if the view is not inflated, the tab is not visible, or setup has already run.
		if(!isPrepared || !isVisible || mHasLoadedOnce){
			Log.i("push", "lazyLoad1");
			return;
		}
		initView();
		initListener();
		// The code tables are built before initData so that the fetched household code can be
		// turned into names.
		initProvinceDatas();
		initData();
		mHasLoadedOnce = true;
		Log.i("push", "lazyLoad2");
	}
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onResume() {
		super.onResume();
		if (!flag) {
			if (mHasLoadedOnce) {
				initData();
			}
		}
	}
	/**
	 * 初始化布局
	 */
	private void initView(){
		tvLk = (TextView) mFragmentView.findViewById(R.id.tv_lk);
		tvHj = (TextView) mFragmentView.findViewById(R.id.tv_hj);
		tvFs = (TextView) mFragmentView.findViewById(R.id.tv_fs);
		tvPw = (TextView) mFragmentView.findViewById(R.id.tv_pw);
		tvSjh = (TextView) mFragmentView.findViewById(R.id.tv_sjh);
		btnExit = (Button) mFragmentView
				.findViewById(R.id.btnexit);
		btnBj = (Button) mFragmentView.findViewById(R.id.btn_bj);
		llXgmm = (LinearLayout) mFragmentView.findViewById(R.id.layout_setting_xgmm);
		llQlhc = (LinearLayout) mFragmentView.findViewById(R.id.layout_setting_qlhh);
		llGy = (LinearLayout) mFragmentView.findViewById(R.id.layout_setting_gy);
		llPay = (LinearLayout) mFragmentView.findViewById(R.id.layout_setting_pay);
		gkzy = (GkzyApplication) getActivity().getApplication();
	}
	/**
	 * 处理逻辑
	 */
	private void initData(){
		getGkInfo();
	}
	/**
	 * 初始化事件
	 */
	private void initListener(){
		llPay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), BookingOrderActivity.class);
				intent.putExtra("url", URLUtils.HXZYURL);
				startActivity(intent);
			}
		});
		llXgmm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						ModifyPwdActivity.class);
				startActivity(intent);
			}
		});
		llQlhc.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				DialogAction okAction = new DialogAction() {
					@Override
					public boolean action() {
						// Runs in the background: it removes the dtk and photo folders under this
						// app's picture path, then hands the app's databases directory to the
						// delete helper, and reports success or the error message in a toast.
						ProgressExecutor<Void> clientCache = new ProgressExecutor<Void>(
								getActivity()) {
							@SuppressLint("SdCardPath")
							@Override
							public Void execute() throws Exception {
								String dtkfilename = PictureUtils.SAVE_PIC_PATH + File.separator
							        		 + PictureUtils.getApplicationName(WdFragment.this.getActivity()) + File.separator +"dtk";
								SettingTabFrament.RecursionDeleteFile(new File(dtkfilename));
								String photofilename = PictureUtils.SAVE_PIC_PATH + File.separator
			        		 + PictureUtils.getApplicationName(WdFragment.this.getActivity()) + File.separator +"photo";
								SettingTabFrament.RecursionDeleteFile(new File(photofilename));
								SettingTabFrament.deleteFilesByDirectory(new File(WdFragment.this.getActivity().getApplicationInfo().dataDir, "databases"));
								return null;
							}

							@Override
							public void doResult(Void t) {
								DialogUtils
										.showShortToast(WdFragment.this.getActivity(), "清理完成");
							}

							@Override
							public void doException(Exception ex) {
								DialogUtils
										.showShortToast(WdFragment.this.getActivity(), "清理失败："
												+ ex.getMessage());
							}

						};
						clientCache.start();

						return true;
					}
				};
				dlg = DialogUtils.showConfirmDialog(getActivity(), "提示",
						"确实要清理缓存吗?", okAction);
			}
		});
		llGy.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getActivity(),GkzyGuangyuActivity.class));
			}
		});
		btnBj.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Passes the last fetched values so the editor starts from them; only this entry
				// also sets url to bj, which tells it apart from the one on the score label.
				Intent intent = new Intent(getActivity(),UserInfoActivity.class);
				intent.putExtra("hj", hj);
				intent.putExtra("fs", fs);
				intent.putExtra("kskl", kskl);
				intent.putExtra("qspm", qspm);
				intent.putExtra("url", "bj");
				startActivity(intent);
			}
		});
		tvFs.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The label reads 完善信息 only when no score came back (see getGkInfo), so a tap
				// opens the editor only for an incomplete profile.
				if(tvFs.getText().toString().contains("完善信息")){
					Intent intent = new Intent(getActivity(),UserInfoActivity.class);
					intent.putExtra("hj", hj);
					intent.putExtra("fs", fs);
					intent.putExtra("kskl", kskl);
					intent.putExtra("qspm", qspm);
					startActivity(intent);
				}
			}
		});
		btnExit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				dlg = DialogUtils.showConfirmDialog(getActivity(), "退出",
						"确实要退出系统吗?\n注意退出系统后将接收不到系统推送的信息",new DialogAction() {
							
							@Override
							public boolean action() {
								try {
									// Exceptions thrown while starting the logout are shown in a
									// toast instead of escaping the dialog action.
									logout();
								} catch (Exception e) {
									DialogUtils
									.showShortToast(getActivity(),"异常：" + e);
								}
								return true;
							}
						}
								);
			}
		});
	}

	/**
	 * 获取用户信息：户籍、分数、科类、排名
	 */
	private void getGkInfo() {
		
		// With no network the fetch is skipped and the labels keep their previous values.
		if (!AndroidUtils.isNetworkConnect(getActivity())) {
			Toast.makeText(getActivity(), "网络不可用", Toast.LENGTH_SHORT).show();
			return;
		}
		ProgressExecutor<Map<String,Object>> getGkInfo = new ProgressExecutor<Map<String,Object>>(null) {
			@Override
			public Map<String,Object> execute() throws Exception {
				UserService service = ClientFactory.createService(UserService.class);
				return service.getUserInfo();
				
			}

			@Override
			public void doResult(Map<String,Object> map) {
				
				subscriber = map.get("subscriber").toString();
				hj = map.get("hk").toString();
				// hk holds provinceCode-cityCode; for example "11-1101" splits into two parts, so
				// the province name is looked up under "11" and the city name under "1101". With
				// no dash, the household label is left as it was.
				strHj = hj.split("-");
				
				if (strHj.length > 1) {

					mCurrentProviceZipCode = strHj[0];
					String province = mProvinceDatasMap
							.get(mCurrentProviceZipCode);
					mCurrentCityZipCode = strHj[1];
					String city = mCitisAllCodeDatasMap.get(mCurrentCityZipCode);
					tvHj.setText(province + " "+city);
				}
				
				fs = map.get("fs").toString();
				kskl = map.get("kskl").toString();
				qspm = map.get("qspm").toString();
				
				tvSjh.setText(gkzy.getShareNameLogin());
				String kl;
				// kskl codes: 100 shows 文科, 200 shows 理科, an empty value shows nothing, and any
				// other value shows 不分文理.
				if (TextUtils.equals(kskl, "100")) {
					kl = "文科";
				} else if (TextUtils.equals(kskl, "200")) {
					kl = "理科";
				} else if (TextUtils.equals(kskl, "")) {
					kl = "";
				} else {
					kl = "不分文理";
				}
				tvLk.setText(kl);
				
				// An empty score turns the label into the prompt that the label's click handler
				// checks for.
				if(!Utils.isEmpty(fs)){
					tvFs.setText(fs + "分");
				}else{
					tvFs.setText("完善信息");
				}
				// The rank label is left unchanged when no rank is returned.
				if(!Utils.isEmpty(qspm)){
					tvPw.setText(qspm + "名");
				}
				
				tvSjh.setText(gkzy.getShareNameLogin());
			}

			public void doException(Exception ex) {
				// A failed fetch offers only one way out: clearing the saved password, stopping
				// the IM service and exiting the app; the executor's default exception handling
				// still runs afterwards.
				DialogUtils.showConfirmDialog(WdFragment.this.getActivity(), "异常", "请退出重新登录", new DialogAction() {

							@Override
							public boolean action() {
								gkzy.putSharePswLogin("");
								IMManager.stopService();
								gkzy.exit();
								AndroidUtils.exit(WdFragment.this.getActivity());
								return false;
							}
						});
				super.doException(ex);
			};
			
		};getGkInfo.start();
	}
	
	/**
	 * Calls the server logout in the background. Only when that call returns does it clear the
	 * stored password, stop the IM service and exit, the same teardown the fetch-failure dialog
	 * uses.
	 */
	private void logout(){
		ProgressExecutor<String> logout = new ProgressExecutor<String>(getActivity()) {
			@Override
			public String execute() throws Exception {
				UserService service = ClientFactory.createService(UserService.class);
				return service.logout();
			}

			@Override
			public void doResult(String result) {
				gkzy.putSharePswLogin("");
				IMManager.stopService();
				gkzy.exit();
				AndroidUtils.exit(WdFragment.this.getActivity());
			}
		};logout.start();
	}	
	
	
	/**
	 * 从XML获取省，市，地区的数据
	 */
	protected void initProvinceDatas() {

		// 获取assets资源
		AssetManager asset = getActivity().getAssets();
		// Parses the bundled province_data.xml with SAX. Any error is only printed, which leaves
		// the two maps empty or partly filled, so household codes may then find no names.
		try {
			// 获取输入流
			InputStream input = asset.open("province_data.xml");
			// 创建一个解析xml的工厂对象
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// 解析xml
			SAXParser parser = spf.newSAXParser();
			XmlParserHandler handler = new XmlParserHandler();
			parser.parse(input, handler);
			// 关闭输入流
			input.close();
			// 获取解析的数据
			List<ProvinceModel> provinceList = handler.getDataList();
			// 初始化默认选中的省、市、地区的名称
			if (provinceList != null && !provinceList.isEmpty()) {
				mCurrentProviceName = provinceList.get(0).getName();
				mCurrentCityZipCode = provinceList.get(0).getProviceCode();
				List<CityModel> cityList = provinceList.get(0).getCityList();
				if (cityList != null && !cityList.isEmpty()) {
					mCurrentCityName = cityList.get(0).getName();
					mCurrentCityZipCode = cityList.get(0).getCityCode();
				}
			}
			// 存数据
			
			for (int i = 0; i < provinceList.size(); i++) {
				// 遍历所有省的数据

				mProvinceDatasMap.put(provinceList.get(i).getProviceCode(),provinceList.get(i).getName());
				List<CityModel> cityList = provinceList.get(i).getCityList();
				String[] cityNames = new String[cityList.size()];
				String[] cityCodes = new String[cityList.size()];
				// Cities from every province go into one map, so city codes are expected to be
				// unique across provinces; a duplicate code keeps the name put last.
				for (int j = 0; j < cityList.size(); j++) {
					// 遍历省下面的所有市的数据
					cityNames[j] = cityList.get(j).getName();
					cityCodes[j] = cityList.get(j).getCityCode();
					// 存放城市代码与名称
					mCitisAllCodeDatasMap.put(cityList.get(j).getCityCode(),cityList.get(j).getName());
					

				}
			}

		} catch (Throwable e) {
			e.printStackTrace();
		} 
		
	}
	
}

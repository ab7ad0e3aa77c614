/*
 * Collects a candidate's household registration, score, rank and subject category, pre-filled from
 * intent extras, and saves them through the user service. onCreate runs in order: initView reads
 * the extras, initListener wires the buttons, initPopGridview builds the two wheels in a popup,
 * and setUpData fills them. onResume then moves the wheels to the codes held in hj. Wheel changes
 * keep the current province and city codes and the button label in step. Saving goes through
 * btn_save_pop, then a limit on the save count, then initData's checks, then setGkInfo's
 * background call.
 */
package com.dortavo.gkzy.main;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dortavo.gktbzy.service.UserService;
import com.dortavo.gkzy.R;
import com.dortavo.gkzy.city.ArrayWheelAdapter;
import com.dortavo.gkzy.city.CityBaseActivity;
import com.dortavo.gkzy.city.OnWheelChangedListener;
import com.dortavo.gkzy.city.WheelView;
import com.dortavo.gkzy.utils.SegmentView;
import com.dortavo.gkzy.utils.URLUtils;
import com.dortavo.jsxx.imc.android.IMManager;

import java.util.Arrays;

import eb.android.AndroidUtils;
import eb.android.DialogAction;
import eb.android.DialogUtils;
import eb.android.ProgressExecutor;
import eb.client.ClientFactory;
import eb.pub.Utils;

public class UserInfoActivity extends CityBaseActivity {
	public SegmentView segmentView;	
	public EditText edtFs;
	public EditText edtPw;
	private Button btnHj;
	private Button btnBack;
	private Button btn_save_pop;
	private PopupWindow cityWindow; 
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private View parent;
	/**
	 * Registration as "provinceCode-cityCode", taken from the "hj" extra.
	 */
	private String hj;
	private String[] strHj;
	private String url;
	/**
	 * Category code: "100" for segment 0 and "200" for segment 1.
	 */
	private String kl;
	private GkzyApplication gkzy;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GkzyApplication gkzy = (GkzyApplication) getApplication() ;
		gkzy.addActivity(this);
		setContentView(R.layout.bj_wd_dialog);		
		initView();
		initListener();
		// initPopGridview must run before setUpData, because setUpData sets adapters on the wheels
		// that initPopGridview creates.
		initPopGridview();	
		setUpData();
	}	
	@Override
	protected void onResume() {
		super.onResume();
		// hj holds "provinceCode-cityCode", the same form initData builds. For example, "A-B" sets
		// province code A and city code B. The wheels are moved to them, so that the button, the
		// wheels and the codes agree.
		strHj = hj.split("-");
		// A value without "-" leaves the wheels where setUpData put them.
		if(strHj.length>1){
			mViewProvince.setCurrentItem(Arrays.asList(mProviceCodeDatas).indexOf(strHj[0]));
			// The city index is found in the code list of the province just selected, because city
			// codes are grouped per province.
			mViewCity.setCurrentItem(Arrays.asList(mCitisCodeDatasMap.get(mProviceCodeDatas[mViewProvince.getCurrentItem()])).indexOf(strHj[1]));
			mCurrentProviceZipCode =strHj[0];
			String province = mProvinceDatasMap.get(mCurrentProviceZipCode);
			mCurrentCityZipCode = strHj[1];
			String city = mCitisAllCodeDatasMap.get(mCurrentCityZipCode);
			btnHj.setText(province + " " + city);	
		}
	}
	private void initView() {
		this.gkzy = (GkzyApplication)getApplication();
		Bundle bundle = getIntent().getExtras();
		url = bundle.getString("url");
		hj = bundle.getString("hj");
		String fs = bundle.getString("fs");
		kl = bundle.getString("kskl");
		// Any value other than "100" or "200", including null, becomes "100". For example, "300"
		// becomes "100". This way the segment selection below always matches one of the two
		// segments.
		if(TextUtils.equals(kl, "100")){
			kl = "100";
		}else if(TextUtils.equals(kl, "200")){
			kl = "200";
		}else{
			kl = "100";
		}
		String qspm = bundle.getString("qspm");		
		((TextView)findViewById(R.id.tv_top_title)).setText("填写考生信息");		
		this.btnBack = (Button) findViewById(R.id.ib_top_back);
		this.btnHj = (Button) findViewById(R.id.btn_hj);
		this.edtFs = (EditText) findViewById(R.id.text_fs);	
		this.edtFs.setText(fs);
		this.edtPw = (EditText) findViewById(R.id.text_pw);
		this.edtPw.setText(qspm);
		this.btn_save_pop = (Button) findViewById(R.id.btn_save_pop);
		this.segmentView = (SegmentView) findViewById(R.id.segment_km);
		this.segmentView.setSegmentText("文科", 0);
		this.segmentView.setSegmentText("理科", 1);
		
		if(kl.equals("100")){
			segmentView.setSegmentSelected(0);	
			segmentView.setSegmentUnSelected(1);	
		}else if(kl.equals("200")){
			segmentView.setSegmentSelected(1);	
			segmentView.setSegmentUnSelected(0);	
		}
		
	}
	private void initData(){
		String Fs = edtFs.getText().toString().trim();
		String Pw = edtPw.getText().toString().trim();
		// Validation stops at the first missing item: registration, then score, then rank. The
		// text is trimmed first, so input like "  " counts as empty.
		if(Utils.isEmpty(mCurrentProviceZipCode) || Utils.isEmpty(mCurrentCityZipCode)){
			Toast.makeText(getBaseContext(), "请选择户籍地", Toast.LENGTH_SHORT).show();
			return;
		}
		else if(Utils.isEmpty(Fs)){
			Toast.makeText(getBaseContext(), "请输入分数", Toast.LENGTH_SHORT).show();
			return;
		}
		else if(Utils.isEmpty(Pw)){
			Toast.makeText(getBaseContext(), "请输入排位", Toast.LENGTH_SHORT).show();
			return;
		}				
		else{
			// Builds the same form that onResume splits. For example, codes A and B become "A-B".
			String hk = mCurrentProviceZipCode + "-" + mCurrentCityZipCode;
			setGkInfo(hk,Fs,kl,Pw);
		}
			
	}
	private void initPopGridview() {
		final LayoutInflater inflater = getLayoutInflater();
		View contentView = inflater.inflate(R.layout.city_layout,
				null);
		mViewProvince = (WheelView) contentView
				.findViewById(R.id.id_province);
		mViewCity = (WheelView) contentView
				.findViewById(R.id.id_city);
		parent = contentView.findViewById(R.id.ll_parent);

		cityWindow = new PopupWindow(contentView , ViewGroup.LayoutParams.MATCH_PARENT,			
				ViewGroup.LayoutParams.WRAP_CONTENT);		
		// Focusable so the wheels in the popup receive touch and scroll input.
		cityWindow.setFocusable(true);
		cityWindow.setBackgroundDrawable(new BitmapDrawable());
		cityWindow.setAnimationStyle(R.style.animation);		
	}
	public void openPopWindow(){
		cityWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}	
	private void setUpData() {
		initProvinceDatas();
		mViewProvince
				.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));
		// Both wheels show seven rows at a time.
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		updateCities();
		updateAreas();
		// Each wheel change first recomputes the current names and codes, then rebuilds the label.
		// This way the button shows exactly what initData will send.
		mViewProvince.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateCities();
				btnHj.setText(mCurrentProviceName + " " + mCurrentCityName);	
			}
		});
		mViewCity.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateAreas();	
				btnHj.setText(mCurrentProviceName + " " + mCurrentCityName);
			}
		});		
		
		btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// With no url or "bj" the screen simply closes. Otherwise MainActivity opens with
				// the home URL.
				if(Utils.isEmpty(url) || url.equals("bj")){
					finish();
				}else{
					Intent i = new Intent();								
					i.setClass(UserInfoActivity.this, MainActivity.class);
					i.putExtra("url", URLUtils.HOMEURL);
					startActivity(i);
				}
			}});
	}	
	
	private void updateCities() {
		int pCurrent = mViewProvince.getCurrentItem();

		// The wheel position indexes two parallel arrays: province names and province codes.
		mCurrentProviceName = mProvinceDatas[pCurrent];
		mCurrentProviceZipCode = mProviceCodeDatas[pCurrent];
		String[] cities = mCitisDatasMap.get(mCurrentProviceZipCode);
		// A province with no city list gets one blank row, so the city wheel still has an item.
		if (cities == null) {
			cities = new String[] { "" };
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		// The city wheel is reset to row 0 so that updateAreas indexes a valid row of the new
		// list.
		mViewCity.setCurrentItem(0);
		updateAreas();
	}
	
	private void updateAreas() {
		int pCurrent = mViewCity.getCurrentItem();
		// Reads the city name and city code at the same index from the current province's arrays.
		mCurrentCityName = mCitisDatasMap.get(mCurrentProviceZipCode)[pCurrent];
		mCurrentCityZipCode = mCitisCodeDatasMap.get(mCurrentProviceZipCode)[pCurrent];
		String[] areas = mDistrictDatasMap.get(mCurrentCityZipCode);

		// A null city name is replaced with a fixed label.
		if (null == mCurrentCityName){
			mCurrentCityName = "直辖市";
		}
		if (areas == null) {
			areas = new String[] { "" };
		}
	}	
	
	private void initListener(){	
		this.btnHj.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				openPopWindow();
			}
		});
		
		//科类选择点击事件监听
		SegmentView.onSegmentViewClickListener bjWdSegmentClicker = new SegmentView.onSegmentViewClickListener() {		
				@Override
				public void onSegmentViewClick(View v, int position) {
					// Position 0 maps to "100"; any other position maps to "200".
					if(position==0)
						kl = "100";
					else
						kl = "200";
				}
		};		
		segmentView.setOnSegmentViewClickListener(bjWdSegmentClicker);	
		
		//弹出框保存按钮点击事件
		btn_save_pop.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// The share count is raised by each successful save in doResult. At 3 or more,
				// saving is refused with a toast.
				if(gkzy.getShareNum() >= 3){
					Toast.makeText(getBaseContext(), "您已经修改超过3次了", Toast.LENGTH_SHORT).show();
				}else{
					initData();
				}
				
			}});
	}
	private void setGkInfo(final String hk,final String fs,final String kskl,final String qspm) {
		// Without a network connection, only a toast is shown and no call is made.
		if(!AndroidUtils.isNetworkConnect(getBaseContext())){
			Toast.makeText(getBaseContext(), "网络不可用", Toast.LENGTH_SHORT).show();
		}else{
			ProgressExecutor<String> setGkInfo = new ProgressExecutor<String>(this) {
				@Override
				public String execute() throws Exception {
					UserService service = ClientFactory
							.createService(UserService.class);
					return service.saveUserInfo(hk, fs, kskl, qspm);
				}
	
				@Override
				public void doResult(String result) {
					// "0" means success. The count goes up by one, so 2 becomes 3 and blocks later
					// saves. The url extra is recorded with setIsLoadUrl, and the screen closes;
					// unless the url was empty or "bj", MainActivity opens first with an empty
					// url.
					if (TextUtils.equals(result, "0")) {
						gkzy.putShareNum(gkzy.getShareNum() + 1);
						Toast.makeText(UserInfoActivity.this, "设置信息成功", Toast.LENGTH_SHORT).show();
						if(Utils.isEmpty(url) || url.equals("bj")){
						}else{
							Intent i = new Intent();								
							i.setClass(UserInfoActivity.this, MainActivity.class);
							i.putExtra("url", "");
							startActivity(i);
						}
						gkzy.setIsLoadUrl(url);
						finish();
	
					} else {
						// Any other result string is shown to the user as a toast.
						Toast.makeText(UserInfoActivity.this, result, Toast.LENGTH_SHORT).show();
					}
				}
				@Override
				public void doException(Exception ex) {
					// On failure, a confirm dialog's action clears the stored password, stops the
					// IM service and exits the application. The base handler still runs
					// afterwards.
					DialogUtils.showConfirmDialog(UserInfoActivity.this,
							"异常", "请退出重新登录",
							new DialogAction() {
								public boolean action() {
									gkzy.putSharePswLogin("");
									IMManager.stopService();
									gkzy.exit();
									AndroidUtils.exit(UserInfoActivity.this);
									return false;
								}
							});
					super.doException(ex);
				}
			};
			setGkInfo.start();
		}		
	}	
}

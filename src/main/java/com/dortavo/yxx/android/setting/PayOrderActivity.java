/*
 * Shows the payment screen for one subscription package and turns the chosen payment method into a
 * new order that is handed to the Alipay or WeChat helper. onCreate binds the views, starts an
 * asynchronous fetch of payment providers and attaches the listeners. Only when the fetch returns
 * are the provider maps stored and initData run, which reads the intent extras and builds the
 * option list. The selected flags, shared with PayOrderAdapter, hold one choice, which the pay
 * button maps to provider code 4 or 5.
 */
package com.dortavo.yxx.android.setting;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.hd.hh.chat.ListViewSelected;
import com.dortavo.yxx.android.main.MyLoginUser;
import com.dortavo.yxx.android.wxapi.WXConstants;
import com.dortavo.yxx.android.wxapi.WxPay;
import com.dortavo.yxx.android.zfbapi.ZfbConstants;
import com.dortavo.yxx.android.zfbapi.ZfbPay;
import com.dortavo.yxx.dy.model.Dy_tc;
import com.dortavo.yxx.dy.service.OrderService;

import eb.android.ProgressExecutor;
import eb.client.ClientFactory;
import eb.pub.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayOrderActivity extends Activity{
	/**
	 * These are the values of the "type" extra: FIRST_PAY creates an order directly, while
	 * OTHER_PAY first cancels the order given in "sjid".
	 */
	public static final int FIRST_PAY=0;
	public static final int OTHER_PAY=1;
	
	private List<ListViewSelected> listSelected;
	private PayOrderAdapter adapter;
	
	private Button btnPay;
	private TextView tvPayMoney;
	private ListView lvPayWay;
	private Button btnBack;
	
	/**
	 * Provider rows from initPay for codes 4 and 5; each stays null if the server returns no such
	 * row.
	 */
	private Map<String, Object> zfyMap;
	private Map<String, Object> wxMap;
	private int type;
	private String sjid;
	private Dy_tc tc;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_make_order_main);

		initView();
		initPay();
		initListener();
	}
	
	public String getUserId_2() {
		return MyLoginUser.getUserid();
	}
/**加载支付界面*/
	private void initView(){
		btnPay=(Button) findViewById(R.id.btn_pay_order);
		tvPayMoney=(TextView) findViewById(R.id.tv_pay_money);
		lvPayWay=(ListView) findViewById(R.id.lv_pay_way);
		btnBack=(Button) findViewById(R.id.btn_back);
	}
	
	
	/**
	 * Called only from initPay's doResult, after the provider maps are filled; the "money" extra
	 * is shown as given, not recomputed.
	 */
	private void initData() {
		Bundle bundle=this.getIntent().getExtras();
		String totalMoney = bundle.getString("money");
		tvPayMoney.setText("￥"+totalMoney+"元");
		ListViewSelected seleted=(ListViewSelected) bundle.getSerializable("tc");
		tc=seleted.getDytc();
		// getInt yields 0, which is FIRST_PAY, when no type extra is present; sjid is read only
		// for OTHER_PAY.
		type=bundle.getInt("type");
		if(type==1){
			sjid=bundle.getString("sjid");
		}
		listSelected=new ArrayList<ListViewSelected>();
		List<Map<String, Object>> listData=new ArrayList<Map<String, Object>>();
		Map<String, Object> maps=new HashMap<String, Object>();
		maps.put("icon", "zfb");
		maps.put("title", "支付宝支付");
		maps.put("info", "推荐已安装支付宝钱包的用户使用");
		listData.add(maps);
		// The WeChat option is listed unless its provider app_id is the literal wx0000, so Alipay
		// is always the first entry.
		if (!wxMap.get("app_id").toString().equals("wx0000")) {
			Map<String, Object> maps1=new HashMap<String, Object>();
			maps1.put("icon", "wx");
			maps1.put("title", "微信支付");
			maps1.put("info", "推荐已安装微信客户端的用户使用");
			listData.add(maps1);
		}
		for(int i=0;i<listData.size();i++){
			ListViewSelected lvSelected=new ListViewSelected();
			// Index 0, the Alipay entry, starts selected, so exactly one option is selected before
			// any tap.
			if(i==0){
				lvSelected.setSelected(true);
			}else{
				lvSelected.setSelected(false);
			}
			lvSelected.setPayOrderway(listData.get(i));
			listSelected.add(lvSelected);
		}
		adapter=new PayOrderAdapter(this, listSelected);
		lvPayWay.setAdapter(adapter);
	}
   /** 获取支付提供方信息*/
	private void initPay(){
		ProgressExecutor<List<Map<String, Object>>> getNotifyUrl = new ProgressExecutor<List<Map<String, Object>>>(this) {
			
			@Override
			public List<Map<String, Object>> execute() throws Exception {
				List<Map<String, Object>> listProvider = ClientFactory.createService(OrderService.class)
						.getPayProvider((short)2);
				return listProvider;
			}
			

			@Override
			public void doResult(List<Map<String, Object>> t) {
				for (int i = 0; i < t.size(); i++) {
					Map<String, Object> map = t.get(i);
					// Code 4 sets the Alipay map and seller, and code 5 sets the WeChat map and
					// app id; other codes are ignored, and a repeated code keeps the last row.
					if (Integer.parseInt(map.get("tgsbh").toString()) == 4) {
						zfyMap = map;
						ZfbConstants.setSELLER(map.get("app_id").toString());
					} else if (Integer.parseInt(map.get("tgsbh").toString()) == 5) {
						wxMap = map;
						WXConstants.setAPP_ID(map.get("app_id").toString());
					}
				}
				initData();
			}
		};
		getNotifyUrl.start();
		
	}
	private void initListener(){
		lvPayWay.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Clears every flag except the tapped one, keeping a single selection that the
				// adapter redraws as checkboxes.
				for (int i = 0; i < listSelected.size(); i++) {
					ListViewSelected seleted=listSelected.get(i);
					if(i==position){
						seleted.setSelected(true);
					}else{
						seleted.setSelected(false);
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
		
		btnPay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With one entry selected, this starts at most one payWay call; the codes 5 and 4
				// match the tgsbh codes read in initPay.
				for (ListViewSelected selected : listSelected) {
					if (selected.isSelected()) {//判断是哪一项被选中
						String payWay=selected.getPayOrderway().get("icon").toString();
						if(payWay.equals("wx")){
							payWay(getUserId_2(), (short) 5, "",sjid);
						}else if(payWay.equals("zfb")){
							payWay(getUserId_2(), (short) 4, "",sjid);
						}else if(payWay.equals("qt")){
							PayMoreWay();
						}
					}
				}
			}
		});
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				back();
			}
		});
		
	}
	public void back(){
		finish();
	}
//其他支付形式
	public void PayMoreWay() {
		
	}
   /**保存订阅信息*/
	private void payWay(final String ksh, final short zffs, final String memo,final String sjid) {
		ProgressExecutor<String> payWay=new ProgressExecutor<String>(this) {
			
			@Override
			public String execute() throws Exception {
				String result="";
				OrderService orderService = ClientFactory.createService(OrderService.class);
				// For OTHER_PAY, the old order must be cancelled with a positive count before a
				// new one is created; otherwise the empty result reaches doResult as a failure.
				if(type==FIRST_PAY){
					result = orderService.createOrder(tc, ksh, zffs, memo);
				}else if(type==OTHER_PAY){
					int t=orderService.cancelOrder(sjid);
					if(t<=0){
						return result;
					}
					result = orderService.createOrder(tc, ksh, zffs, memo);
				}
				Log.e("TEXT","sjid:" + result);
				return result;
			}
			
			@Override
			public void doResult(String t) {
				// An empty result, from either a failed create or a refused cancel, shows a
				// failure toast and keeps the screen open for another try.
				if(Utils.isEmpty(t)){
					Toast.makeText(PayOrderActivity.this, "支付失败，重新支付一次", Toast.LENGTH_SHORT).show();
				}else{
					if(zffs == 5){
						WxPay(PayOrderActivity.this,tc, wxMap, t);
					}else if(zffs == 4){
						ZfbPay(PayOrderActivity.this, tc, zfyMap, t);
					}
					// The screen closes right after the new order id is handed to the helper.
					finish();
				}
			}
		};
		payWay.start();
	}
	public void ZfbPay(PayOrderActivity activity,Dy_tc tc,Map<String, Object> zfbMap,String orderId){
		ZfbPay zfbPay = new ZfbPay(activity, tc, zfbMap, orderId);
		zfbPay.BookingZfbzf();
		
	}
	public void WxPay(PayOrderActivity activity,Dy_tc tc,Map<String, Object> wxMap,String orderId){
		WxPay wxPay = new WxPay(activity, tc, wxMap, orderId);
		wxPay.BookingWxZf();
	}
}

/*
 * Shows the single package offered for purchase and passes it on to payment. onCreate builds the
 * views, starts a background fetch of packages, then wires the buttons. The fetch result fills
 * selectedTrue and totalMoney, which the order button later packs into the extras for
 * GkzyPayOrderActivity. The url extra received at start is carried to whichever screen comes next.
 */
package com.dortavo.gkzy.pay;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dortavo.gkzy.R;
import com.dortavo.gkzy.main.MainActivity;
import com.dortavo.gkzy.utils.BaseActivity;
import com.dortavo.yxx.android.hd.hh.chat.ListViewSelected;
import com.dortavo.yxx.android.wxapi.WXConstants;
import com.dortavo.yxx.dy.model.Dy_tc;
import com.dortavo.yxx.dy.service.OrderService;

import eb.android.ProgressExecutor;
import eb.client.ClientFactory;
import eb.pub.Utils;

import java.math.BigDecimal;
import java.util.List;

/**
 *订购页面
 */
public class BookingOrderActivity extends BaseActivity{

	//服务器返回的套餐信息
	private ListViewSelected selectedTrue=new ListViewSelected();

	private TextView tvTotalMoeny;
	private TextView tvOriginalMoney;
	private Button btnMakeOrder;
	//返回键
	private Button btnBack;
	//套餐金额
	private String totalMoney;

	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_booking_main);
		initView();
		initData();
		initListener();
	}

	private void initView(){
		tvTotalMoeny=(TextView) findViewById(R.id.tv_total_money);
		tvOriginalMoney=(TextView) findViewById(R.id.tv_total_money_flag2);
		//中划线
		tvOriginalMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		btnMakeOrder=(Button) findViewById(R.id.btn_make_order);
		btnBack=(Button) findViewById(R.id.ib_top_back);

		TextView mTitle = (TextView) findViewById(R.id.tv_top_title);
		// Runs after BaseActivity.onCreate, so this text replaces the title that class set.
		mTitle.setText("轻松填志愿");

		// Expects the starting intent to carry extras; with none, getExtras returns null and
		// reading url throws.
		Bundle ex = getIntent().getExtras();
		url=ex.getString("url");
	}

	//初始化数据：获取套餐
	private void initData(){
		ProgressExecutor<List<Dy_tc>> getTc = new ProgressExecutor<List<Dy_tc>>(this){

			@Override
			public List<Dy_tc> execute() throws Exception {
				OrderService dService = ClientFactory.createService(OrderService.class);
				List<Dy_tc> listTc = dService.getTcs(0);
				return listTc;
			}

			@Override
			public void doResult(List<Dy_tc> t) {
				// Only the first package is used, and an empty list makes get(0) throw.
				Dy_tc tc=t.get(0);
				selectedTrue.setDytc(tc);
				// The large label shows the discounted price, while the struck-through label keeps
				// the undiscounted jg.
				totalMoney = getMoney(tc);
				tvTotalMoeny.setText(totalMoney);
				tvOriginalMoney.setText("原价" + m2(tc.getJg()));
				Log.i("push", "套餐：" + tc.getMc());
			}

			@Override
			public void doException(Exception ex) {
				super.doException(ex);
				Toast.makeText(BookingOrderActivity.this, "出错了，请重新再试", Toast.LENGTH_SHORT).show();
			}
		};
		getTc.start();
	}

	private void initListener(){

		btnMakeOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				//根据填写APPID 设置直接打开微信
				if(!Utils.isEmpty(WXConstants.getAPP_ID())&&!WXConstants.getAPP_ID().equals("wx0000")){
					intent.setData(Uri.parse("wx://your_wx_app_id"));
				}

				intent.setClass(BookingOrderActivity.this, GkzyPayOrderActivity.class);
				Bundle b = new Bundle();
				// money is the formatted discounted string, so it is still null if the fetch has
				// not finished or has failed.
				b.putString("money", totalMoney);
				b.putSerializable("tc", selectedTrue);
				//支付方式
				b.putInt("type", 0);
				b.putString("url", url);
				intent.putExtras(b);
				startActivity(intent);
				// finish drops this screen so backing out of payment does not return here; a
				// failed payment opens a fresh one instead.
				finish();
			}
		});

		// Replaces the plain finish that BaseActivity attached to the same back button, so it goes
		// to MainActivity and carries the url.
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(BookingOrderActivity.this, MainActivity.class);
				i.putExtra("url", url);
				startActivity(i);
				finish();
			}
		});
	}

	/** 通过服务器返回的折扣率和原金额重新计算出折扣以后的金额
	 * 
	 * @param tc 套餐对象
	 */
	private String getMoney(Dy_tc tc){
		String totalMoney;
		// Without a discount object the list price is used unchanged; with zkl 0.8 and jg 100.0
		// the result is 80.0, formatted as "80.0".
		if(tc.getTczk()!=null){
			totalMoney = m2(tc.getTczk().getZkl() * tc.getJg());
		}else{
			totalMoney = m2(tc.getJg());
		}
		return totalMoney;
	}

	/**
	 * 格式化四舍五入
	 * @param value 原始值
	 * @return 格式化后的值
	 */
	public String m2(Double value){
		// new BigDecimal(double) keeps the exact binary value, so 2.675 rounds to 2.67. Converting
		// back to double drops trailing zeros, giving "12.5" rather than "12.50". A null value
		// throws when unboxed.
		BigDecimal b = new BigDecimal(value);
		double d = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		return String.valueOf(d);
	}
}

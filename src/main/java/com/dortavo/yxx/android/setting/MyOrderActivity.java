package com.dortavo.yxx.android.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.main.LoginUser;
import com.dortavo.yxx.dy.model.Dy_order;
import com.dortavo.yxx.dy.service.OrderService;

import eb.android.ProgressExecutor;
import eb.client.ClientFactory;

import java.util.List;

/**
 * 我的订单: the user's orders from the server, listed through MyOrderAdapter.
 */
public class MyOrderActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_activity);
		((TextView) findViewById(R.id.tv_top_title)).setText("我的订单");
		findViewById(R.id.btn_top_ok).setVisibility(View.GONE);
		findViewById(R.id.ib_top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final ListView lvOrders = (ListView) findViewById(R.id.lv_my_order);
		new ProgressExecutor<List<Dy_order>>(this) {
			@Override
			public List<Dy_order> execute() throws Exception {
				return ClientFactory.createService(OrderService.class).getOrders(LoginUser.getUserid());
			}

			@Override
			public void doResult(List<Dy_order> orders) {
				lvOrders.setAdapter(new MyOrderAdapter(MyOrderActivity.this, orders));
			}
		}.start();
	}
}

/*
 * Fetches the user's orders from OrderService inside a ProgressExecutor and attaches the adapter
 * only in doResult. The list therefore stays empty until the server answers.
 */
package com.dortavo.yxx.android.setting;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.utils.PlainScreenActivity;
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
		PlainScreenActivity.titleBar(this, "我的订单");
		// Final so that the result callback can set its adapter.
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

/*
 * Renders a user's subscription orders as list rows and lets a pending order be paid or cancelled.
 * getView fills a row from one Dy_order: the package description with its price, the creation
 * time, the validity end date, then controls that depend on the status. For a pending order, the
 * pay button opens PayOrderActivity with this order's data. The status text cancels the order
 * through OrderService and, on success, removes it from the list. The list given to the
 * constructor is the one mutated, so the caller sees the removals.
 */
package com.dortavo.yxx.android.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.hd.hh.chat.ListViewSelected;
import com.dortavo.yxx.dy.model.Dy_order;
import com.dortavo.yxx.dy.model.Dy_tc;
import com.dortavo.yxx.dy.service.OrderService;

import eb.android.ProgressExecutor;
import eb.client.ClientFactory;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.List;

public class MyOrderAdapter extends BaseAdapter {
	private List<Dy_order> myOrders;
	private Activity context;

	public MyOrderAdapter(Activity context, List<Dy_order> myOrders) {
		this.context = context;
		this.myOrders = myOrders;
	}

	@Override
	public int getCount() {
		return myOrders.size();
	}

	@Override
	public Object getItem(int position) {
		return myOrders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Views are inflated and cached in a ViewHolder tag only for a fresh row; a recycled row
		// reuses the tagged holder, so every field below must be set again for each position.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.pay_my_order_listview_item, null);
			holder.tvOderName = (TextView) convertView.findViewById(R.id.tv_order_name);
			holder.tvOrderTime = (TextView) convertView.findViewById(R.id.tv_order_time);
			holder.tvOrderStatus = (TextView) convertView.findViewById(R.id.tv_order_cancel_status);
			holder.tvOrderValidity = (TextView) convertView.findViewById(R.id.tv_order_validity);
			holder.btnOrderStatus = (Button) convertView.findViewById(R.id.btn_order_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Dy_order order = myOrders.get(position);
		final int status = order.getZt();
		final Dy_tc tc = order.getTc();
		// The price is the package price times the discount rate when a discount exists, otherwise
		// the plain price, rounded by m2; for example, rate 0.5 and price 120 give "60.0".
		final String totalMoney = m2(tc.getTczk() != null ? tc.getTczk().getZkl() * tc.getJg() : tc.getJg());
		holder.tvOderName.setText(tc.getMs() + "\t\t ￥" + totalMoney + "元");
		holder.tvOrderTime.setText(formatDate(order.getCjsj()));
		holder.tvOrderValidity.setText("套餐使用有效期至:" + formatDate2(order.getJssj()));


		
		// A recycled row may come from a pending order, whose status text cancelled that order.
		holder.tvOrderStatus.setOnClickListener(null);
		/**  0进行中 1已完成 2取消订阅 */
		if (status == 0) {
			holder.btnOrderStatus.setVisibility(View.VISIBLE);
			holder.btnOrderStatus.setText("去支付");
			holder.tvOrderStatus.setText("取消订阅");
			holder.btnOrderStatus.setOnClickListener(new android.view.View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.setClass(context, PayOrderActivity.class);
					Bundle b = new Bundle();
					// Type 1 equals PayOrderActivity.OTHER_PAY, which makes the payment screen
					// cancel this order id before it creates a new order.
					b.putInt("type", 1);
					b.putString("sjid", order.getId());
					b.putString("money", totalMoney);
					ListViewSelected selected=new ListViewSelected();
					selected.setDytc(tc);
					// The package travels in the bundle wrapped in a ListViewSelected, which
					// PayOrderActivity.initData unwraps with getDytc.
					b.putSerializable("tc", selected);
					i.putExtras(b);
					context.startActivity(i);
					context.finish();
				}
			});
			holder.tvOrderStatus.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// execute makes the cancel call and doResult receives its count, where
							// any value above zero counts as success.
							ProgressExecutor<Integer> cancel = new ProgressExecutor<Integer>(null) {
								@Override
								public Integer execute() throws Exception {
									OrderService service = ClientFactory.createService(OrderService.class);
									int result = service.cancelOrder(order.getId());
									return result;
								}

								@Override

								public void doResult(Integer t) {
									if (t > 0) {
										
										Toast.makeText(context, "订阅取消成功", Toast.LENGTH_SHORT).show();
										// Removal is by object, not by position, so the right
										// order is removed even if rows shifted after this
										// listener was bound.
										myOrders.remove(order);
										MyOrderAdapter.this.notifyDataSetChanged();
										
									} else {

										Toast.makeText(context, "订阅取消失败", Toast.LENGTH_SHORT).show();

									}

								}
							};
							cancel.start();

						}
					});
		}else if (status == 1) {
			
		    	// Completed and cancelled orders hide the pay button, so a listener left on it
		    	// from a recycled pending row cannot be reached.
		    	holder.btnOrderStatus.setVisibility(View.GONE);
		    	holder.tvOrderStatus.setText("已经完成");
		} else if(status == 2){
		    	holder.btnOrderStatus.setVisibility(View.GONE);
		    	holder.tvOrderStatus.setText("订阅取消");
		}
		return convertView;
	}
	
	@SuppressLint("SimpleDateFormat")
	private String formatDate(Timestamp time) {
		// A new formatter on each call means no SimpleDateFormat instance is shared between calls.
		SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return d.format(time);
	}

	@SuppressLint("SimpleDateFormat")
	private String formatDate2(Timestamp time) {
		SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd");
		return d.format(time);
	}
	public String m2(Double money) {
		// Takes the exact binary value of the double, rounds it half up to two decimals and
		// returns it as a double string, so trailing zeros drop: 79.999 gives "80.0".
		double f1 = new BigDecimal(money).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		return String.valueOf(f1);
	}

	class ViewHolder {
		TextView tvOderName;
		TextView tvOrderTime;
		TextView tvOrderStatus;
		TextView tvOrderValidity;
		Button btnOrderStatus;
	}
}

package com.dortavo.yxx.dy.service;

import com.dortavo.yxx.dy.model.Dy_order;
import com.dortavo.yxx.dy.model.Dy_tc;

import eb.service.Service;

import java.util.List;
import java.util.Map;

/**
 * 订阅订单.
 */
public interface OrderService extends Service {
	/** 给定类别的套餐. */
	List<Dy_tc> getTcs(int lb) throws Exception;

	/**
	 * 支付提供方, 每个一个 Map: "tgsbh" (4 支付宝, 5 微信), "app_id" 等.
	 */
	List<Map<String, Object>> getPayProvider(short lx) throws Exception;

	/**
	 * 为用户创建套餐 tc 的订单 (状态 0), 返回订单号; 失败返回空串.
	 * 
	 * @param zffs
	 *            支付方式 (tgsbh)
	 */
	String createOrder(Dy_tc tc, String userid, short zffs, String memo) throws Exception;

	/** 取消订单 (状态改为 2), 返回改动的订单数. */
	int cancelOrder(String sjid) throws Exception;

	/** 用户的订单, 最新的在前. */
	List<Dy_order> getOrders(String userid) throws Exception;
}

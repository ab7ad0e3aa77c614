/*
 * Serializable order record that holds the package bought, a state code and two timestamps;
 * OrderService.getOrders returns these, newest first.
 */
package com.dortavo.yxx.dy.model;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 订单: 套餐 tc, 创建时间 cjsj, 有效期至 jssj, 状态 zt (0 进行中, 1 已完成, 2 已取消).
 */
public class Dy_order implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	/**
	 * OrderService.createOrder starts orders at 0, and cancelOrder moves them to 2.
	 */
	private int zt;
	private Dy_tc tc;
	private Timestamp cjsj;
	private Timestamp jssj;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getZt() {
		return zt;
	}

	public void setZt(int zt) {
		this.zt = zt;
	}

	public Dy_tc getTc() {
		return tc;
	}

	public void setTc(Dy_tc tc) {
		this.tc = tc;
	}

	public Timestamp getCjsj() {
		return cjsj;
	}

	public void setCjsj(Timestamp cjsj) {
		this.cjsj = cjsj;
	}

	public Timestamp getJssj() {
		return jssj;
	}

	public void setJssj(Timestamp jssj) {
		this.jssj = jssj;
	}
}

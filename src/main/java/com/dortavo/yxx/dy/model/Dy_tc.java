/*
 * Serializable package record returned by OrderService.getTcs; ZfbPay sends its mc as the payment
 * subject.
 */
package com.dortavo.yxx.dy.model;

import java.io.Serializable;

/**
 * 订阅套餐: 名称 mc, 说明 ms, 原价 jg, 折扣 tczk (没有折扣时为 null).
 */
public class Dy_tc implements Serializable {
	private static final long serialVersionUID = 1L;
	private String mc;
	private String ms;
	private double jg;
	/**
	 * Null when the package has no discount; otherwise, by the Dy_tczk comment, jg times zkl is
	 * the discounted price, e.g. 100 × 0.8 = 80.
	 */
	private Dy_tczk tczk;

	public String getMc() {
		return mc;
	}

	public void setMc(String mc) {
		this.mc = mc;
	}

	public String getMs() {
		return ms;
	}

	public void setMs(String ms) {
		this.ms = ms;
	}

	public double getJg() {
		return jg;
	}

	public void setJg(double jg) {
		this.jg = jg;
	}

	public Dy_tczk getTczk() {
		return tczk;
	}

	public void setTczk(Dy_tczk tczk) {
		this.tczk = tczk;
	}
}

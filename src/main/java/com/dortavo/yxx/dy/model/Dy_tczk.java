/*
 * Serializable holder of one discount rate that multiplies a Dy_tc price, so 0.8 turns 50 into 40.
 */
package com.dortavo.yxx.dy.model;

import java.io.Serializable;

/**
 * 套餐折扣: 折扣率 zkl 是价格的乘数 (0.8 即八折).
 */
public class Dy_tczk implements Serializable {
	private static final long serialVersionUID = 1L;
	private double zkl;

	public double getZkl() {
		return zkl;
	}

	public void setZkl(double zkl) {
		this.zkl = zkl;
	}
}

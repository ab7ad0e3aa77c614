/*
 * Serializable rate pair for one custom question group from XscxService.queryKmTxTz, giving the
 * student's rate grdfl beside the class rate bdfl.
 */
package com.dortavo.znfx.xscx.shared.model;

import java.io.Serializable;

/**
 * 一个自定义题组 (题型) 的得分率.
 */
public class DataKmTz implements Serializable {
	private static final long serialVersionUID = 1L;
	private String mc; // 题组名称
	private double grdfl; // 个人得分率
	private double bdfl; // 班得分率

	public String getMc() {
		return mc;
	}

	public void setMc(String mc) {
		this.mc = mc;
	}

	public double getGrdfl() {
		return grdfl;
	}

	public void setGrdfl(double grdfl) {
		this.grdfl = grdfl;
	}

	public double getBdfl() {
		return bdfl;
	}

	public void setBdfl(double bdfl) {
		this.bdfl = bdfl;
	}
}

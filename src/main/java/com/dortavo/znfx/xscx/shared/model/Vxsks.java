/*
 * Serializable exam entry; XscxService.getXsks_size lists these newest first, and testh with kszt
 * feed queryKs_M.
 */
package com.dortavo.znfx.xscx.shared.model;

import java.io.Serializable;

/**
 * 学生的一次考试: 考试号 testh, 考试名称 testmc, 考试状态 kszt (1 已结束).
 */
public class Vxsks implements Serializable {
	private static final long serialVersionUID = 1L;
	private int testh;
	private String testmc;
	/**
	 * Boxed Short, so it may be null, and it passes as is to queryKs_M's Short parameter.
	 */
	private Short kszt;

	public int getTesth() {
		return testh;
	}

	public void setTesth(int testh) {
		this.testh = testh;
	}

	public String getTestmc() {
		return testmc;
	}

	public void setTestmc(String testmc) {
		this.testmc = testmc;
	}

	public Short getKszt() {
		return kszt;
	}

	public void setKszt(Short kszt) {
		this.kszt = kszt;
	}
}

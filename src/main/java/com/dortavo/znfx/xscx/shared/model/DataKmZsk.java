/*
 * Serializable per-knowledge-block result from XscxService.queryKmzsk_M, holding marks as strings
 * and a mastery label; unlike DataKmZsd it has no rate field.
 */
package com.dortavo.znfx.xscx.shared.model;

import java.io.Serializable;

/**
 * 一个知识块的得分分析.
 */
public class DataKmZsk implements Serializable {
	private static final long serialVersionUID = 1L;
	private String mc; // 知识块名称
	/**
	 * mf, cj and bpjf are text, so compare them only after parsing them to numbers.
	 */
	private String mf; // 满分
	private String cj; // 得分
	private String bpjf; // 班平均分
	private String zwqk; // 掌握情况: 优秀, 良好, 有待加强, 薄弱

	public String getMc() {
		return mc;
	}

	public void setMc(String mc) {
		this.mc = mc;
	}

	public String getMf() {
		return mf;
	}

	public void setMf(String mf) {
		this.mf = mf;
	}

	public String getCj() {
		return cj;
	}

	public void setCj(String cj) {
		this.cj = cj;
	}

	public String getBpjf() {
		return bpjf;
	}

	public void setBpjf(String bpjf) {
		this.bpjf = bpjf;
	}

	public String getZwqk() {
		return zwqk;
	}

	public void setZwqk(String zwqk) {
		this.zwqk = zwqk;
	}
}

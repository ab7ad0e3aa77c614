/*
 * Serializable per-knowledge-point result returned in a ListWrap by XscxService.queryKmzsd_M, with
 * marks and rate kept as strings.
 */
package com.dortavo.znfx.xscx.shared.model;

import java.io.Serializable;

/**
 * 一个知识点的得分分析.
 */
public class DataKmZsd implements Serializable {
	private static final long serialVersionUID = 1L;
	private String jc; // 知识点简称
	private String mf; // 满分
	private String cj; // 得分
	private String bpjf; // 班平均分
	/**
	 * Only the class rate is carried; unlike DataKmSt there is no personal rate field.
	 */
	private String bdfl; // 班得分率
	/**
	 * Free text from the server; nothing here checks it against the listed values.
	 */
	private String zwqk; // 掌握情况: 优秀, 良好, 有待加强, 薄弱

	public String getJc() {
		return jc;
	}

	public void setJc(String jc) {
		this.jc = jc;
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

	public String getBdfl() {
		return bdfl;
	}

	public void setBdfl(String bdfl) {
		this.bdfl = bdfl;
	}

	public String getZwqk() {
		return zwqk;
	}

	public void setZwqk(String zwqk) {
		this.zwqk = zwqk;
	}
}

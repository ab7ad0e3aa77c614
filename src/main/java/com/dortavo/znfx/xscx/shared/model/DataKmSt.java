/*
 * Serializable per-question result that XscxService returns inside a ListWrap for both question
 * queries. Marks stay strings as sent, while the personal rate grdfl is a double.
 */
package com.dortavo.znfx.xscx.shared.model;

import java.io.Serializable;

/**
 * 一道小题的得分分析.
 */
public class DataKmSt implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * xth and sth are separate ints for the sub-question and the item, while the section number
	 * dth is a string.
	 */
	private int xth; // 小题号
	private int sth; // 试题号
	private String dth; // 大题号
	/**
	 * mf, cj and bpjf hold the full mark, the score and the class average as text, so parse them
	 * before any arithmetic.
	 */
	private String mf; // 满分
	private String cj; // 得分
	private String bpjf; // 班平均分
	private double grdfl; // 个人得分率
	private String zwqk; // 掌握情况: 优秀, 良好, 有待 加强, 薄弱
	private String zdda; // 正确答案

	public int getXth() {
		return xth;
	}

	public void setXth(int xth) {
		this.xth = xth;
	}

	public int getSth() {
		return sth;
	}

	public void setSth(int sth) {
		this.sth = sth;
	}

	public String getDth() {
		return dth;
	}

	public void setDth(String dth) {
		this.dth = dth;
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

	public double getGrdfl() {
		return grdfl;
	}

	public void setGrdfl(double grdfl) {
		this.grdfl = grdfl;
	}

	public String getZwqk() {
		return zwqk;
	}

	public void setZwqk(String zwqk) {
		this.zwqk = zwqk;
	}

	public String getZdda() {
		return zdda;
	}

	public void setZdda(String zdda) {
		this.zdda = zdda;
	}
}

/*
 * Serializable result of one student in one exam subject, as returned by XscxService.queryKs_M;
 * the row whose kmh is "00" carries the total. Marks and rates arrive as strings. The three
 * percentile values are boxed Doubles that may be null.
 */
package com.dortavo.znfx.xscx.shared.model;

import java.io.Serializable;

/**
 * 学生一次考试一个科目的成绩 (科目号 "00" 为总分). 得分率和百分位是 0..1 的小数.
 */
public class DataKmZf implements Serializable {
	private static final long serialVersionUID = 1L;
	private int testh; // 考试号
	private String ksh; // 考生号
	/**
	 * "00" marks the total-score row, so a loop over the returned subjects meets the total as one
	 * of them.
	 */
	private String kmh; // 科目号
	private String mc; // 科目名称
	private String mf; // 满分
	private String cj; // 成绩
	private String bpjf; // 班平均分
	private String xpjf; // 校平均分
	private String bzgf; // 班最高分
	private String xzgf; // 校最高分
	/**
	 * grdfl, bdfl and xdfl are strings holding 0..1 fractions per the class comment, e.g. "0.85"
	 * for 85%, so parse them before comparing.
	 */
	private String grdfl; // 个人得分率
	private String bdfl; // 班得分率
	private String xdfl; // 校得分率
	/**
	 * A difference of two 0..1 percentiles, so it lies between -1 and 1; it can be null, and
	 * unboxing it without a check throws NullPointerException.
	 */
	private Double scjtb; // 与上次考试相比的升降 (百分位之差)
	/**
	 * bbfw and xbfw are the class and school percentiles, in 0..1, and can be null like scjtb.
	 */
	private Double bbfw; // 班百分位
	private Double xbfw; // 校百分位

	public int getTesth() {
		return testh;
	}

	public void setTesth(int testh) {
		this.testh = testh;
	}

	public String getKsh() {
		return ksh;
	}

	public void setKsh(String ksh) {
		this.ksh = ksh;
	}

	public String getKmh() {
		return kmh;
	}

	public void setKmh(String kmh) {
		this.kmh = kmh;
	}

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

	public String getXpjf() {
		return xpjf;
	}

	public void setXpjf(String xpjf) {
		this.xpjf = xpjf;
	}

	public String getBzgf() {
		return bzgf;
	}

	public void setBzgf(String bzgf) {
		this.bzgf = bzgf;
	}

	public String getXzgf() {
		return xzgf;
	}

	public void setXzgf(String xzgf) {
		this.xzgf = xzgf;
	}

	public String getGrdfl() {
		return grdfl;
	}

	public void setGrdfl(String grdfl) {
		this.grdfl = grdfl;
	}

	public String getBdfl() {
		return bdfl;
	}

	public void setBdfl(String bdfl) {
		this.bdfl = bdfl;
	}

	public String getXdfl() {
		return xdfl;
	}

	public void setXdfl(String xdfl) {
		this.xdfl = xdfl;
	}

	public Double getScjtb() {
		return scjtb;
	}

	public void setScjtb(Double scjtb) {
		this.scjtb = scjtb;
	}

	public Double getBbfw() {
		return bbfw;
	}

	public void setBbfw(Double bbfw) {
		this.bbfw = bbfw;
	}

	public Double getXbfw() {
		return xbfw;
	}

	public void setXbfw(Double xbfw) {
		this.xbfw = xbfw;
	}
}

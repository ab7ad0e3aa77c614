/*
 * Serializable subject that pairs the number kmh with the name mc through plain accessors.
 */
package com.dortavo.zntk.jbzl.shared.model;

import java.io.Serializable;

/**
 * 科目: 科目号 kmh 和名称 mc.
 */
public class Tkmbase implements Serializable {
	private static final long serialVersionUID = 1L;
	private String kmh;
	private String mc;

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
}

/*
 * Serializable subject of a teacher from RkjscxService.getRkkmList; with only setters, its values
 * are read back through toString alone.
 */
package com.dortavo.znfx.xscx.shared.model;

import java.io.Serializable;

/**
 * 教师的一个任课科目.
 */
public class Vrkkm implements Serializable {
	private static final long serialVersionUID = 1L;
	private String kmh;
	private String mc;

	public void setKmh(String kmh) {
		this.kmh = kmh;
	}

	public void setMc(String mc) {
		this.mc = mc;
	}

	public String toString() {
		// kmh "02" and mc "Math" give "Math(02)"; an unset field prints as "null".
		return mc + "(" + kmh + ")";
	}
}

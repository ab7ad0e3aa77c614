/*
 * Serializable class entry from RkjscxService.getRkkmbjList, readable only through toString.
 */
package com.dortavo.znfx.xscx.shared.model;

import java.io.Serializable;

/**
 * 教师任课科目所在的一个班级.
 */
public class Vrkkmbj implements Serializable {
	private static final long serialVersionUID = 1L;
	private String kmh;
	private String bjmc;

	public void setKmh(String kmh) {
		this.kmh = kmh;
	}

	public void setBjmc(String bjmc) {
		this.bjmc = bjmc;
	}

	public String toString() {
		// bjmc "Class 3" with kmh "02" gives "Class 3(02)"; unset fields print "null".
		return bjmc + "(" + kmh + ")";
	}
}

/*
 * Serializable teaching assignment that pairs a stage number xdh, the kind XdcodeCache looks up,
 * with a subject number kmh; TTeacher holds a list of these.
 */
package com.dortavo.znpc.userParam.shared.model;

import java.io.Serializable;

/**
 * 教师的一项任课: 学段号 xdh 和科目号 kmh.
 */
public class TTeachBjSet implements Serializable {
	private static final long serialVersionUID = 1L;
	private short xdh;
	private String kmh;

	public short getXdh() {
		return xdh;
	}

	public void setXdh(short xdh) {
		this.xdh = xdh;
	}

	public String getKmh() {
		return kmh;
	}

	public void setKmh(String kmh) {
		this.kmh = kmh;
	}
}

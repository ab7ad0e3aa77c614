/*
 * Serializable role entry for a teacher: lb holds one of the LB_ codes, and xdh holds the stage it
 * applies to.
 */
package com.dortavo.znpc.userParam.shared.model;

import java.io.Serializable;

/**
 * 教师的一项职务: 类别 lb 和学段号 xdh.
 */
public class TTeachLbSet implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 校长 */
	public static final short LB_XZ = 1;
	/** 教导主任 */
	public static final short LB_JDZR = 2;
	/** 班主任 */
	public static final short LB_BZR = 3;
	/** 年级组长 */
	public static final short LB_NJZ = 4;

	/**
	 * TTeacher.hasLb compares this with ==, so only the four LB_ values can make its is-methods
	 * return true.
	 */
	private short lb;
	private short xdh;

	public short getLb() {
		return lb;
	}

	public void setLb(short lb) {
		this.lb = lb;
	}

	public short getXdh() {
		return xdh;
	}

	public void setXdh(short xdh) {
		this.xdh = xdh;
	}
}

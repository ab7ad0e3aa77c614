/*
 * Serializable child record with id and name xm, reached through Parent.getStudents.
 */
package com.dortavo.znpc.userParam.shared.model;

import java.io.Serializable;

/**
 * 学生: 学号 id 和姓名 xm.
 */
public class Student implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String xm;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getXm() {
		return xm;
	}

	public void setXm(String xm) {
		this.xm = xm;
	}
}

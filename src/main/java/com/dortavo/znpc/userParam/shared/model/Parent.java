/*
 * Serializable parent holding the children as Student objects; the list is kept by reference and
 * may be null.
 */
package com.dortavo.znpc.userParam.shared.model;

import java.io.Serializable;
import java.util.List;

/**
 * 家长: 其孩子 (学生) 列表.
 */
public class Parent implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<Student> students;

	public List<Student> getStudents() {
		return students;
	}

	public void setStudents(List<Student> students) {
		this.students = students;
	}
}

/*
 * Serializable teacher holding role entries and teaching assignments. isBzr, isNjz, isJdzr and
 * isXz each ask hasLb whether any role entry carries the matching TTeachLbSet code, so one teacher
 * can answer true to several.
 */
package com.dortavo.znpc.userParam.shared.model;

import java.io.Serializable;
import java.util.List;

/**
 * 教师: 职务列表 (决定班主任, 年级组长, 教导主任, 校长) 和任课列表.
 */
public class TTeacher implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<TTeachLbSet> teachLbList;
	private List<TTeachBjSet> teachBjList;

	private boolean hasLb(short lb) {
		// A null list answers false; the scan stops at the first match and ignores the entry's
		// stage.
		if (teachLbList != null) {
			for (TTeachLbSet s : teachLbList) {
				if (s.getLb() == lb) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean isBzr() {
		return hasLb(TTeachLbSet.LB_BZR);
	}

	public boolean isNjz() {
		return hasLb(TTeachLbSet.LB_NJZ);
	}

	public boolean isJdzr() {
		return hasLb(TTeachLbSet.LB_JDZR);
	}

	public boolean isXz() {
		return hasLb(TTeachLbSet.LB_XZ);
	}

	public List<TTeachLbSet> getTeachLbList() {
		return teachLbList;
	}

	public void setTeachLbList(List<TTeachLbSet> teachLbList) {
		this.teachLbList = teachLbList;
	}

	public List<TTeachBjSet> getTeachBjList() {
		return teachBjList;
	}

	public void setTeachBjList(List<TTeachBjSet> teachBjList) {
		this.teachBjList = teachBjList;
	}
}

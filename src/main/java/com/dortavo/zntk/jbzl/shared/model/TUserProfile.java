/*
 * Pulls the default subject number out of the login user's generic profile entries into this
 * serializable holder.
 */
package com.dortavo.zntk.jbzl.shared.model;

import java.io.Serializable;
import java.util.List;

/**
 * 题库的用户配置, 从登录用户的配置项中解析: 配置项 "kmh" 是用户的默认科目号.
 */
public class TUserProfile implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String KMH = "kmh";
	private String kmh;

	public String getKmh() {
		return kmh;
	}

	/**
	 * 没有 "kmh" 配置项时返回 null; 有多项时取最后一项.
	 */
	public static TUserProfile parserTkUpf(List<eb.user.model.TUserProfile> profiles) {
		TUserProfile upf = null;
		// profiles must not be null. Each "kmh" entry replaces upf, so [kmh=01, kmh=02] yields
		// "02", and KMH.equals tolerates null names.
		for (eb.user.model.TUserProfile p : profiles) {
			if (KMH.equals(p.getName())) {
				upf = new TUserProfile();
				upf.kmh = p.getValue();
			}
		}
		return upf;
	}
}

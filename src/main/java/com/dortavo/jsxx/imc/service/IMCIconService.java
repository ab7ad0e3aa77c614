package com.dortavo.jsxx.imc.service;

import com.dortavo.jsxx.imc.bean.IM_Icon;

import eb.service.Service;

/**
 * 用户头像.
 */
public interface IMCIconService extends Service {
	/** 用户的头像, 没有时为 null. */
	IM_Icon getMyIcon(String userid) throws Exception;

	/** 保存用户的新头像, 返回新的图标 id. */
	String saveMyIcon(String userid, byte[] icon) throws Exception;
}

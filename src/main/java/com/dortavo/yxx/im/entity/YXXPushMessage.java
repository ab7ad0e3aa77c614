/*
 * Push message whose content parameters, such as "tzid", can be read by name through getParam.
 */
package com.dortavo.yxx.im.entity;

import com.dortavo.jsxx.imc.PushMsg;
import com.dortavo.jsxx.imc.msg.NrObject;

/**
 * 学业推送消息: 推送消息加上读取内容参数 (如 "tzid", "zy_type", "zy_key", "zy_bt", "zy_url").
 */
public class YXXPushMessage extends PushMsg {
	private static final long serialVersionUID = 1L;

	/** 内容参数 name, 没有时为 null. */
	public String getParam(String name) {
		// A message without content yields null for every name instead of throwing.
		NrObject nr = getContent();
		return nr != null ? nr.getParam(name) : null;
	}
}

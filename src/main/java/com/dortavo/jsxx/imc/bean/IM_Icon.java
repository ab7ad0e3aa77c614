/*
 * Bean pairing an icon id with raw image bytes; the array is stored and returned as given, so
 * changes to it show through both.
 */
package com.dortavo.jsxx.imc.bean;

import eb.io.Serializable;

/**
 * 用户头像: 图标 id 和图片.
 */
public class IM_Icon implements Serializable {
	private static final long serialVersionUID = 1L;
	private String iconid;
	private byte[] img;

	public String getIconid() {
		return iconid;
	}

	public void setIconid(String iconid) {
		this.iconid = iconid;
	}

	public byte[] getImg() {
		return img;
	}

	public void setImg(byte[] img) {
		this.img = img;
	}
}

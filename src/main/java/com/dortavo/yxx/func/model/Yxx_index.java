/*
 * Serializable home-page item that YxxIndexService.queryIndexByUser groups into sections; ty gives
 * its kind, pxh its sort order and zt its state.
 */
package com.dortavo.yxx.func.model;

import java.io.Serializable;

/**
 * 首页的一项: 类型 ty (1 广告, 2 功能, 3 通知), 图标地址 icon, 本地图标 iconPath, 标题, 动作 act, 地址 url.
 */
public class Yxx_index implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String icon;
	private String iconPath;
	private String title;
	private String act;
	private String url;
	/**
	 * userId and version can be set, but this class has no getter for either.
	 */
	private String userId;
	private int version;
	/**
	 * pxh, ty and zt are short, so callers passing int literals need a cast, as in setTy((short)
	 * 2).
	 */
	private short pxh; // 排序号
	private short ty;
	private short zt; // 状态

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}


	public void setUserId(String userId) {
		this.userId = userId;
	}


	public void setVersion(int version) {
		this.version = version;
	}

	public short getPxh() {
		return pxh;
	}

	public void setPxh(short pxh) {
		this.pxh = pxh;
	}

	public short getTy() {
		return ty;
	}

	public void setTy(short ty) {
		this.ty = ty;
	}

	public short getZt() {
		return zt;
	}

	public void setZt(short zt) {
		this.zt = zt;
	}
}

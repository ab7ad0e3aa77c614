/*
 * Serializable notice returned by TzService.getTz, with a title, body text and picture bytes.
 */
package com.dortavo.yxx.ts.model;

import java.io.Serializable;

/**
 * 通知: 标题 bt, 内容 nr, 图片 pic.
 */
public class TTs_tz implements Serializable {
	private static final long serialVersionUID = 1L;
	private String bt;
	private String nr;
	private byte[] pic;

	public String getBt() {
		return bt;
	}

	public void setBt(String bt) {
		this.bt = bt;
	}

	public String getNr() {
		return nr;
	}

	public void setNr(String nr) {
		this.nr = nr;
	}

	/**
	 * Returns the stored array itself, so changes the caller makes show up in this object.
	 */
	public byte[] getPic() {
		return pic;
	}

	public void setPic(byte[] pic) {
		this.pic = pic;
	}
}

/*
 * Serializable school stage; its xdh is the key XdcodeCache indexes by, and jssj is its end time.
 */
package com.dortavo.znfx.xscx.shared.model;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 学段: 学段号 xdh 和结束时间 jssj.
 */
public class Txdcode implements Serializable {
	private static final long serialVersionUID = 1L;
	private short xdh;
	private Timestamp jssj;

	public short getXdh() {
		return xdh;
	}

	public void setXdh(short xdh) {
		this.xdh = xdh;
	}

	public Timestamp getJssj() {
		return jssj;
	}

	public void setJssj(Timestamp jssj) {
		this.jssj = jssj;
	}
}

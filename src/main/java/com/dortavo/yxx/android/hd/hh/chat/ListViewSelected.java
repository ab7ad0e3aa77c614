/*
 * Holds one selectable list entry: the selected flag, a Dy_tc plan, the chosen pay way's map and
 * the WeChat Pay result map. It implements Serializable so the entry can be put into an Intent or
 * a Bundle.
 */
package com.dortavo.yxx.android.hd.hh.chat;

import com.dortavo.yxx.dy.model.Dy_tc;

import java.io.Serializable;
import java.util.Map;

/**
 * 列表的一项: 是否选中, 套餐, 支付方式 ("icon", "title", "info") 和微信支付结果.
 */
public class ListViewSelected implements Serializable {
	/**
	 * Fixed so that entries serialized by this class keep reading back after its members change.
	 */
	private static final long serialVersionUID = 1L;
	private boolean selected;
	private Dy_tc dytc;
	/**
	 * Keyed by "icon", "title" and "info", as the class comment lists; the class itself does not
	 * check the keys.
	 */
	private Map<String, Object> payOrderway;
	/**
	 * Only a setter exists; the value is kept for serialization together with the rest of the
	 * entry.
	 */
	private Map<String, Object> mapWxResult;

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public Dy_tc getDytc() {
		return dytc;
	}

	public void setDytc(Dy_tc dytc) {
		this.dytc = dytc;
	}

	public Map<String, Object> getPayOrderway() {
		return payOrderway;
	}

	public void setPayOrderway(Map<String, Object> payOrderway) {
		this.payOrderway = payOrderway;
	}

	public void setMapWxResult(Map<String, Object> mapWxResult) {
		this.mapWxResult = mapWxResult;
	}
}

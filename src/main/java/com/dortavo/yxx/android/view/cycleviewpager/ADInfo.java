/*
 * Plain holder filled through setters; every field stays null until it is set.
 */
package com.dortavo.yxx.android.view.cycleviewpager;

/**
 * One ad of the carousel: its picture URL, text, and where a tap leads (act and url).
 */
public class ADInfo {
	private String iconUrl;
	private String content;
	private String act;
	private String url;

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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
}

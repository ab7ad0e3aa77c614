/*
 * setBean is a static factory and the only way the fields get values; there are no setters, and
 * icon is passed on as a drawable resource id.
 */
package com.dortavo.yxx.android.view;

/**
 * One entry of the title menu: an icon and the name the menu handler matches on.
 */
public class TitleMenuBean {
	private int icon;
	private String name;

	public static TitleMenuBean setBean(int icon, String name) {
		TitleMenuBean bean = new TitleMenuBean();
		bean.icon = icon;
		bean.name = name;
		return bean;
	}

	public int getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}
}

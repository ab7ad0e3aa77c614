/*
 * Serializable holder for a group's friend list; the list is stored and returned as given and is
 * null until set.
 */
package com.dortavo.jsxx.imc.bean;

import eb.io.Serializable;

import java.util.List;

/**
 * 好友分组和其中的好友.
 */
public class IM_Group implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<IM_Friend> friends;

	public List<IM_Friend> getFriends() {
		return friends;
	}

	public void setFriends(List<IM_Friend> friends) {
		this.friends = friends;
	}
}

/*
 * Holds one group's attributes and its member list, and keeps that list ordered with online
 * members ahead of offline ones as presence changes. setFriendOnline and findFriend both find a
 * member through locatFriend's user-id scan. The list may stay null until setMember or addMember
 * supplies one, and every reader treats null as empty. Identity for equals and hashCode rests on
 * qid alone.
 */
package com.dortavo.jsxx.imc.bean;

import eb.io.Serializable;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class IM_Qun implements Serializable {
	private static final long serialVersionUID = 1L;
	private String qid;
	private String mc;
	private short lx;
	private String iconid;
	private short jrfs;// 0:不验证 1:需验证 2:私有
	private short tlfw;
	private String cjr;
	private Timestamp cjsj;
	private String qms;
	/**
	 * Null until assigned; setMember stores the caller's list reference, so later reordering here
	 * changes that same list.
	 */
	private List<IM_Qun_Member> vMember;
	private transient int newMsgNum;
	public static final short LX_QUN = 0;
	public static final short LX_DISC = 1;

	public static final short JRFS_NOCHECK = 0;
	public static final short JRFS_CHECK = 1;
	public static final short JRFS_PRIVATE = 2;
	
	public int getFriendNum() {
		return vMember == null ? 0 : vMember.size();
	}

	/**
	 * Both branches return the same counter, so a null list yields 0.
	 */
	public int getOnlineNum() {
		int onlineNum = 0;
		if (vMember != null) {
			for (IM_Qun_Member f : vMember) {
				if (f.isOnline()) {
					onlineNum++;
				}
			}
			return onlineNum;
		} else {
			return onlineNum;
		}
	}

	/**
	 * Returns the index of the first member whose user id equals fid ignoring case, or -1 when
	 * absent or the list is null; fid must be non-null because equalsIgnoreCase is called on it.
	 */
	private int locatFriend(String fid) {
		if (vMember != null) {
			int idx = 0;
			for (IM_Qun_Member f : vMember) {
				if (fid.equalsIgnoreCase(f.getUserid())) {
					return idx;
				} else {
					idx++;
				}
			}
		}
		return -1;
	}

	/**
	 * Returns false and changes nothing when fid is not found. Going offline reinserts the entry
	 * just before the first offline member, or at the end if none, e.g. [A on, B on, C off] with A
	 * going offline becomes [B, A, C]; coming online moves it to index 0. A call that keeps the
	 * same state leaves the order alone but still writes the status.
	 */
	public boolean setFriendOnline(String fid, boolean isOnline) {
		boolean res = true;
		int idx = locatFriend(fid);
		if (idx >= 0) {
			IM_Qun_Member f = vMember.get(idx);
			boolean wasOnline = f.isOnline();
			if (wasOnline) {// 何时下线，重排序
				if (!isOnline) {// 现在离线，插到第一个离线成员之前
					vMember.remove(idx);
					idx = 0;
					boolean isAdd = false;
					for (IM_Qun_Member f0 : vMember) {
						if (f0.isOffline()) {
							// Breaking right after the insert keeps the for-each iterator from
							// touching the list it just saw modified.
							vMember.add(idx, f);
							isAdd = true;
							break;
						} else {
							idx++;
						}
					}
					if (!isAdd) {
						vMember.add(f);
					}
				}

			} else {// 上线，移到首位
				if (isOnline) {
					vMember.remove(idx);
					vMember.add(0, f);
				}
			}
			f.setStatus(isOnline ? (short) 1 : (short) 0);
		} else {
			res = false;
		}
		return res;
	}

	public IM_Qun_Member findFriend(String fid) {
		int idx = locatFriend(fid);
		return idx >= 0 ? vMember.get(idx) : null;
	}

	public void setMember(List<IM_Qun_Member> vMember) {
		this.vMember = vMember;
	}

	public List<IM_Qun_Member> getMember() {
		return vMember;
	}

	/**
	 * Creates the list lazily, so a group built without setMember can still take members.
	 */
	public void addMember(IM_Qun_Member member) {
		if (vMember == null) {
			vMember = new ArrayList<IM_Qun_Member>();
		}
		vMember.add(member);
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public String getQid() {
		return qid;
	}

	public void setMc(String mc) {
		this.mc = mc;
	}

	public String getMc() {
		return mc;
	}

	public void setLx(short lx) {
		this.lx = lx;
	}

	public short getLx() {
		return lx;
	}

	public String getIconid() {
		return iconid;
	}

	public void setIconid(String iconid) {
		this.iconid = iconid;
	}

	public short getJrfs() {
		return jrfs;
	}

	public void setJrfs(short jrfs) {
		this.jrfs = jrfs;
	}

	public void setTlfw(short tlfw) {
		this.tlfw = tlfw;
	}

	public short getTlfw() {
		return tlfw;
	}

	public String getQms() {
		return qms;
	}

	public void setQms(String qms) {
		this.qms = qms;
	}

	public void setCjsj(Timestamp cjsj) {
		this.cjsj = cjsj;
	}

	public Timestamp getCjsj() {
		return cjsj;
	}

	public void setCjr(String cjr) {
		this.cjr = cjr;
	}

	public String getCjr() {
		return cjr;
	}

	public void clearNewmsgNum() {
		newMsgNum = 0;
	}

	public int getNewMsgNum() {
		return newMsgNum;
	}

	public void setNewMsgNum(int newMsgNum) {
		this.newMsgNum = newMsgNum;
	}

	public String toString() {
		return mc;
	}

	public int hashCode() {
		return qid == null ? 0 : qid.hashCode();
	}

	/**
	 * Only a non-null qid can match, so groups with a null qid are never equal to any group, while
	 * all of them hash to 0.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof IM_Qun) {
			IM_Qun entity = (IM_Qun) obj;
			return qid != null && qid.equals(entity.getQid());
		} else {
			return false;
		}
	}
}

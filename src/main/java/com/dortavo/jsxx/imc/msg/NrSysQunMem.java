/*
 * Builds and reads system notices about a member joining or leaving a group, keeping qid,
 * operation type and member id as named params under the fixed message id ID. The genFor methods
 * fill a notice addressed to "~all" and wrap it as the only entry of a MsgParse. copyFrom_2 turns
 * a generic NrObject back into this type only when its id matches.
 */
package com.dortavo.jsxx.imc.msg;

public class NrSysQunMem extends NrSys {
	private static final String ID = "XQM";// 系统通知message.id
	private static final String TY = "ty";
	private static final String QID = "qid";
	private static final String MEMID = "memid";
	public static final String TY_ADD = "add";
	public static final String TY_REMOVE = "rm";// 移出群

	/**
	 * Delegates to copyFrom_2, so the result is null for a null object or one with a different id.
	 */
	public static NrSys copyFrom(NrObject object) {
		return copyFrom_2(object);
	}
	
	public NrSysQunMem() {
		setId(ID);
	}

	public String getQid() {
		return getParam(QID);
	}

	public void setQid(String qid) {
		this.addParam(QID, qid);
	}

	/**
	 * 群操作类型(add:加入 rm:移除)
	 * 
	 * @return
	 */
	public String getTy() {
		return getParam(TY);
	}

	/**
	 * 群操作类型
	 * 
	 * @param ty
	 */
	public void setTy(String ty) {
		this.addParam(TY, ty);
	}

	public String getMemberid() {
		return getParam(MEMID);
	}

	public void setMemberid(String id) {
		this.addParam(MEMID, id);
	}

	/**
	 * 是否本条信息的处理人
	 * 
	 * @param id
	 * @return
	 */
	public static boolean isMe(String id) {
		return ID.equals(id);
	}

	/**
	 * 类型转换
	 * 
	 * @param nr
	 * @return
	 */
	public static NrSysQunMem copyFrom_2(NrObject nr) {
		// Stays null unless the id check passes; callers must handle that.
		NrSysQunMem n = null;
		if (nr != null && isMe(nr.getId())) {
			n = new NrSysQunMem();
			nr.copyTo(n);
		}
		return n;
	}

	/**
	 * 群成员加入
	 * 
	 * @param qid
	 *            群id
	 * @param memberid
	 *            成员id
	 * @param msgText
	 *            消息内容
	 * @return
	 */
	public static MsgParse genForJoined(String qid, String memberid, String msgText) {
		NrSysQunMem nr = new NrSysQunMem();
		nr.setQid(qid);
		nr.setTy(TY_ADD);
		nr.setMemberid(memberid);
		nr.setJsz("~all");
		nr.setText(msgText);
		return createParse(nr);
	}

	/**
	 * 群成员退出
	 * @param qid 群id
	 * @param memberId 成员id
	 * @param msgText 消息内容
	 * @return
	 */
	public static MsgParse genForLeft(String qid, String memberId, String msgText) {
		// Identical to genForJoined except that ty is TY_REMOVE.
		NrSysQunMem nr = new NrSysQunMem();
		nr.setQid(qid);
		nr.setTy(TY_REMOVE);// 移出群
		nr.setMemberid(memberId);
		nr.setJsz("~all");
		nr.setText(msgText);
		return createParse(nr);
	}

	
	private static MsgParse createParse(NrObject nr) {
		MsgParse parse = new MsgParse();
		parse.add(nr);
		return parse;
	}

	/**
	 * Builds a sample removal notice and prints the result of getBody().
	 */
	public static void main(String[] args) {
		NrSysQunMem nr = new NrSysQunMem();
		nr.setJsz("用户1,用户2");
		nr.setQid("qid_123");
		nr.setMemberid("用户3");
		nr.setTy(TY_REMOVE);
		nr.setText("用户3退出群。");
		System.out.println(nr.getBody());
	}

}

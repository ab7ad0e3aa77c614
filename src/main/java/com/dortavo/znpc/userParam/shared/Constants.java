package com.dortavo.znpc.userParam.shared;

/**
 * 用户类型 (User.getUty() 的取值).
 */
public class Constants {
	/** 学生 */
	public static final short UTY_XS = 1;
	/** 教师 */
	public static final short UTY_JS = 2;
	/** 家长 */
	public static final short UTY_JZ = 3;
	/** 教研员 */
	public static final short UTY_JYJ = 4;
}

package com.dortavo.gkzy.utils;

/**
 *资源类：网址
 */
public class URLUtils {
	
	//首页网址
	public static String HOMEURL="http://203.0.113.10:3012";
	//智能填报地址
	public static String ZNTBURL="http://203.0.113.10:3012/voluAssesse";
	//核心志愿地址
	public static String HXZYURL="http://203.0.113.10:3012/voluAlternative";



}

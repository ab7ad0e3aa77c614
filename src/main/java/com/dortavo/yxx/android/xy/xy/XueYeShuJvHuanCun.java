/*
 * Only static fields: screens read and replace them through the accessors, so every screen sees
 * the same objects. The three per-exam maps have only getters and are created once, so callers add
 * to and read from the same map instances, while listTest and kmCommentMap can be replaced whole
 * by their setters.
 */
package com.dortavo.yxx.android.xy.xy;

import com.dortavo.znfx.xscx.shared.model.DataKmSt;
import com.dortavo.znfx.xscx.shared.model.DataKmTz;
import com.dortavo.znfx.xscx.shared.model.DataKmZsd;
import com.dortavo.znfx.xscx.shared.model.Vxsks;

import eb.pub.ListWrap;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学业数据缓存: what the xy screens share in memory for the app's lifetime. The per-exam maps are
 * keyed "testh,kmh,ksh,userid" by their callers and filled from worker threads, so they are
 * synchronized.
 */
public class XueYeShuJvHuanCun {
	/** The student's last exams, as XueyeActivity loaded them. */
	private static List<Vxsks> listTest;
	/** 评语模板: template number to its variants. Empty until XueyeActivity loads them. */
	private static Map<Integer, String[]> kmCommentMap = new HashMap<Integer, String[]>();
	/**
	 * synchronizedMap makes each single get or put atomic, but iterating over a map, or a check
	 * followed by a put, needs a lock on the map itself.
	 */
	private static Map<String, ListWrap<DataKmSt>> kmStListMap = Collections.synchronizedMap(new HashMap<String, ListWrap<DataKmSt>>());
	private static Map<String, List<DataKmTz>> kmTzListMap = Collections.synchronizedMap(new HashMap<String, List<DataKmTz>>());
	private static Map<String, ListWrap<DataKmZsd>> kmZsdListMap = Collections.synchronizedMap(new HashMap<String, ListWrap<DataKmZsd>>());

	public static List<Vxsks> getListTest() {
		// null until setListTest runs; Zhuizhong_KemuActivity_2 iterates it, so it must be set
		// before that screen opens.
		return listTest;
	}

	public static void setListTest(List<Vxsks> listTest) {
		XueYeShuJvHuanCun.listTest = listTest;
	}

	public static Map<Integer, String[]> getKmCommentMap() {
		// Returns the live map, not a copy, so a caller that changes it changes what every screen
		// sees.
		return kmCommentMap;
	}

	public static void setKmCommentMap(Map<Integer, String[]> kmCommentMap) {
		XueYeShuJvHuanCun.kmCommentMap = kmCommentMap;
	}

	public static Map<String, ListWrap<DataKmSt>> getKmStListMap() {
		return kmStListMap;
	}

	public static Map<String, List<DataKmTz>> getKmTzListMap() {
		return kmTzListMap;
	}

	public static Map<String, ListWrap<DataKmZsd>> getKmZsdListMap() {
		return kmZsdListMap;
	}
}

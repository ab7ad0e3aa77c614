package com.dortavo.yxx.dy.service;

import eb.service.Service;

/**
 * 科目资源.
 */
public interface KmService extends Service {
	/** 考生一科的完整答题卡图片地址, 没有时为 null 或空串. */
	String getFullDtk(int testh, String kmh, String ksh) throws Exception;
}

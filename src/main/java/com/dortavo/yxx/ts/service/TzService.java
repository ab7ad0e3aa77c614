package com.dortavo.yxx.ts.service;

import com.dortavo.yxx.ts.model.TTs_tz;

import eb.service.Service;

/**
 * 通知.
 */
public interface TzService extends Service {
	/** 通知, 没有时为 null. */
	TTs_tz getTz(String tzid) throws Exception;
}

package com.dortavo.yxx.func.service;

import com.dortavo.yxx.func.model.Yxx_index;

import eb.service.Service;

import java.util.List;
import java.util.Map;

/**
 * 首页内容.
 */
public interface YxxIndexService extends Service {
	/** 首页内容的当前版本. */
	int queryIndexVersion() throws Exception;

	/** 会话用户的首页内容: "YXX_AD" 广告, "YXX_FUNC" 功能, "YXX_NOTICE" 通知. */
	Map<String, List<Yxx_index>> queryIndexByUser() throws Exception;
}

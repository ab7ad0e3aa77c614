/*
 * Fetches every school stage from XscxService once, on first use, and keys them by stage number in
 * server order. load is synchronized, so concurrent first callers cause one request. A failed
 * request throws IllegalStateException and leaves map null, so the next call retries. A null list
 * is cached as an empty map.
 */
package com.dortavo.znfx.xscx.client.cache;

import com.dortavo.znfx.xscx.client.service.XscxService;
import com.dortavo.znfx.xscx.shared.model.Txdcode;

import eb.client.ClientFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 学段缓存: 第一次使用时从服务器取一次, 按学段号查找, 按服务器给出的顺序列出.
 */
public class XdcodeCache {
	public static final XdcodeCache cache = new XdcodeCache();
	private Map<Short, Txdcode> map;

	private synchronized Map<Short, Txdcode> load() {
		if (map == null) {
			List<Txdcode> list;
			try {
				list = ClientFactory.createService(XscxService.class).getXdcodes();
			} catch (Exception e) {
				throw new IllegalStateException("学段加载失败", e);
			}
			Map<Short, Txdcode> m = new LinkedHashMap<Short, Txdcode>();
			if (list != null) {
				for (Txdcode xd : list) {
					// A repeated xdh replaces the earlier value but keeps the earlier position in
					// the LinkedHashMap.
					m.put(xd.getXdh(), xd);
				}
			}
			map = m;
		}
		return map;
	}

	public List<Txdcode> sequenceValues() {
		// Returns a copy, so callers may change the list without touching the cache.
		return new ArrayList<Txdcode>(load().values());
	}

	public Txdcode get(short xdh) {
		return load().get(xdh);
	}
}

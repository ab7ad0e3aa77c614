/*
 * Loads every parameter in one remote call on the first lookup and keeps the map for the life of
 * the process.
 */
package eb.cache.android;

import java.util.Map;

import eb.cache.SysparamService;
import eb.client.ClientFactory;

/**
 * 服务器系统参数的缓存, 第一次取值时从服务器读入.
 */
public class SysparamCache {
	public static SysparamCache cache = new SysparamCache();
	private Map<String, String> params;

	public synchronized String getValue(String app, String module, String name) {
		if (params == null) {
			try {
				// A failed load leaves params null, so the next call retries.
				params = ClientFactory.createService(SysparamService.class).getSysparams();
			} catch (Exception e) {
				throw new RuntimeException(e.getMessage(), e);
			}
		}
		return params.get(app + "." + module + "." + name);
	}
}

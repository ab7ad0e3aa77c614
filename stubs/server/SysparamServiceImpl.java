package server;

import java.util.HashMap;
import java.util.Properties;

import eb.cache.SysparamService;

/**
 * Part of the stand-in server (see StandInServer): the system parameters, from the seed lines
 * sysparam.APP.MODULE.NAME=value.
 */
public class SysparamServiceImpl implements SysparamService {
	private final HashMap<String, String> params = new HashMap<String, String>();

	public SysparamServiceImpl(Properties seed) {
		for (String key : seed.stringPropertyNames()) {
			if (key.startsWith("sysparam.")) {
				params.put(key.substring("sysparam.".length()), seed.getProperty(key));
			}
		}
	}

	@Override
	public HashMap<String, String> getSysparams() {
		return params;
	}
}

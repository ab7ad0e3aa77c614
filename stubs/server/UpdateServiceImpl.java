package server;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import eb.android.AppVersion;
import eb.android.UpdateService;

/**
 * Part of the stand-in server (see StandInServer): the newest app version per package, from the
 * seed lines update.PACKAGE.versionCode / .versionName / .url.
 */
public class UpdateServiceImpl implements UpdateService {
	private final Map<String, AppVersion> versions = new HashMap<String, AppVersion>();

	public UpdateServiceImpl(Properties seed) {
		for (String key : seed.stringPropertyNames()) {
			if (key.startsWith("update.") && key.endsWith(".versionCode")) {
				String p = key.substring(0, key.length() - "versionCode".length());
				versions.put(p.substring("update.".length(), p.length() - 1), new AppVersion(
						Integer.parseInt(seed.getProperty(key)), seed.getProperty(p + "versionName"),
						seed.getProperty(p + "url")));
			}
		}
	}

	@Override
	public AppVersion getNewestVersion(String packageName) {
		return versions.get(packageName);
	}
}

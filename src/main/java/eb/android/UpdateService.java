/*
 * Remote interface reached through a ClientFactory proxy; UpdateManager queries it by package
 * name.
 */
package eb.android;

import eb.service.Service;

/**
 * 应用更新: 服务器上某个应用(包名)的最新版本, 没有时为 null.
 */
public interface UpdateService extends Service {

	AppVersion getNewestVersion(String packageName) throws Exception;
}

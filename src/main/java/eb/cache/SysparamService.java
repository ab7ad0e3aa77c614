/*
 * Remote call returning all parameters at once, used by SysparamCache.
 */
package eb.cache;

import java.util.HashMap;

import eb.service.Service;

/**
 * 系统参数: 键为 "应用.模块.名称".
 */
public interface SysparamService extends Service {

	HashMap<String, String> getSysparams() throws Exception;
}

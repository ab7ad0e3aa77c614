/*
 * Two login calls, by user id or by account, both answering a LoginUser whose status tells the
 * outcome.
 */
package eb.user;

import eb.service.Service;

/**
 * 移动端登录的远程服务.
 */
public interface AndroidLoginService extends Service {

	LoginUser login(String userid, String pwd, String deviceId, String model,
			String sim, String phone, boolean checkDevice) throws Exception;

	LoginUser accountLogin(String account, String pwd, String deviceId,
			String model, String sim, String phone, boolean checkDevice)
			throws Exception;
}

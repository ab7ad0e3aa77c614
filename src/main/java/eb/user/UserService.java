/*
 * Session calls made through ClientFactory; they travel with the session cookie the shared
 * HttpClient holds.
 */
package eb.user;

import eb.service.Service;

/**
 * 用户会话相关的远程服务.
 */
public interface UserService extends Service {

	int changePassword(String userid, String oldPwd, String newPwd) throws Exception;

	void fourceLogout(String userid) throws Exception;

	void setLoginUserFoceLogout(String sid, String userid) throws Exception;

	Object getValueFromSession(String name) throws Exception;

	void logout(String sid) throws Exception;
}

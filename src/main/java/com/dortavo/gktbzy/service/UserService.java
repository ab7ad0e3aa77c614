/*
 * Declares the user account operations: login, registration, password change and reset,
 * verification codes, user info and logout. The login screen gets an implementation from
 * ClientFactory.createService and reads the login map's "error" or "token" key.
 */
package com.dortavo.gktbzy.service;

import eb.service.Service;

import java.util.Map;

public interface UserService extends Service {
	public Map<String, Object> login(String userTel, String userPsw);
	public String register(String userTel,String userPsw,String yzmId,String yzm, String deviceToken);
	public String changePassword(String oldPsw, String newPsw);
	public String renewPassword(String userTel,String yzmId,String yzm, String newPsw);
	public Map<String, Object> getMobileYzm(String userTel, String deviceToken);
	public String getUserXy();
	public Map<String, Object> getUserInfo();
	public String logout();
	public String saveUserInfo(String hk,String fs,String kskl,String qspm);
}

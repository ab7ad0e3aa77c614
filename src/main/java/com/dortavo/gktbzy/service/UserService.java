package com.dortavo.gktbzy.service;

import eb.service.Service;

import java.util.Map;

public interface UserService extends Service {
	public Map<String, Object> login(String userTel, String userPsw);
	public String register(String userName,String userPsw,String userEmail,String userTel, String yzm);
	public String changePassword(String oldPsw, String newPsw);
	public String renewPassword(String password,String password_,String user_id, String yzm_);
	public Map<String, Object> getMobileYzm(String type, String userTel);
	public String getUserXy();
	public Map<String, Object> getUserInfo();
	public String logout();
	public String saveUserInfo(String userID,String userName,String userSex,String userEmail);
}

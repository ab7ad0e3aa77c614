package server;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;

/**
 * Part of the stand-in server (see StandInServer): the gkzy app's accounts, the calls of
 * com.dortavo.gktbzy.service.UserService that the app makes. Users are kept by phone
 * number with "password", "token" and the profile fields of FIELDS, seeded from the lines
 * gkzyuser.PHONE.FIELD=value. Verification codes are kept by id with the phone they were made for
 * (no message is sent: the code is answered). A login puts the phone in the session as "userid".
 * The arguments are read in the order the app's screens pass them.
 */
public class GkzyUserServiceImpl {
	private static final String[] FIELDS = { "hk", "fs", "kskl", "qspm", "subscriber" };
	private final Map<String, Map<String, String>> users = new HashMap<String, Map<String, String>>();
	/** code id - {phone, code} */
	private final Map<String, String[]> codes = new HashMap<String, String[]>();
	private final Random random = new Random();

	public GkzyUserServiceImpl(Properties seed) {
		for (Map.Entry<String, Map<String, String>> e : StandInServer.rows(seed, "gkzyuser").entrySet()) {
			Map<String, String> user = newUser(null);
			user.putAll(e.getValue());
			users.put(e.getKey(), user);
		}
	}

	private static Map<String, String> newUser(String password) {
		Map<String, String> user = new HashMap<String, String>();
		for (String f : FIELDS) {
			user.put(f, "");
		}
		user.put("subscriber", "0");
		user.put("password", password);
		return user;
	}

	public synchronized Map<String, Object> login(String userTel, String userPsw) {
		Map<String, Object> answer = new HashMap<String, Object>();
		Map<String, String> user = users.get(userTel);
		if (user == null || !user.get("password").equals(userPsw)) {
			answer.put("error", "手机号或密码错误");
			return answer;
		}
		String token = UUID.randomUUID().toString();
		user.put("token", token);
		Session.current().set("userid", userTel);
		answer.put("token", token);
		return answer;
	}

	/** Called as register(phone, password, code id, code, device). */
	public synchronized String register(String userTel, String userPsw, String yzmId, String yzm,
			String device) {
		if (users.containsKey(userTel)) {
			return "该手机号已注册";
		}
		if (!takeCode(yzmId, userTel, yzm)) {
			return "验证码错误";
		}
		users.put(userTel, newUser(userPsw));
		return "0";
	}

	/** Called as renewPassword(phone, code id, code, new password). */
	public synchronized String renewPassword(String userTel, String yzmId, String yzm, String newPsw) {
		Map<String, String> user = users.get(userTel);
		if (user == null) {
			return "该手机号未注册";
		}
		if (!takeCode(yzmId, userTel, yzm)) {
			return "验证码错误";
		}
		user.put("password", newPsw);
		return "0";
	}

	/** True when the code of that id was made for the phone and matches; a matched code is used up. */
	private boolean takeCode(String id, String userTel, String yzm) {
		String[] code = id == null ? null : codes.get(id);
		if (code == null || !code[0].equals(userTel) || !code[1].equals(yzm)) {
			return false;
		}
		codes.remove(id);
		return true;
	}

	/** Called as getMobileYzm(phone, device); a number that is not eleven digits gets an "error". */
	public synchronized Map<String, Object> getMobileYzm(String userTel, String device) {
		Map<String, Object> answer = new HashMap<String, Object>();
		if (!userTel.matches("\\d{11}")) {
			answer.put("error", "手机号码格式不正确");
			return answer;
		}
		String id = UUID.randomUUID().toString();
		String yzm = String.format("%06d", random.nextInt(1000000));
		codes.put(id, new String[] { userTel, yzm });
		answer.put("yzm", yzm);
		answer.put("id", id);
		return answer;
	}

	public synchronized String changePassword(String oldPsw, String newPsw) {
		Map<String, String> user = users.get(Session.user());
		if (!user.get("password").equals(oldPsw)) {
			return "原密码错误";
		}
		user.put("password", newPsw);
		return "0";
	}

	public synchronized Map<String, Object> getUserInfo() {
		Map<String, String> user = users.get(Session.user());
		Map<String, Object> answer = new HashMap<String, Object>();
		for (String f : FIELDS) {
			answer.put(f, user.get(f));
		}
		return answer;
	}

	/** Called as saveUserInfo(hk, fs, kskl, qspm). */
	public synchronized String saveUserInfo(String hk, String fs, String kskl, String qspm) {
		Map<String, String> user = users.get(Session.user());
		user.put("hk", hk);
		user.put("fs", fs);
		user.put("kskl", kskl);
		user.put("qspm", qspm);
		return "0";
	}

	public synchronized String logout() {
		Object userid = Session.current().get("userid");
		if (userid != null) {
			users.get(userid).remove("token");
		}
		Session.current().invalidate();
		return "0";
	}
}

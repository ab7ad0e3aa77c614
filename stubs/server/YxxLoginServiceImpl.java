package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import com.dortavo.znpc.userParam.shared.model.JyjUser;
import com.dortavo.znpc.userParam.shared.model.Parent;
import com.dortavo.znpc.userParam.shared.model.Student;
import com.dortavo.znpc.userParam.shared.model.TTeachBjSet;
import com.dortavo.znpc.userParam.shared.model.TTeachLbSet;
import com.dortavo.znpc.userParam.shared.model.TTeacher;

import eb.user.AndroidLoginService;
import eb.user.LoginUser;
import eb.user.UserService;
import eb.user.model.TUserProfile;

/**
 * Part of the stand-in server (see StandInServer): login and sessions of the school-results side
 * (eb.user.AndroidLoginService and eb.user.UserService). Users from the seed lines
 * yxxuser.ID.FIELD (see seed.properties). A login is live until it logs out or is forced out; a
 * user's second login from another session answers status 2 (3 for a user seeded once=1), a login
 * while yxxlogin.max users are live answers status 1. A login puts "userid" and "uty" in the session.
 */
public class YxxLoginServiceImpl implements AndroidLoginService, UserService {
	private static final String BAD_LOGIN = "用户名或密码不正确";
	private final Map<String, Map<String, String>> users;
	private final int max;
	/** live logins: userid - {sid, Session} */
	private final Map<String, Object[]> live = new HashMap<String, Object[]>();

	public YxxLoginServiceImpl(Properties seed) {
		users = StandInServer.rows(seed, "yxxuser");
		max = Integer.parseInt(seed.getProperty("yxxlogin.max"));
	}

	@Override
	public LoginUser login(String userid, String pwd, String deviceId, String model, String sim,
			String phone, boolean checkDevice) throws Exception {
		return login(users.containsKey(userid) ? userid : null, pwd);
	}

	@Override
	public LoginUser accountLogin(String account, String pwd, String deviceId, String model,
			String sim, String phone, boolean checkDevice) throws Exception {
		String id = null;
		for (Map.Entry<String, Map<String, String>> u : users.entrySet()) {
			if (account.equals(u.getValue().get("account"))) {
				id = u.getKey();
			}
		}
		return login(id, pwd);
	}

	private synchronized LoginUser login(String id, String pwd) throws Exception {
		if (id == null || !users.get(id).get("pwd").equals(pwd)) {
			throw new Exception(BAD_LOGIN);
		}
		Map<String, String> u = users.get(id);
		Session s = Session.current();
		Object[] before = live.get(id);
		LoginUser lu = new LoginUser();
		lu.setUserid(id);
		if (before != null && before[1] != s) {
			lu.setStatus((short) ("1".equals(u.get("once")) ? 3 : 2));
			lu.setSid((String) before[0]);
			lu.setSessionId(Session.COOKIE + "=" + ((Session) before[1]).getId());
			return lu;
		}
		if (before == null && live.size() >= max) {
			lu.setStatus((short) 1);
			return lu;
		}
		String sid = UUID.randomUUID().toString();
		live.put(id, new Object[] { sid, s });
		s.set("userid", id);
		s.set("uty", Short.valueOf(u.get("uty")));
		lu.setSid(sid);
		lu.setSessionId(Session.COOKIE + "=" + s.getId());
		lu.setUserName(u.get("name"));
		lu.setUty(Short.valueOf(u.get("uty")));
		lu.setToken(UUID.randomUUID().toString());
		List<TUserProfile> profiles = new ArrayList<TUserProfile>();
		if (u.containsKey("kmh")) {
			profiles.add(new TUserProfile("kmh", u.get("kmh")));
		}
		lu.setvUserProfile(profiles);
		lu.setUserObject(userObject(id));
		lu.setServerTime(System.currentTimeMillis());
		return lu;
	}

	/** The user object of the user's type: Student, TTeacher, Parent or JyjUser. */
	private Object userObject(String id) {
		Map<String, String> u = users.get(id);
		switch (Integer.parseInt(u.get("uty"))) {
		case 1:
			Student st = new Student();
			st.setId(id);
			st.setXm(u.get("name"));
			return st;
		case 2:
			TTeacher t = new TTeacher();
			List<TTeachLbSet> lbs = new ArrayList<TTeachLbSet>();
			for (String s : list(u.get("lb"))) {
				TTeachLbSet lb = new TTeachLbSet();
				lb.setLb(Short.parseShort(s.split(":")[0]));
				lb.setXdh(Short.parseShort(s.split(":")[1]));
				lbs.add(lb);
			}
			List<TTeachBjSet> bjs = new ArrayList<TTeachBjSet>();
			for (String s : list(u.get("bj"))) {
				TTeachBjSet bj = new TTeachBjSet();
				bj.setXdh(Short.parseShort(s.split(":")[0]));
				bj.setKmh(s.split(":")[1]);
				bjs.add(bj);
			}
			t.setTeachLbList(lbs);
			t.setTeachBjList(bjs);
			return t;
		case 3:
			Parent p = new Parent();
			List<Student> children = new ArrayList<Student>();
			for (String c : list(u.get("children"))) {
				children.add((Student) userObject(c));
			}
			p.setStudents(children);
			return p;
		default:
			return new JyjUser();
		}
	}

	private static String[] list(String v) {
		return v == null ? new String[0] : v.split(",");
	}

	@Override
	public synchronized int changePassword(String userid, String oldPwd, String newPwd)
			throws Exception {
		if (!Session.user().equals(userid) || !users.get(userid).get("pwd").equals(oldPwd)) {
			return 0;
		}
		users.get(userid).put("pwd", newPwd);
		return 1;
	}

	/** Ends the calling session (the one of the login forced out) and its login. */
	@Override
	public synchronized void fourceLogout(String userid) throws Exception {
		if (!Session.user().equals(userid)) {
			throw new Exception("会话丢失，请重新登录");
		}
		end(userid, Session.current());
	}

	/** Ends the user's login of that sid, wherever its session is. */
	@Override
	public synchronized void setLoginUserFoceLogout(String sid, String userid) {
		Object[] l = live.get(userid);
		if (l != null && l[0].equals(sid)) {
			end(userid, (Session) l[1]);
		}
	}

	@Override
	public Object getValueFromSession(String name) throws Exception {
		Session.user();
		return Session.current().get(name);
	}

	@Override
	public synchronized void logout(String sid) throws Exception {
		setLoginUserFoceLogout(sid, Session.user());
	}

	private void end(String userid, Session s) {
		if (live.containsKey(userid) && live.get(userid)[1] == s) {
			live.remove(userid);
		}
		s.invalidate();
	}
}

package server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the stand-in server (see StandInServer): a client session, kept by the cookie COOKIE.
 * While a service implementation runs, current() is the session of the call.
 */
public class Session {
	public static final String COOKIE = "EBSID";
	static final ThreadLocal<Session> CURRENT = new ThreadLocal<Session>();
	private final String id;
	private final Map<String, Session> sessions;
	private final Map<String, Object> attributes = new ConcurrentHashMap<String, Object>();

	Session(String id, Map<String, Session> sessions) {
		this.id = id;
		this.sessions = sessions;
	}

	public static Session current() {
		return CURRENT.get();
	}

	/** The user id of the current call's session; none: the "会话丢失" exception. */
	public static String user() {
		Object u = current().get("userid");
		if (u == null) {
			throw new IllegalStateException("会话丢失，请重新登录");
		}
		return u.toString();
	}

	public String getId() {
		return id;
	}

	public Object get(String name) {
		return attributes.get(name);
	}

	public void set(String name, Object value) {
		attributes.put(name, value);
	}

	/** Ends the session: later calls with its cookie get a new, empty session. */
	public void invalidate() {
		sessions.remove(id);
	}
}

package server;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import eb.client.SsoService;

/**
 * Part of the stand-in server (see StandInServer): single sign-on. For the session's logged-in user
 * (session attribute "userid") it issues a token and answers the URL with the token appended.
 */
public class SsoServiceImpl implements SsoService {
	private final Map<String, String> tokens = new HashMap<String, String>();

	@Override
	public String genSsoUrl(String url, String a, String b) throws Exception {
		String userid = (String) Session.current().get("userid");
		if (userid == null) {
			throw new Exception("会话丢失，请重新登录");
		}
		String token = UUID.randomUUID().toString();
		tokens.put(token, userid);
		return url + (url.indexOf('?') >= 0 ? "&" : "?") + "ssoToken=" + token;
	}
}

package server;

import java.util.UUID;

import eb.client.SsoService;

/**
 * Part of the stand-in server (see StandInServer): single sign-on. For the session's logged-in user
 * (session attribute "userid") it issues a token and answers the URL with the token appended.
 */
public class SsoServiceImpl implements SsoService {
	@Override
	public String genSsoUrl(String url, String a, String b) throws Exception {
		Session.user();
		return url + (url.indexOf('?') >= 0 ? "&" : "?") + "ssoToken=" + UUID.randomUUID();
	}
}

/*
 * Process-wide static state with no locking; getSid and getUserid answer null before login.
 */
package eb.client;

import eb.user.model.ClientUser;

/**
 * 客户端当前的登录用户 (登录成功后由 eb.android.user.Login 设置).
 */
public class ClientLoginUser {
	public static ClientUser user;
	public static long loginTime;
	/** 客户端文件的根目录, 每个用户的文件在其下以用户号命名的目录中 */
	public static String curDir = System.getProperty("java.io.tmpdir");
	public static String userDir;

	public static ClientUser getClientUser() {
		return user;
	}

	public static String getSid() {
		return user != null ? user.getUser().getSid() : null;
	}

	public static String getUserid() {
		return user != null ? user.getUserid() : null;
	}

	/** 带当前用户登录凭据 (token) 的地址, 在本地生成; 由服务器生成一次性凭据的见 ClientFactory.genSsoUrl */
	public static String genSsoUrl(String url) {
		// Needs a logged-in user: "page" becomes "page?token=T" and "page?a=1" becomes
		// "page?a=1&token=T". The token is appended as is, without URL encoding.
		return url + (url.indexOf('?') >= 0 ? "&" : "?") + "token=" + user.getUser().getToken();
	}
}

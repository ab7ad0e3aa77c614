/*
 * Holds the settings read by ClientFactory, UpdateManager and login; only the server address and
 * IM values can be set, and the other two answers are fixed.
 */
package eb.client;

/**
 * 应用的参数: 服务器地址, IM 的应用号和域, 用户消息解析类, 用户号是否转大写.
 */
public class ParamProvider {
	private String appUrl;
	private String imAppID;
	private String imDomain;

	/**
	 * 应用服务器地址. 系统属性 eb.server.url 设置时总是返回它, 不管规定的地址(AppParam 的 specAppUrl,
	 * setAppUrl)是什么: 这样每次运行和测试都连到本机的替身服务器 (stubs/server/StandInServer, 它的
	 * getUrl()). 没有设置时返回规定的地址.
	 */
	public String getAppURL() {
		// Read on every call, so setting or clearing the property redirects the very next request.
		String url = System.getProperty("eb.server.url");
		return url != null ? url : appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public String getImAppID() {
		return imAppID;
	}

	public void setImAppID(String imAppID) {
		this.imAppID = imAppID;
	}

	public String getImDomain() {
		return imDomain;
	}

	public void setImDomain(String imDomain) {
		this.imDomain = imDomain;
	}

	/** 应用没有自己的用户消息解析类: Login 用默认的 */
	public String getUserMsgParserImplClass() {
		return "eb.android.user.DefaultUserMsgParser";
	}

	/**
	 * User ids are never upper-cased.
	 */
	public boolean isUseUpperUserid() {
		return false;
	}
}

/*
 * Plain serializable data returned by AndroidLoginService; it crosses the ClientFactory stream, so
 * every field type must be serializable too and field changes must stay in step with the server's
 * class.
 */
package eb.user;

import java.util.List;

import eb.user.model.TUserProfile;

/**
 * 服务器对登录的回答. status: 0 成功, 1 超过登录数, 2 之前已登录且还没退出, 3 不允许重复登录.
 * sessionId 是之前那次登录的会话 cookie ("名=值"), 强制退出时作为 Cookie 请求头发送.
 */
public class LoginUser implements eb.io.Serializable {
	/**
	 * Must equal the server's value or deserialization fails.
	 */
	private static final long serialVersionUID = 1L;
	private short status;
	private String sid;
	/**
	 * As a Cookie header it is merged in front of the stored cookies by HttpClient.post.
	 */
	private String sessionId;
	private String userid;
	private String userName;
	/**
	 * Short rather than short, so it may be null.
	 */
	private Short uty;
	private String token;
	private String serverIp;
	/**
	 * A primitive, so 0 when unset.
	 */
	private int serverPort;
	private String clientIp;
	/**
	 * TUserProfile name/value pairs; null unless the server sets it.
	 */
	private List<TUserProfile> vUserProfile;
	/**
	 * Any object, but it must itself be serializable to cross the stream.
	 */
	private Object userObject;
	private long serverTime;

	public short getStatus() {
		return status;
	}

	public void setStatus(short status) {
		this.status = status;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Short getUty() {
		return uty;
	}

	public void setUty(Short uty) {
		this.uty = uty;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getServerIp() {
		return serverIp;
	}

	public void setServerIp(String serverIp) {
		this.serverIp = serverIp;
	}

	public int getServerPort() {
		return serverPort;
	}

	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}

	public String getClientIp() {
		return clientIp;
	}

	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}

	public List<TUserProfile> getvUserProfile() {
		return vUserProfile;
	}

	public void setvUserProfile(List<TUserProfile> vUserProfile) {
		this.vUserProfile = vUserProfile;
	}

	public Object getUserObject() {
		return userObject;
	}

	public void setUserObject(Object userObject) {
		this.userObject = userObject;
	}

	public long getServerTime() {
		return serverTime;
	}

	public void setServerTime(long serverTime) {
		this.serverTime = serverTime;
	}
}

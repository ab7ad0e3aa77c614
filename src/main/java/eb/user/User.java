/*
 * Serializable user record kept inside ClientUser; ClientLoginUser reads sid, token and userid
 * from it.
 */
package eb.user;

/**
 * 当前登录的用户.
 */
public class User implements eb.io.Serializable {
	/**
	 * Must match the server's class for deserialization.
	 */
	private static final long serialVersionUID = 1L;
	private String userid;
	private String sid;
	private String userName;
	private Short uty;
	private String token;
	/**
	 * serverIp, serverPort, clientIp and localIp have setters only, so client code here never
	 * reads them back; they still travel when the object is serialized.
	 */
	private String serverIp;
	private int serverPort;
	private String clientIp;
	private String localIp;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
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

	public void setServerIp(String serverIp) {
		this.serverIp = serverIp;
	}

	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}

	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}

	public void setLocalIp(String localIp) {
		this.localIp = localIp;
	}
}

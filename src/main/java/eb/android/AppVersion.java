/*
 * Immutable version record: the constructor sets the code, name and url, and there are no setters.
 * It implements eb.io.Serializable rather than java.io.Serializable.
 */
package eb.android;

/**
 * 服务器上最新的应用版本: 版本号, 版本名, 下载地址(相对于应用服务器地址).
 */
public class AppVersion implements eb.io.Serializable {
	private static final long serialVersionUID = 1L;
	private int versionCode;
	private String versionName;
	private String url;

	public AppVersion(int versionCode, String versionName, String url) {
		this.versionCode = versionCode;
		this.versionName = versionName;
		this.url = url;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getUrl() {
		return url;
	}
}

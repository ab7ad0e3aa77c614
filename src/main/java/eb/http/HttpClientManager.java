/*
 * Process-wide holder; callers fetch the client for each call.
 */
package eb.http;

/**
 * 当前使用的 HttpClient (它保存着会话 cookie).
 */
public class HttpClientManager {
	private static final HttpClientManager instance = new HttpClientManager();
	/**
	 * A reset affects only later getHttpClient calls; a request already holding the old client
	 * finishes with its cookies.
	 */
	private HttpClient httpClient = new HttpClient();

	public static HttpClientManager getInstance() {
		return instance;
	}

	public synchronized HttpClient getHttpClient() {
		return httpClient;
	}

	/** 换成一个新的 HttpClient (没有 cookie, 即新的会话) */
	public synchronized void resetHttpClient() {
		httpClient = new HttpClient();
	}

	public synchronized void setHttpClient(HttpClient httpClient) {
		this.httpClient = httpClient;
	}
}

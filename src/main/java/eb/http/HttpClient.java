/*
 * Every post copies the shared headers and cookies into the request under the lock, does the
 * network I/O outside it, and on HTTP 200 merges returned cookies back before reading the whole
 * body. One instance is one session, so concurrent posts share its cookies.
 */
package eb.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 向服务器发送请求. 保存服务器设置的 cookie (会话), 之后每次请求都带上; addRequestHeader 加的请求头也每次都带上.
 */
public class HttpClient {
	/**
	 * Insertion ordered; adding the same name again replaces its value.
	 */
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private final Map<String, String> cookies = new LinkedHashMap<String, String>();

	public synchronized void addRequestHeader(String name, String value) {
		headers.put(name, value);
	}

	public byte[] post(String url, byte[] body) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setConnectTimeout(15000);
		con.setReadTimeout(60000);
		con.setDoOutput(true);
		con.setRequestMethod("POST");
		con.setRequestProperty("Content-Type", "application/octet-stream");
		synchronized (this) {
			StringBuilder cookie = new StringBuilder();
			for (Map.Entry<String, String> h : headers.entrySet()) {
				// A Cookie header from addRequestHeader goes first and stored cookies follow, e.g.
				// "s=1" plus a stored b=2 gives "s=1; b=2".
				if ("Cookie".equalsIgnoreCase(h.getKey())) {
					cookie.append(h.getValue());
				} else {
					con.setRequestProperty(h.getKey(), h.getValue());
				}
			}
			for (Map.Entry<String, String> c : cookies.entrySet()) {
				cookie.append(cookie.length() > 0 ? "; " : "").append(c.getKey())
						.append('=').append(c.getValue());
			}
			if (cookie.length() > 0) {
				con.setRequestProperty("Cookie", cookie.toString());
			}
		}
		try {
			OutputStream out = con.getOutputStream();
			out.write(body);
			out.close();
			int code = con.getResponseCode();
			// Non-200 answers throw before cookies or body are read.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("服务器返回 " + code + ": " + url);
			}
			for (Map.Entry<String, List<String>> h : con.getHeaderFields().entrySet()) {
				// The status line's null key never matches.
				if ("Set-Cookie".equalsIgnoreCase(h.getKey())) {
					synchronized (this) {
						for (String s : h.getValue()) {
							// Keeps only name=value: "sid=abc; Path=/" stores sid as abc; pairs
							// with no name are skipped.
							String pair = s.split(";", 2)[0];
							int i = pair.indexOf('=');
							if (i > 0) {
								cookies.put(pair.substring(0, i).trim(), pair.substring(i + 1).trim());
							}
						}
					}
				}
			}
			InputStream in = con.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				bos.write(buf, 0, n);
			}
			in.close();
			return bos.toByteArray();
		} finally {
			// Disconnects on success and failure alike.
			con.disconnect();
		}
	}
}

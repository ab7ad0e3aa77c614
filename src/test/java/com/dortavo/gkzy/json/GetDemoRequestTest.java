/*
 * Starts a JDK HttpServer on a free loopback port that echoes the method and the json query
 * parameter, then checks through the listener that a GetDemoRequest reports begin and then the
 * parsed result, or null when the body is not JSON.
 */
package com.dortavo.gkzy.json;

import static org.junit.Assert.assertEquals;

import com.dortavo.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

/** A JSON request against a loopback HTTP server of the test's own. */
@RunWith(RobolectricTestRunner.class)
public class GetDemoRequestTest {

	@Test
	public void getsJsonAndGivesNullOnFailure() throws Exception {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", ex -> {
			String q = URLDecoder.decode(ex.getRequestURI().getRawQuery(), "UTF-8");
			byte[] body = (ex.getRequestURI().getPath().equals("/bad") ? "oops"
					: "{\"method\":\"" + ex.getRequestMethod() + "\",\"got\":" + q.substring("json=".length()) + "}")
					.getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		http.start();
		try {
			String base = "http://127.0.0.1:" + http.getAddress().getPort();
			assertEquals("begin {\"method\":\"GET\",\"got\":{\"kskl\":\"理科\",\"fs\":612}}",
					request(base + "/demo", new JSONObject().put("kskl", "理科").put("fs", 612)));
			assertEquals("begin null", request(base + "/bad", new JSONObject()));
		} finally {
			http.stop(0);
		}
	}

	private static String request(String url, JSONObject json) {
		// StringBuffer, since the test thread reads what the callbacks append.
		final StringBuffer log = new StringBuffer();
		new GetDemoRequest(url, new AbsRequest.RequestServerListener() {
			public void onRequestServerBegin() {
				log.append("begin ");
			}

			public void onRequestServerEnd(Object result) {
				log.append(result);
			}
		}).execute(json);
		// Done once the result follows "begin "; an empty-string result would leave the trailing
		// space and time out.
		TestSupport.waitFor(() -> !log.toString().endsWith(" "));
		return log.toString();
	}
}

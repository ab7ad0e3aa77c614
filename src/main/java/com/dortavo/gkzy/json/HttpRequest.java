/*
 * Wraps an Apache HttpClient bound to one URL, turning a JSONObject into a request and the reply
 * body into a JSONObject or JSONArray. The URL constructor builds the client plus one HttpPost and
 * one HttpGet that every call reuses, so each call replaces the previous entity or URI. The
 * requestForJson and requestForJsonArray methods always go through GET. They send the JSON as a
 * single "json" query parameter and decode the reply as UTF-8.
 */
package com.dortavo.gkzy.json;

import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class HttpRequest {
	/**
	 * Timeout in seconds, read only while the constructor builds the client; changing it
	 * afterwards does not affect that client.
	 */
	public int timeout = 60;
	private DefaultHttpClient httpClient;
	private HttpPost httpPost;
	private HttpGet httpGet;
	private String url;

	public HttpRequest() {
		if (httpClient == null) {
			initHttpClient();
		}
	}
	
	/**
	 * Only this constructor sets url, httpPost and httpGet, which every request method and
	 * getParamsURI rely on.
	 */
	public HttpRequest(String url) {
		initHttpClient();
		this.url = url;
		this.httpPost = new HttpPost(url);
		this.httpGet = new HttpGet(url);
	}

	public DefaultHttpClient getDefaultHttpClient() {
		if (httpClient == null) {
			initHttpClient();
		}
		return httpClient;
	}

	private void initHttpClient() {
		HttpParams httpParams = createHttpParams();
		// Don't follow redirects automatically.
		HttpClientParams.setRedirecting(httpParams, false);
		httpClient = new DefaultHttpClient(httpParams);
	}

	/**
	 * Create a set of HTTP parameters that will be used in all HTTP requests we
	 * make.
	 * 
	 * @return HTTP parameters.
	 */
	private HttpParams createHttpParams() {
		HttpParams params = new BasicHttpParams();

		// No stale check before each request.
		HttpConnectionParams.setStaleCheckingEnabled(params, false);

		// Set connection timeouts.
		HttpConnectionParams.setConnectionTimeout(params, timeout * 1000);
		// Both limits are in milliseconds: the default timeout of 60 gives 60000 ms to connect and
		// 60000 ms to wait on a socket read.
		HttpConnectionParams.setSoTimeout(params, timeout * 1000);

		// Set socket buffer sizes.
		HttpConnectionParams.setSocketBufferSize(params, 8192);

		return params;
	}

	/**
	 * 以post方式请求，返回HttpResponse
	 */
	public HttpResponse requestPost() throws Exception {
		return httpClient.execute(httpPost);
	}

	/**
	 * 以post方式请求，返回HttpResponse
	 * 
	 * @param jsonObject
	 */
	public HttpResponse requestPost(JSONObject jsonObject)
			throws Exception {
		// The entity stays on the shared HttpPost, so a later plain requestPost() resends the same
		// body.
		httpPost.setEntity(getParamsByJson(jsonObject));
		return requestPost();
	}

	/**
	 * 以get方式请求，返回HttpResponse
	 */
	public HttpResponse requestGet() throws Exception {
		return httpClient.execute(httpGet);
	}

	/**
	 * 以get方式请求，返回HttpResponse
	 * 
	 * @param jsonObject
	 */
	public HttpResponse requestGet(JSONObject jsonObject) throws Exception {
		httpGet.setURI(getParamsURI(jsonObject));
		return requestGet();
	}
	
	/**
	 * 将JSONObject参数转换为UrlEncodeFormEntity
	 * 
	 * @param jsonObject
	 */
	private UrlEncodedFormEntity getParamsByJson(JSONObject jsonObject)
			throws Exception {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		// The whole JSON text travels as one form field named json, form-encoded as UTF-8.
		paramList.add(new BasicNameValuePair("json", jsonObject.toString()));
		return new UrlEncodedFormEntity(paramList, HTTP.UTF_8);
	}
	
	private URI getParamsURI(JSONObject jsonObject)
			throws Exception {
		// For example, {"a":1} turns the URI into url + "?json=%7B%22a%22%3A1%7D".
		return URI.create(url + "?json=" + URLEncoder.encode(jsonObject.toString(), "UTF-8"));
		
	}

	public JSONObject requestForJson() throws Exception  {
		HttpResponse httpResponse = requestGet();
		HttpEntity httpEntity = httpResponse.getEntity();
		// Reads the entire body as UTF-8 text. A body that is not a JSON object makes the
		// constructor throw JSONException, which reaches the caller.
		return new JSONObject(EntityUtils.toString(httpEntity, HTTP.UTF_8));
	}
	
	public JSONObject requestForJson(JSONObject jsonObject) throws Exception  {
		HttpResponse httpResponse = requestGet(jsonObject);
		HttpEntity httpEntity = httpResponse.getEntity();
		return new JSONObject(EntityUtils.toString(httpEntity, HTTP.UTF_8));
	}

	public JSONArray requestForJsonArray() throws Exception {
		HttpResponse httpResponse = requestGet();
		HttpEntity httpEntity = httpResponse.getEntity();
		return new JSONArray(EntityUtils.toString(httpEntity, HTTP.UTF_8));
	}

	public JSONArray requestForJsonArray(JSONObject jsonObject) throws Exception {
		HttpResponse httpResponse = requestGet(jsonObject);
		HttpEntity httpEntity = httpResponse.getEntity();
		return new JSONArray(EntityUtils.toString(httpEntity, HTTP.UTF_8));
	}
}

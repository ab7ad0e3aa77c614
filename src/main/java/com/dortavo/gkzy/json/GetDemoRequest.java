/*
 * Sends the JSONObject given as the first execute argument as a GET request and returns the parsed
 * reply. Any failure, including a missing or non-JSONObject argument, gives the listener null.
 */
package com.dortavo.gkzy.json;

import org.json.JSONObject;

public class GetDemoRequest extends AbsRequest {

	public GetDemoRequest(String url, RequestServerListener requestServerListener) {
		super(url, requestServerListener);
	}

	@Override
	protected Object doInBackground(Object... params) {
		JSONObject object = null;
		try {
			JSONObject requestParams = (JSONObject) params[0];
			object = myHttpRequest.requestForJson(requestParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

}

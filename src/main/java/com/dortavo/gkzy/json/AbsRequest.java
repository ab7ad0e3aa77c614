/*
 * Base for background HTTP tasks: it owns an HttpRequest bound to one URL and reports start and
 * finish to an optional listener. The request itself is left to a subclass's doInBackground.
 */
package com.dortavo.gkzy.json;

import android.os.AsyncTask;

public abstract class AbsRequest extends AsyncTask<Object, Object, Object> {

	protected HttpRequest myHttpRequest;
	private RequestServerListener requestServerListener;
	
	public AbsRequest(String url, RequestServerListener requestServerListener) {
		this.requestServerListener = requestServerListener;
		myHttpRequest = new HttpRequest(url);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (requestServerListener != null)
			requestServerListener.onRequestServerBegin();
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		try {
			// A null listener is allowed, and any exception the listener throws is caught and
			// printed rather than escaping the callback.
			if (requestServerListener != null)
				requestServerListener.onRequestServerEnd(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface RequestServerListener {
		void onRequestServerBegin();

		void onRequestServerEnd(Object result);
	}
}

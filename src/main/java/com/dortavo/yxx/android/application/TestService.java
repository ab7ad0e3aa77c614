package com.dortavo.yxx.android.application;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The background service both main screens start. Its job, fetching the logged-in user's new
 * pushed messages and posting each as a notification, belongs to issue G and is not written yet,
 * so the service runs without fetching anything.
 */
public class TestService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** Fetches the user's new pushed messages and posts a notification for each. */
	void fetchPushMessages() {
		throw new UnsupportedOperationException("issue G");
	}
}

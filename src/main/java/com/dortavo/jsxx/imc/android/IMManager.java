/*
 * Static access point for the IM side: it holds the one AppProvider and the id of the open chat,
 * stops the background TestService, and clears notifications.
 */
package com.dortavo.jsxx.imc.android;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dortavo.jsxx.imc.service.AppProvider;
import com.dortavo.jsxx.imc.service.DefaultAppProvider;
import com.dortavo.yxx.android.application.TestService;
import com.dortavo.yxx.android.application.ZnpcApplication;
import com.dortavo.yxx.android.cache.IMFriendCache;
import com.dortavo.yxx.android.cache.IMQunAndDiscusCache;

/**
 * The app's IM side: the provider of the IM services, the user whose chat is open now, and the
 * background push service with its notifications; stopping it empties the user's contact caches.
 */
public class IMManager {
	/** App user id or group id of the chat on screen, null when none is open. */
	public static String curChatUser;
	/**
	 * Created once when the class loads and never replaced here.
	 */
	private static AppProvider appProvider = new DefaultAppProvider();

	public static AppProvider getAppProvider() {
		return appProvider;
	}

	public static void stopService() {
		Context context = ZnpcApplication.getInstance();
		// The friend and group caches are emptied together with the service stop, so contacts are
		// fetched again on the next load.
		context.stopService(new Intent(context, TestService.class));
		IMFriendCache.cache.clear();
		IMQunAndDiscusCache.cache.clear();
	}

	public static void resetNotify() {
		// Cancels every notification this app has posted, not only IM ones.
		Context context = ZnpcApplication.getInstance();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}
}

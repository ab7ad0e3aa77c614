/*
 * Polls the server for the logged-in user's new messages and turns each into a system
 * notification. A fetch starts at once on every start command, then reschedules itself on the
 * main-thread handler after each result or failure, so the next fetch begins one PERIOD after the
 * previous one ends. The destroyed flag and removeCallbacks stop the loop when the service goes
 * away. post encodes each message as JSON for PushActionActivity and picks a title and text
 * depending on the message type.
 */
package com.dortavo.yxx.android.application;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dortavo.jsxx.imc.android.IMManager;
import com.dortavo.jsxx.imc.bean.IM_Friend;
import com.dortavo.jsxx.imp.bean.IMMsg;
import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.cache.IMFriendCache;
import com.dortavo.yxx.android.hd.tz.HuDongTongZhiFragment;
import com.dortavo.yxx.android.hd.tz.PushActionActivity;
import com.dortavo.yxx.android.main.LoginUser;
import com.dortavo.yxx.im.entity.YXXPushMessage;

import eb.android.ProgressExecutor;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The background service both main screens start. While it runs it fetches the logged-in user's
 * new messages from the server every minute and posts each as a notification, titled with the
 * sender's name from IMFriendCache (loaded first when empty); a tap on one opens PushActionActivity
 * with the message.
 */
public class TestService extends Service {
	/**
	 * Delay in milliseconds between the end of one fetch and the start of the next (60000 ms is
	 * one minute). It is counted from when the outcome arrives, not on a fixed clock.
	 */
	private static final long PERIOD = 60000;
	private static final String CHANNEL = "push";
	/**
	 * Bound to the main looper, so the delayed fetch always runs on the main thread, whichever
	 * thread calls schedule.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Set in onDestroy and checked by schedule, so a fetch that finishes after the service is gone
	 * does not re-arm the poll.
	 */
	private boolean destroyed;
	private final Runnable fetch = new Runnable() {
		@Override
		public void run() {
			fetchPushMessages();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Drops any pending delayed run before fetching now, so a second start does not leave its
		// own timer beside the one already waiting.
		handler.removeCallbacks(fetch);
		fetchPushMessages();
		// START_STICKY asks the system to recreate the service after it is killed, and polling
		// then restarts through this method.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		destroyed = true;
		handler.removeCallbacks(fetch);
		super.onDestroy();
	}

	/** Fetches the user's new pushed messages and posts a notification for each. */
	void fetchPushMessages() {
		final String userid = LoginUser.getUserid();
		new ProgressExecutor<List<IMMsg>>(null) {
			@Override
			public List<IMMsg> execute() throws Exception {
				// With nobody logged in the list is empty, yet doResult still reschedules, so
				// polling picks up by itself once a user logs in.
				if (userid == null) {
					return new ArrayList<IMMsg>();
				}
				// Loads the friends before listing messages, so that post can find each sender's
				// name.
				if (IMFriendCache.cache.keys().isEmpty()) {
					IMFriendCache.cache.refresh();
				}
				return IMManager.getAppProvider().createIMCService().listSession(userid, 50);
			}

			@Override
			public void doResult(List<IMMsg> list) {
				for (IMMsg m : list) {
					// A message that cannot be encoded is logged and skipped; the rest of the list
					// is still posted.
					try {
						post(m);
					} catch (JSONException e) {
						Log.w("push", "消息无法转发：" + m.getId(), e);
					}
				}
				// Both outcomes reschedule, so a failed fetch only delays the next attempt by
				// PERIOD.
				schedule();
			}

			@Override
			public void doException(Exception e) {
				Log.w("push", "取消息失败", e);
				schedule();
			}
		}.start();
	}

	private void schedule() {
		if (!destroyed) {
			handler.postDelayed(fetch, PERIOD);
		}
	}

	private void post(IMMsg m) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("id", m.getId());
		o.put("from", m.getFrom());
		o.put("to", m.getTo());
		o.put("type", m.getType());
		o.put("body", m.getBody());
		o.put("sendStatus", false);
		Intent it = new Intent(this, PushActionActivity.class);
		it.setAction(Intent.ACTION_VIEW);
		// For example, a type 4 message gets the data jsxx_<package name>://4.
		it.setData(Uri.parse("jsxx_" + getPackageName() + "://" + m.getType()));
		it.putExtra("single", true);
		it.putExtra("msg", o.toString());
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		String title;
		String text;
		if (m.getType() == 4) {
			YXXPushMessage pm = new YXXPushMessage();
			pm.setBody(m.getBody());
			title = pm.getTitle();
			text = pm.getNr();
		} else {
			// The sender is the resource of the IM id when there is one: from g1@domain/u7 it is
			// u7. The title falls back to that bare id when the cache has no such friend.
			String sender = HuDongTongZhiFragment.getUserIDFrom(m.getFrom());
			IM_Friend f = IMFriendCache.cache.getFriend(sender);
			title = f != null ? f.getName() : sender;
			text = m.getBody();
		}
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification channels exist only from Android 8.0 (API 26); creating the same channel id
		// again keeps the one channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL, "消息", NotificationManager.IMPORTANCE_DEFAULT));
		}
		// The message id's hash code is both the notification id and the request code. A message
		// fetched again therefore replaces its own notification, and different messages keep
		// separate PendingIntents whose extras FLAG_UPDATE_CURRENT refreshes.
		int id = m.getId().hashCode();
		nm.notify(id, new NotificationCompat.Builder(this, CHANNEL).setSmallIcon(R.drawable.app_logo)
				.setContentTitle(title).setContentText(text).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(this, id, it,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
				.build());
	}
}

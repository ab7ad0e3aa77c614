/*
 * Adds to LoginUser a static builder of the intent that a lesson push opens; the caller starts the
 * returned intent itself, and no login state is touched here.
 */
package com.dortavo.yxx.android.main;

import android.content.Context;
import android.content.Intent;

import com.dortavo.yxx.android.hd.tz.PushWebActivity;
import com.dortavo.yxx.im.entity.YXXPushMessage;

/**
 * LoginUser under the name the push and study screens use.
 */
public class MyLoginUser extends LoginUser {

	/** The web-lesson target of a "zywk" push: PushWebActivity with the lesson's URL ("zy_url"). */
	public static Intent getIntent(Context ctx, YXXPushMessage pm) {
		Intent intent = new Intent(ctx, PushWebActivity.class);
		intent.putExtra(PushWebActivity.INTENT_URL, pm.getParam("zy_url"));
		return intent;
	}
}

/*
 * Shows a blank screen and, while it exists, listens for broadcasts with the ServerService.actions
 * action, reading their integer flag extra.
 */
package com.dortavo.gkzy.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.dortavo.gkzy.R;

/**
 * 
 * 处理输入错误时以广播的方式
 */
public class ServerBroadCastActivity extends Activity{

	private UpdateUIBroadcastReceiver broadcastReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blank);
		//监听广播的频道
		IntentFilter filter = new IntentFilter();
		filter.addAction(ServerService.actions);
		broadcastReceiver = new UpdateUIBroadcastReceiver();
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity; without the unregister it would leak.
		registerReceiver(broadcastReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	/**
	 * 自定义一个BroadcastReceiver，监听Action为 ServerService.actions的广播
	 */
	private class UpdateUIBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			//拿到数据
			intent.getIntExtra("flag", 0);
		}
	}
}

/*
 * Polls GkzyApplication every two seconds on a background thread and counts readings equal to
 * "fail"; every third one is reported back to the application. onStartCommand stores the intent
 * and starts the thread once per instance. onDestroy stops this instance's loop and starts the
 * service again.
 */
package com.dortavo.gkzy.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.dortavo.gkzy.main.GkzyApplication;

/**
 * 
 * 定时检查错误码，累计三次后记录到应用中。
 *
 */
public class ServerService extends Service{
	
	private volatile boolean stopped = false;
	private GkzyApplication gkzy;
	public static final String ERRORCODE="fail";
	public static final String actions="ServerService_action";
	private int failCount=0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent skips setup; gkzy is assigned before the thread starts, so the loop never
		// sees it null.
		if(intent!=null){
			gkzy=(GkzyApplication) this.getApplication();
			gkzy.setIntent(intent);
			if(!myRun.isAlive()){
				myRun.start();
			}
		}
		return super.onStartCommand(intent, Service.START_STICKY, startId); 
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopped = true;// 结束本实例的检查线程，重新开启的服务另起一个
		//服务被销毁时重新开启服务
		Intent localIntent = new Intent();
	    localIntent.setClass(this, ServerService.class); 
	    startService(localIntent);
	}
	
	Thread myRun = new Thread() {
		@Override
		public void run() {
			while (!stopped) {
				try {
					String fail=gkzy.getErrorCode();
					//如果网络连接失败或者错误的返回码
					if(TextUtils.equals(fail, ERRORCODE)){
						failCount++;
					}
					// The counted readings need not be consecutive: fail at polls 1, 2 and 5
					// reports 3 at poll 5, and the count restarts at 0.
					if(failCount==3){
						gkzy.setErrorCodeNum(failCount);
						failCount=0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 设置延迟
				try {
					sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};
}

/*
 * Holds app-wide state in one Application object: a static instance set in onCreate, a list of
 * registered activities that exit finishes together, static references to the current main and
 * chat screens, and the plain values a tapped notice leaves behind for the main screen to read.
 */
package com.dortavo.yxx.android.application;

import android.app.Activity;
import android.app.Application;

import eb.android.AppParam;
import eb.client.ClientLoginUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: the open activities (exit closes them all), the open main and chat screens,
 * and the flags a tapped notice leaves for the main screen (tag, open type, notify flag, the
 * current message).
 */
public class ZnpcApplication extends Application {
	/**
	 * Null until onCreate has run; getInstance returns this field unchanged.
	 */
	private static ZnpcApplication instance;
	/**
	 * Static, so it outlives any one screen. It holds whatever setMainActivity last stored, until
	 * that is replaced or set to null.
	 */
	private static Activity mainActivity;
	private static Activity chatActivity;
	/**
	 * Filled by addActivity and emptied by exit, which finishes every entry in the order they were
	 * added.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();
	private String tag;
	private int openType;
	private boolean notifiyEnter;
	private String msg;

	public static ZnpcApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// eb framework: the saved parameters (and with them the server address) and the folder
		// under which each user's files are kept. The IM side (IMManager) reaches the app through
		// getInstance().
		AppParam.getInstance();
		ClientLoginUser.curDir = getFilesDir().getAbsolutePath();
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		// Clearing the list drops the finished activities, so a later exit starts from the screens
		// registered after this one.
		activities.clear();
		// The main screen is finished here even when it was never added to the list.
		if (mainActivity != null) {
			mainActivity.finish();
		}
	}

	/**
	 * tag, openType and the notify flag are plain holders; nothing here checks or resets them
	 * between notices.
	 */
	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getOpenType() {
		return openType;
	}

	public void setOpenType(int openType) {
		this.openType = openType;
	}

	public void setNotifiyEnter(boolean notifiyEnter) {
		this.notifiyEnter = notifiyEnter;
	}

	/** The encoded IM message of the notice being opened. */
	public String getMsg() {
		return msg;
	}

	public static Activity getMainActivity() {
		return mainActivity;
	}

	public static void setMainActivity(Activity activity) {
		mainActivity = activity;
	}

	public static Activity getChatActivity() {
		return chatActivity;
	}

	public static void setChatActivity(Activity activity) {
		chatActivity = activity;
	}
}

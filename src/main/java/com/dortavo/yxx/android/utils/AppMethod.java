/*
 * Static helpers with no state of their own. Screen size, connectivity and image addresses are
 * read from the platform and the app server settings. The camera path and the chosen child are
 * kept in the private znpc_sp preferences. The child helpers read whoever LoginUser holds at call
 * time.
 */
package com.dortavo.yxx.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.dortavo.yxx.android.main.LoginUser;
import com.dortavo.znpc.userParam.shared.model.Parent;
import com.dortavo.znpc.userParam.shared.model.Student;

import eb.client.ParamProviderFactory;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * Helpers shared by the yxx screens. Per-user choices are kept in the "znpc_sp" preferences.
 */
public class AppMethod {

	/** Screen width and height in pixels. */
	public static int[] getWidthandHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The values follow the current orientation, so width and height swap when the screen
		// rotates.
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/**
	 * Keeps the path the camera writes its picture to, so that it survives this process being
	 * ended while the camera is open. Given a path it saves and returns it; given an empty one
	 * it returns the saved path ("" when none).
	 */
	public static String getCameraPath(Context context, String path) {
		SharedPreferences sp = context.getSharedPreferences("znpc_sp", Context.MODE_PRIVATE);
		if (path == null || path.equals("")) {
			return sp.getString("cameraPath", "");
		}
		// commit writes synchronously, so the path is stored before the caller goes on to start
		// the camera.
		sp.edit().putString("cameraPath", path).commit();
		return path;
	}

	/** The names of the logged-in parent's children, or { "" } when there are none. */
	public static String[] getChildPreference(Context context) {
		// A user who is not a parent, or a parent not yet loaded, gives null here and so the
		// single-empty-name result.
		List<Student> students = LoginUser.isParent() && LoginUser.getParent() != null
				? LoginUser.getParent().getStudents() : null;
		if (students == null || students.isEmpty()) {
			// One empty entry rather than an empty array, so callers always get at least one name.
			return new String[] { "" };
		}
		String[] names = new String[students.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = students.get(i).getXm();
		}
		return names;
	}

	/**
	 * The index of the child the current user chose last (kept under userid + "defaultChild"),
	 * 0 when none was chosen. which is the caller's new choice; the answer does not depend on it.
	 */
	public static int DefaultChildPreference(Context context, int which) {
		// The key joins the userid and "defaultChild", so each user on the device keeps a separate
		// choice.
		return context.getSharedPreferences("znpc_sp", Context.MODE_PRIVATE)
				.getInt(LoginUser.getUserid() + "defaultChild", 0);
	}

	/** The parent's chosen child (the first one when the choice is out of range). */
	public static Student getStudent(Parent parent, Context context) {
		List<Student> students = parent.getStudents();
		int idx = DefaultChildPreference(context, 0);
		// For example, a saved index of 3 with two children falls back to child 0; the parent must
		// have at least one student for get to succeed.
		return students.get(idx < students.size() ? idx : 0);
	}

	public static boolean isWifiActive(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Only a connected Wi-Fi network counts; mobile data or no network gives false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * An image address from the server made absolute: a relative one is resolved against the
	 * app server's address; empty and absolute ones are returned as they are.
	 */
	public static String resdoImageURL(String url) throws MalformedURLException {
		if (url == null || url.isEmpty()) {
			return url;
		}
		String base = ParamProviderFactory.getParamProvider().getAppURL();
		// The base gets a trailing slash so a relative path is added under it instead of replacing
		// its last segment: a base ending in /app with pic/a.jpg resolves to .../app/pic/a.jpg. A
		// path starting with / still resolves from the host root.
		return new URL(new URL(base.endsWith("/") ? base : base + "/"), url).toString();
	}
}

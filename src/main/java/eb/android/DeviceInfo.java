/*
 * Reads device identifiers through the given Context, fetching the TelephonyManager anew on each
 * call.
 */
package eb.android;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备信息. 设备号用 ANDROID_ID; SIM 卡号和电话号码需要读取手机状态的权限, 没有权限时为 null.
 */
public class DeviceInfo {
	private final Context context;

	public DeviceInfo(Context context) {
		this.context = context;
	}

	public String getDeviceId() {
		// Reading ANDROID_ID needs no permission, unlike the SIM and phone lookups below.
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	public String getSimId() {
		try {
			return telephony().getSimSerialNumber();
		} catch (SecurityException e) {
			return null;
		}
	}

	public String getPhone() {
		try {
			return telephony().getLine1Number();
		} catch (SecurityException e) {
			return null;
		}
	}

	public static String getModel() {
		return Build.MODEL;
	}

	private TelephonyManager telephony() {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}

/*
 * Static helpers for a network check, for closing the app through ZnpcApplication and for rounding
 * to two places.
 */
package eb.android;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dortavo.yxx.android.application.ZnpcApplication;

import java.math.BigDecimal;

public class AndroidUtils {

	public static boolean isNetworkConnect(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// With no active network, ni is null and the method returns false.
		return ni != null && ni.isConnected();
	}

	/** 结束应用的所有界面, 包括调用者自己 */
	public static void exit(Context context) {
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
		exit();
	}

	public static void exit() {
		ZnpcApplication.getInstance().exit();
	}

	/** 保留两位小数 */
	public static double decimalDouble(double d) {
		// new BigDecimal(d) takes the exact binary value, so 2.675, stored just below that, gives
		// 2.67, while 0.125, exact in binary, gives 0.13.
		return new BigDecimal(d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}

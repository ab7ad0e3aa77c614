/*
 * Stand-in for the FIR (fir.im) crash-report SDK, which no Maven registry serves.
 * init records nothing and sends nothing.
 */
package im.fir.sdk;

import android.content.Context;

public class FIR {
	public static void init(Context context) {
	}
}

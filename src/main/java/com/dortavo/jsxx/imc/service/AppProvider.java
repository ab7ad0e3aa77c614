/*
 * Lets the app supply its group, messaging and icon service instances, state whether OA is
 * supported, and map a push message to an Intent or a system action code.
 */
package com.dortavo.jsxx.imc.service;

import android.app.Activity;
import android.content.Intent;

import com.dortavo.jsxx.imc.PushMsg;

public interface AppProvider {
	IMCQunService createIMCQunService();
	IMCService createIMCService(); 
	IMCIconService createIMCIconService(); 
	boolean supportOA();
	public Intent getPushAction(Activity con, PushMsg pm);
	int getPushSysAction(Activity con, PushMsg pm);
}

/*
 * Obtains each service from ClientFactory, reports no OA support, and handles pushes by showing a
 * dialog instead of producing an Intent.
 */
package com.dortavo.jsxx.imc.service;

import android.app.Activity;
import android.content.Intent;

import com.dortavo.jsxx.imc.PushMsg;
import com.dortavo.jsxx.imc.msg.SysMsg;

import eb.android.DialogUtils;
import eb.client.ClientFactory;

public class DefaultAppProvider implements AppProvider {
	@Override
	public IMCQunService createIMCQunService() {
		return ClientFactory.createService(IMCQunService.class);
	}
	@Override 
	public IMCService createIMCService() {
		return ClientFactory.createService(IMCService.class);
	}
	@Override
	public IMCIconService createIMCIconService() {
		return ClientFactory.createService(IMCIconService.class);
	}
	@Override
	public boolean supportOA() {
		return false;
	}
	@Override
	public Intent getPushAction(Activity con, PushMsg pm) {
		// A system message with a null type shows its nr text, any other system message shows
		// nothing, and a non-system push shows its title; null is returned in every case.
		if(SysMsg.isMe(pm)){
			SysMsg sm=SysMsg.init(pm);
			  if(sm.getType()==null){
				  DialogUtils.showMessageDialog(con, pm.getNr());
			  }  
		}else{
		    DialogUtils.showMessageDialog(con, pm.getTitle());
		} 
		return null;
	}
	@Override
	public int getPushSysAction(Activity con, PushMsg pm) {
		// Returns 0 whatever the message.
		return 0;
	}

}

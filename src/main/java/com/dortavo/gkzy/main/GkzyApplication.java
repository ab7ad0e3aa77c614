/*
 * Holds app-wide state for the gkzy client. This includes an in-memory login token, URL and error
 * fields that screens share through the single Application instance, and a private preferences
 * file named "login" with the keys "name", "password" and "num". onCreate opens that file, so
 * every preference helper depends on it having run first. The writers use commit, so each value is
 * on disk when the call returns. setServerUrl points the shared parameter provider at a new
 * application URL.
 */
package com.dortavo.gkzy.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.dortavo.yxx.android.application.ZnpcApplication;

import eb.android.AppParam;
import eb.client.ParamProviderFactory;

import im.fir.sdk.FIR;

public class GkzyApplication extends ZnpcApplication {
	private String token;
	private SharedPreferences share;
	private String payUrl;
	public String isLoadUrl="";
	public String backUrl;
	public Intent intent;
	public String errorCode="";
	public int errorCodeNum=0;
	
	@Override
	public void onCreate() {
		// Opened before super.onCreate, so the preferences already exist when the parent class's
		// startup runs.
		share = getSharedPreferences("login", Activity.MODE_PRIVATE);
		FIR.init(this);
		super.onCreate();
	}
	
	public void putShareLogin(String userTel,String userPsw){
    	SharedPreferences.Editor edit = share.edit();
    	edit.putString("name", userTel);
    	edit.putString("password", userPsw);
    	edit.commit();
    }
    public String getShareNameLogin(){
    	return share.getString("name", "");
    }
    public String getSharePswLogin(){
    	return share.getString("password", "");
    }
    
    /**
     * Overwrites only the password and leaves the stored name; the forced-exit paths pass an empty
     * string here.
     */
    public void putSharePswLogin(String password){
    	SharedPreferences.Editor edit = share.edit();
    	edit.putString("password", password);
    	edit.commit();
    }
    
    /**
     * Returns 0 when "num" has never been written.
     */
    public int getShareNum(){
    	return share.getInt("num", 0);
    }
    
    public void putShareNum(int num){
    	SharedPreferences.Editor edit = share.edit();
    	edit.putInt("num", num);
    	edit.commit();
    }
    
    public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
	
	public String getPayUrl() {
		return payUrl;
	}

	public void setPayUrl(String payUrl) {
		this.payUrl = payUrl;
	}
	
	public String getIsLoadUrl() {
		return isLoadUrl;
	}

	public void setIsLoadUrl(String isLoadUrl) {
		this.isLoadUrl = isLoadUrl;
	}
	
	public Intent getIntent() {
		return intent;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	
	public int getErrorCodeNum() {
		return errorCodeNum;
	}

	public void setErrorCodeNum(int errorCodeNum) {
		this.errorCodeNum = errorCodeNum;
	}

	public String getBackUrl() {
		return backUrl;
	}

	public void setBackUrl(String backUrl) {
		this.backUrl = backUrl;
	}
	
	public String getServerUrl() {
		return ParamProviderFactory.getParamProvider().getAppURL();
	}

	public void setServerUrl(String url) {
		// The IM app id and domain are read before the URL changes and written back afterwards, so
		// they keep their earlier values across setAppUrl; the URL is also copied into AppParam as
		// the special app URL.
		String imID = ParamProviderFactory.getParamProvider().getImAppID();
		String domainID = ParamProviderFactory.getParamProvider().getImDomain();
		ParamProviderFactory.getParamProvider().setAppUrl(url);
		ParamProviderFactory.getParamProvider().setImAppID(imID);
		ParamProviderFactory.getParamProvider().setImDomain(domainID);
		AppParam.getInstance().setSpecAppUrl(url);
		Log.i("push", "服务地址："+ParamProviderFactory.getParamProvider().getAppURL());
	}
}

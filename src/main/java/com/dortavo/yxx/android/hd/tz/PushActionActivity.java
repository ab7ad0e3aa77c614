/*
 * Routes a tapped notification deep link to the right screen after auto-login. Only intents with
 * extra "single" true, action VIEW and scheme "jsxx_" plus the package name are parsed. The URI
 * host selects the kind: 4 stores a push message and opens MainActivity with it, 0 or 1 updates
 * unread counters in the friend or group cache, saves the chat message and opens ChatActivity.
 * Every other case opens the conversations tab. It writes flags on ZnpcApplication and finishes
 * any existing main or chat activity before the replacement starts, so that instance receives the
 * new extras.
 */
package com.dortavo.yxx.android.hd.tz;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.dortavo.jsxx.imc.android.IMManager;
import com.dortavo.jsxx.imc.android.IMMsg;
import com.dortavo.jsxx.imc.bean.IM_Friend;
import com.dortavo.jsxx.imc.bean.IM_Qun;
import com.dortavo.yxx.android.application.ZnpcApplication;
import com.dortavo.yxx.android.cache.IMFriendCache;
import com.dortavo.yxx.android.cache.IMQunAndDiscusCache;
import com.dortavo.yxx.android.db.DBHelper;
import com.dortavo.yxx.android.db.DBHelperTiSheng;
import com.dortavo.yxx.android.db.DBOtherBaseHelper;
import com.dortavo.yxx.android.hd.hh.chat.ChatActivity;
import com.dortavo.yxx.android.hd.hh.chat.ChatUntils;
import com.dortavo.yxx.android.login.MyLoginActivity;
import com.dortavo.yxx.android.main.LoginUser;
import com.dortavo.yxx.android.main.MainActivity;
import com.dortavo.yxx.android.main.MyLoginUser;
import com.dortavo.yxx.android.utils.AppMethod;
import com.dortavo.yxx.im.entity.YXXPushMessage;

import eb.android.DialogAction;
import eb.android.DialogUtils;
import eb.android.ProgressExecutor;
import eb.android.user.Login;
import eb.client.ParamProviderFactory;

/**
 * Entry point for tapped notifications. It auto-logs in in the background, then starts the screen
 * chosen by getTargetIntent, or by the answer to the dialog it shows, and closes itself.
 */
public class PushActionActivity extends Activity {

	/**
	 * Values for the "type" extra; this class sends TYPE_ZX for push messages and TYPE_HUIHUA for
	 * the conversations tab.
	 */
	public static final String TYPE_ZX = "zx";
	public static final String TYPE_HUIHUA = "huihua";
	public static final String TYPE_XX = "xx";
	public static final String TYPE_QXX = "qxx";
	public static final String TYPE_TZ = "tz";
	public static final String TYPE_OTHER = "other";
	/**
	 * Set to true only when the user confirms watching over a non-WiFi connection.
	 */
	protected boolean flag=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ProgressExecutor<Boolean> pe = new ProgressExecutor<Boolean>(this) {

			@Override
			public Boolean execute() throws Exception {
				return Login.autoLogin();
			}

			// A failed auto-login closes this screen without opening anything.
			@Override
			public void doException(Exception ex) {
				super.doException(ex);
				finish();
			}

			// Routing runs whatever boolean autoLogin returned. Any exception while building the
			// target, such as missing extras, a non-numeric host or a missing parameter, falls
			// back to the login screen and closes the main activity.
			@Override
			public void doResult(Boolean t) {
				Intent targetIntent ;
				try {
					targetIntent = getTargetIntent();
				} catch (Exception e) {
					targetIntent = new Intent(PushActionActivity.this, MyLoginActivity.class);
					if (targetIntent != null) {
						Activity activity = ZnpcApplication.getMainActivity();
						if (activity != null) {
							activity.finish();
						}
					}
					e.printStackTrace();
				}
				// A null target means a confirm dialog is open, so this screen stays until one of
				// the dialog actions starts the next screen and finishes it.
				if (targetIntent != null) {
					startActivity(targetIntent);
					finish();
				}
			}
		};
		pe.start();
	}

	/**
	 * Application state is set before any routing; the open type defaults to 1 and only the host 4
	 * branch changes it to 0.
	 */
	protected Intent getTargetIntent() throws Exception{
		Log.i("TAG", "getTargetIntent");
		ZnpcApplication myApp=(ZnpcApplication) getApplication();
		myApp.setTag("互动");
		myApp.setOpenType(1);
		myApp.setNotifiyEnter(true);
		IMManager.resetNotify();
		
		Intent intent;
		Intent it =this.getIntent();
		// Reads extras without a null check, so an intent without extras throws and doResult sends
		// the user to the login screen.
		boolean isSingle=it.getExtras().getBoolean("single");
		Log.i("TAG", "isSingle="+isSingle);
		if(isSingle){
			if(it!=null&&Intent.ACTION_VIEW.equals(it.getAction())){
				Uri data = it.getData();  
				if(data != null){  
					// For a package named com.example.app the expected scheme is
					// jsxx_com.example.app; any other scheme falls through to the conversations
					// tab.
					if("jsxx_".concat(getPackageName()).equals(data.getScheme())){
						String str=(String) it.getExtras().get("msg");
	    					
						IMMsg im=new IMMsg();
						im.decode(str);
						String ty = data.getHost();  
						// The host must be an integer, for example jsxx_<package>://4 gives 4; a
						// non-numeric host throws NumberFormatException.
						int i_ty=Integer.parseInt(ty);
						if(i_ty==4){
							myApp.setOpenType(0);
							YXXPushMessage pm=new YXXPushMessage();
							pm.setId(im.getId());
							pm.setBody(im.getBody());
							ContentValues values = new ContentValues();
							values.put("id", pm.getId());
							// When no push time is present the column gets 1 instead of a
							// timestamp.
							if(pm.getPushTime()==null){
								values.put("pushtime", 1);
							}else{
								values.put("pushtime", pm.getPushTime().getTime());
							}
							values.put("msgcenter", pm.getBody());
							values.put("userId", MyLoginUser.getUserid());
							String appid = ParamProviderFactory.getParamProvider().getAppURL();
							values.put("appid", appid);
							// Stored with status 6, while JjTongzhiActivity.readMsg writes 7 for
							// the same table.
							values.put("status", Short.valueOf((short) 6));
							DBHelper helper = new DBHelper(getBaseContext());
							helper.insert(values, DBOtherBaseHelper.TABLE_NAME_MSG);
							
							Activity activity = ZnpcApplication.getMainActivity();
							if (activity != null) {
								activity.finish();
							}
							intent = new Intent(this, MainActivity.class);
							intent.putExtra("type", TYPE_ZX);
							intent.putExtra("pm", pm);//作业
							// A missing zy_type makes the equals calls below throw, which leads to
							// the login screen.
							String zy_type = pm.getParam("zy_type");
							if (pm.getTy()==21&&zy_type.equals("zysj")){
								DBHelperTiSheng helpers=new DBHelperTiSheng(getBaseContext());
								String key = pm.getParam("zy_key");
								// Records the key and title in the tisheng table once per user and
								// key, then still opens MainActivity with the push message.
								if(!helpers.isRepeate(MyLoginUser.getUserid(), key)){//不重复
									String bt= pm.getParam("zy_bt");
									ContentValues c=new ContentValues();
									c.put("key", key);
									c.put("bt", bt);
									c.put("userid", MyLoginUser.getUserid());
									helpers.insert(c, DBOtherBaseHelper.TABLE_NAME_TISHENG);
								}
								return intent;
							}
							
							// On WiFi, "zywk" opens the web target directly. Otherwise a confirm
							// dialog is shown and null is returned, so this screen stays under it
							// until the answer opens the web target or the conversations tab.
							if (zy_type.equals("zywk")){
								// Built before the WiFi check so the dialog's OK action can start
								// it later.
								Intent pushYxxWeb = MyLoginUser.getIntent(this, pm);
								if(AppMethod.isWifiActive(this)){
									return pushYxxWeb;
								}
								//当前网络为非WIFI连接
								DialogAction okAction=new DialogAction(){
									@Override
									public boolean action() {
										PushActionActivity.this.flag=true;
										startActivity(pushYxxWeb);
										finish();
										return true;
									}
								};
								DialogAction cancelAction=new DialogAction(){
									@Override
									public boolean action() {
										startActivity(goHuihuaActvity());
										finish();
										return true;
									}
								};
								DialogUtils.showConfirmDialog(this, "提示", "当前网络为非WIFI连接，是否继续观看微课？", okAction, cancelAction);
								return null;
							}
							return intent;
						}else if(i_ty==0||i_ty==1){//单聊，群聊
							
							IM_Qun im_Qun = null;
							IM_Friend im_f = null;
							String from, to;
							String msgFrom = null;
							// For a send-status message the current user counts as the sender.
							if (im.isSendStatusMessage()) {
								msgFrom = MyLoginUser.getUserid();
							} else {
								msgFrom = im.getFrom();
							}
							from = IMMsg.getAppUserid(msgFrom);
							to = IMMsg.getAppUserid(im.getTo());
							String friendId = null;
							if (from != null) {
								if(from.equals("zzjg_199s_oa")){
									HuDongTongZhiFragment.getUserIDFrom(im.getFrom());
								}
								// friendId is the other party: if from is the logged-in user, use
								// to, otherwise from, for example from u1 (me) and to u2 gives u2.
								friendId = from.equals(LoginUser.getUserid()) ? to : from;
							}
							if (im.isQunMessage()) {
								if (msgFrom != null) {
									// An empty but non-null key set triggers a refresh before
									// lookup; a null key set skips it.
									if(IMQunAndDiscusCache.cache.keys() != null
											&& IMQunAndDiscusCache.cache.keys().size() <= 0){
										IMQunAndDiscusCache.cache.refresh();
									}
									im_Qun = IMQunAndDiscusCache.cache.getQun(friendId);
									// The counter is raised unless the group is the one with id
									// zzjg_199s_oa or its chat is open right now; getQun must
									// return a group here.
									if (!im_Qun.getQid().equals("zzjg_199s_oa") && !friendId.equalsIgnoreCase(IMManager.curChatUser)) {
										im_Qun.setNewMsgNum(im_Qun.getNewMsgNum() + 1);
									}
								}
							} else {
								if (msgFrom != null) {
									if(IMFriendCache.cache.keys() != null
											&& IMFriendCache.cache.keys().size() <= 0){
										IMFriendCache.cache.refresh();
									}
									im_f = IMFriendCache.cache.getFriend(friendId);
									if (im_f != null && !friendId.equalsIgnoreCase(IMManager.curChatUser)) {
										im_f.setNewMsgNum(im_f.getNewMsgNum() + 1);
									}
								}
							}
							// Saves the message to the local chat table before the chat screen
							// opens.
							ChatUntils.msgAddChattable(im, this, im_Qun, im_f, true);
							Log.i("push", "通知栏保存本地");
							// The group is looked up by the sender's app user id and refreshed
							// once more on a miss; qun must be found, since getNewMsgNum is called
							// on it below.
							if( im.getType()==IMMsg.TYPE_QUN ){
								String appuserid=IMMsg.getAppUserid(im.getFrom());
								if(IMQunAndDiscusCache.cache.keys() != null
										&& IMQunAndDiscusCache.cache.keys().size() <= 0){
									IMQunAndDiscusCache.cache.refresh();
								}
								IM_Qun qun=IMQunAndDiscusCache.cache.get(appuserid);
								
								if(qun==null){
									IMQunAndDiscusCache.cache.refresh();
									qun=IMQunAndDiscusCache.cache.get(appuserid);
								}
								intent = new Intent();
								intent.putExtra("huihuatype", 1);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);      
								intent.putExtra("im_Qun", qun);
								intent.putExtra("position", 0);
								intent.putExtra("isZx",true);
								intent.putExtra("newMsg",qun.getNewMsgNum());
								intent.putExtra("msg", ZnpcApplication.getInstance().getMsg());
								intent.setClass(this, ChatActivity.class);
								// The open chat screen is finished so the new ChatActivity
								// instance receives these extras.
								Activity activity = ZnpcApplication.getChatActivity();
								if (activity != null) {
									activity.finish();
								}
								return intent; 
							}else if(im.getType()==0){//单聊
								
								intent=new Intent();
								String appuserid=IMMsg.getAppUserid(im.getFrom());
								// When the current user sent the message, the chat partner is the
								// recipient.
								if(appuserid.equals(MyLoginUser.getUserid())){
									appuserid=IMMsg.getAppUserid(im.getTo());
								}
								if(IMFriendCache.cache.keys() != null
										&& IMFriendCache.cache.keys().size() <= 0){
									IMFriendCache.cache.refresh();
								}
								IM_Friend f=IMFriendCache.cache.getFriend(appuserid);
								// If the friend is not cached, the chat opens without a "friend"
								// extra, by the "friendId" extra alone.
								if(f!=null){
									intent.putExtra("friend", f);
								}
								intent.putExtra("friendId", appuserid);
								intent.putExtra("position", 0);
								intent.putExtra("isZx",true);
								intent.setClass(this, ChatActivity.class);
								Activity activity = ZnpcApplication.getChatActivity();
								if (activity != null) {
									activity.finish();
								}
								return intent; 
							}else{
								return goHuihuaActvity();
							}
							
						}else{
							return goHuihuaActvity();
						}
						
					}
				}
			}
			return goHuihuaActvity();
		}else{
			return goHuihuaActvity();
		}
	
	}

	/**
	 * Also finishes the current main activity, including when called from the dialog's cancel
	 * action.
	 */
	protected Intent goHuihuaActvity() {
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		intent.putExtra("type", TYPE_HUIHUA);
		Activity activity = ZnpcApplication.getMainActivity();
		if (activity != null) {
			activity.finish();
		}
		return intent;
	}
}

/*
 * Drives the password-recovery screen: the user enters an 11-character phone number, requests a
 * verification code, then submits that code with a new password. Each button press calls getData
 * first, so both click handlers read fresh input values. A successful code request stores the
 * server's id in mobileId, which findPassword later sends along with the typed code. A reset
 * answered with "0" leads straight into login with the new password, which opens MainActivity.
 * Every network call runs through a ProgressExecutor whose exception path offers to clear the
 * saved password and exit the app.
 */
package com.dortavo.gkzy.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortavo.gktbzy.service.UserService;
import com.dortavo.gkzy.R;
import com.dortavo.gkzy.utils.BaseActivity;
import com.dortavo.gkzy.utils.TimeCount;
import com.dortavo.jsxx.imc.android.IMManager;

import eb.android.AndroidUtils;
import eb.android.DeviceInfo;
import eb.android.DialogAction;
import eb.android.DialogUtils;
import eb.android.ProgressExecutor;
import eb.client.ClientFactory;
import eb.pub.Utils;

import java.util.Map;

public class FindPwdActivity extends BaseActivity {
	private TextView tvTitle;
	private EditText etSjh,etYzm,etXmm;
	private Button btnYzm,btnZhMm;
	private RelativeLayout rlTitleBg;
	private TimeCount time;// 时间倒数类
	private String telphonenum;
	private String mobileYzm;//手机验证码
	/**
	 * Set only by a successful getMobileYzm response; until then it is null, and findPassword
	 * sends null as the id.
	 */
	private String mobileId;//Id
	private String newPassword;//新的登录密码
	private String etyzm;//添加的验证码
	private GkzyApplication gkzy;
	private String deviceId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_pwd);
		initView();
		initData();
		initListener();
	}
	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_top_title);
		tvTitle.setText("找回密码");
		rlTitleBg = (RelativeLayout) findViewById(R.id.rl_title);
		etSjh = (EditText) findViewById(R.id.findpw_et_sjh);
		etYzm = (EditText) findViewById(R.id.findpw_et_yzm);
		etXmm = (EditText) findViewById(R.id.findpw_et_xmm);
		btnYzm = (Button) findViewById(R.id.findpw_btn_yzm);
		btnZhMm = (Button) findViewById(R.id.btn_findpassword);
		
		}
	/**
	 * Runs after initView because btnYzm must already be bound before it is handed to TimeCount;
	 * the timer is started after each accepted code request.
	 */
	private void initData() {
		gkzy=(GkzyApplication) getApplication();
		DeviceInfo device = new DeviceInfo(this);
		//获取设备号
		deviceId=device.getDeviceId();
		//定时器工具设置获取验证码时间变化
		time = new TimeCount(this, 180000L, 1000L, btnYzm);
	}
	
	/**
	 * Reads the three inputs on every click rather than once, and trims only leading and trailing
	 * whitespace, so an inner space still counts toward the 11-character phone check.
	 */
	private void getData() {
		//手机号
		telphonenum=etSjh.getText().toString().trim();
		//新的登录密码
		newPassword=etXmm.getText().toString().trim();
		//验证码
		etyzm=etYzm.getText().toString().trim();
	}
	private void initListener() {
		
		//获取验证码
		btnYzm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getData();
				String userTel=telphonenum;
				// Rejects empty input or any length other than 11, such as a 10-digit number; only
				// the length is checked, not the characters. The countdown starts only when the
				// request is actually sent.
				if(Utils.isEmpty(userTel)||userTel.length()!=11){
					Toast.makeText(getBaseContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				}else{
				getMobileYzm(userTel, deviceId);
				time.start();
				}
			}
		});
		
		//重置登录密码
		btnZhMm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getData();
				// The checks run in a fixed order (network, phone length, non-empty code,
				// non-empty password) and stop at the first failure, so only one toast appears.
				if(!AndroidUtils.isNetworkConnect(getBaseContext())){
					Toast.makeText(getBaseContext(), "网络不给力", Toast.LENGTH_SHORT).show();
					return;
				}
				if(Utils.isEmpty(telphonenum)||telphonenum.length()!=11){
					Toast.makeText(getBaseContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
					return;
				}
				if(Utils.isEmpty(etyzm)){
					Toast.makeText(getBaseContext(), "请输入正确的验证码", Toast.LENGTH_SHORT).show();
					return;
				}
				if(Utils.isEmpty(newPassword)){
					Toast.makeText(getBaseContext(), "请输入密码", Toast.LENGTH_SHORT).show();
					return;
				}
				// mobileId comes from the last successful code request, and the typed code goes to
				// the server with it.
				findPassword(telphonenum, mobileId, etyzm, newPassword);
			}
		});
	}
	
	/**
	 * 重置登录密码
	 * @param userTel
	 * @param id
	 * @param userYzm
	 * @param userNewPsw
	 */
	private void findPassword(final String userTel,final String id,final String userYzm,final String userNewPsw) {
		ProgressExecutor<String> renew = new ProgressExecutor<String>(null) {
			@Override
			public String execute() throws Exception {
				UserService service = ClientFactory.createService(UserService.class);
				return service.renewPassword(userTel,id,userYzm,userNewPsw);
			}
			@Override
			public void doResult(String result) {
				// Only a result of exactly "0" counts as success and triggers login with the new
				// password; any other string is shown as the message.
				if(TextUtils.equals(result, "0")){
					login(FindPwdActivity.this, userTel, userNewPsw);
				}else{
					Toast.makeText(getBaseContext(), result, Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void doException(Exception ex) {
				// The dialog's action clears the stored password but keeps the stored name, stops
				// the IM service, and exits both the application and this activity;
				// super.doException still runs right after the dialog is shown.
				DialogUtils.showConfirmDialog(FindPwdActivity.this, "异常", "请退出重新登录", new DialogAction() {
					
					@Override
					public boolean action() {
						gkzy.putSharePswLogin("");
						IMManager.stopService();
					    gkzy.exit();
					    AndroidUtils.exit(FindPwdActivity.this);
					    return false;
					}
				});
				super.doException(ex);
			}
		};
		renew.start();
		
	}
	
	public void login(final Activity ctx,final String userTel,final String userPsw){
		// Without a network connection only a toast is shown and no request is made.
		if(!AndroidUtils.isNetworkConnect(getBaseContext())){
			Toast.makeText(getBaseContext(), "网络不可用", Toast.LENGTH_SHORT).show();
		}else{
			ProgressExecutor<Map<String, Object>> login = new ProgressExecutor<Map<String, Object>>(FindPwdActivity.this) {
				@Override
				public Map<String, Object> execute() throws Exception {
					UserService service = ClientFactory.createService(UserService.class);
					return service.login(userTel, userPsw);
				}
				@Override
				public void doResult(Map<String, Object> maps) {
					// Any response containing an "error" key counts as a failure; otherwise
					// "token" must be present, because its toString is called unconditionally.
					boolean isError=maps.containsKey("error");
					if(isError){
						String error=maps.get("error").toString();
						Toast.makeText(getBaseContext(), error, Toast.LENGTH_SHORT).show();
					}else{
						// The token is kept only in the application object, while the phone number
						// and password are persisted to preferences. ctx is finished after
						// MainActivity starts, so pressing back does not return to this screen.
						gkzy.setToken(maps.get("token").toString());
						gkzy.putShareLogin(userTel, userPsw);
						Intent i=new Intent(ctx, MainActivity.class);
						i.putExtra("url", "");
						startActivity(i);
						ctx.finish();
					}
				}
				@Override
				public void doException(Exception ex) {
					DialogUtils.showConfirmDialog(FindPwdActivity.this, "异常", "请退出重新登录", new DialogAction() {
						
						@Override
						public boolean action() {
							gkzy.putSharePswLogin("");
							IMManager.stopService();
						    gkzy.exit();
						    AndroidUtils.exit(FindPwdActivity.this);
						    return false;
						}
					});
					super.doException(ex);
				}
			};
			login.start();
		}
		
	}
	
	
	
	
	/**
	 * 获取手机验证码
	 * @param userTel
	 * @param device_token
	 */
	private void getMobileYzm(final String userTel,final String device_token) {
		ProgressExecutor<Map<String, Object>> yzm = new ProgressExecutor<Map<String, Object>>(null) {
			@Override
			public Map<String, Object> execute() throws Exception {
				UserService service = ClientFactory.createService(UserService.class);
				return service.getMobileYzm(userTel,device_token);
			}
			@Override
			public void doResult(Map<String, Object> maps) {
				// On success both "yzm" and "id" are read; only mobileId is used later, by the
				// reset request.
				if (maps.containsKey("error")) {
					Toast.makeText(getBaseContext(), maps.get("error").toString(), Toast.LENGTH_SHORT).show();
				} else {
					mobileYzm = maps.get("yzm").toString();
					mobileId = maps.get("id").toString();
				}
			}
			@Override
			public void doException(Exception ex) {
				DialogUtils.showConfirmDialog(FindPwdActivity.this, "异常", "请退出重新登录", new DialogAction() {
					
					@Override
					public boolean action() {
						gkzy.putSharePswLogin("");
						IMManager.stopService();
					    gkzy.exit();
					    AndroidUtils.exit(FindPwdActivity.this);
					    return false;
					}
				});
				super.doException(ex);
			}
		};
		yzm.start();
	}
}

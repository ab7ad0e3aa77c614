/*
 * Login screen that either signs in automatically with saved credentials or shows a form, then
 * calls UserService.login and opens MainActivity on success. The saved user name and password come
 * from GkzyApplication. A successful login stores the token and both credentials there, while
 * logout and the error dialog clear only the password. That split drives onCreate: with both saved
 * it logs in automatically, and with only the name saved it shows the form prefilled.
 */
package com.dortavo.gkzy.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dortavo.gktbzy.service.UserService;
import com.dortavo.gkzy.R;
import com.dortavo.gkzy.main.FindPwdActivity;
import com.dortavo.gkzy.main.GkzyApplication;
import com.dortavo.gkzy.main.MainActivity;
import com.dortavo.gkzy.main.RegisterActivity;
import com.dortavo.jsxx.imc.android.IMManager;
import com.dortavo.znpc.main.shared.model.TRegister_qy;

import eb.android.AndroidUtils;
import eb.android.DialogAction;
import eb.android.DialogUtils;
import eb.android.ProgressExecutor;
import eb.android.UpdateManager;
import eb.client.ClientFactory;
import eb.client.ParamProviderFactory;
import eb.pub.Utils;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 登录页面 Login;
 */
public class MyLoginActivity_gkzy extends Activity{
	private static final Logger log = Logger.getLogger(MyLoginActivity_gkzy.class);

	private EditText tvUserName;
	private EditText tvPwd;
	private Button btLogin;
	private Button btnPwd;
	private Button btnReg;
	private InputMethodManager manager;
	protected Intent desIntent;
	protected TRegister_qy tRegister_qy;
	protected List<TRegister_qy> qyList;
	private int num=0;
	private Dialog dlg;
	private String shareName,sharePwd;
	private boolean flag;
	private GkzyApplication gkzy;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gkzy = (GkzyApplication)this.getApplication();
		//是否曾经自动登录过
		shareName =gkzy.getShareNameLogin();
		sharePwd = gkzy.getSharePswLogin();
		// Example: name "a" and password "b" saved leads to auto-login. Name "a" with an empty
		// password, as after logout, gives the form with "a" filled in and focus on the password.
		// With nothing saved, the form is empty.
		if(Utils.isEmpty(shareName)||Utils.isEmpty(sharePwd)){// 没有曾经自动登录过
			this.initLoginForm();
			if(!Utils.isEmpty(shareName)&&Utils.isEmpty(sharePwd)){//曾经有过一次成功的登录，自动把上次登录的用户名显示在登录界面
				tvUserName.setText(shareName);
				tvPwd.requestFocus();
			}
		} else {// 曾经自动登录过
			// The auto-login layout has no form fields, so only the exit button is wired here;
			// initLoginForm is not called, leaving manager and the form views unset in this
			// branch.
			setContentView(R.layout.auto_login);
			this.login(this,shareName,sharePwd);
			Button btnExit = (Button) this.findViewById(R.id.btn_exit);
			btnExit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyLoginActivity_gkzy.this.logout();
				}
			});
		}
	}
	@Override
	protected void onDestroy() {
		// Dismisses the last validation dialog so it does not outlive the activity's window.
		if(dlg!=null){
			dlg.dismiss();
		}
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		num=0;
	}
	/**
	 * 初始化登录表单
	 */
	private void initLoginForm(){
		setContentView(getLoginLayout());
		this.manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
		this.initView();
		initListener();
		Intent it = getIntent();
		// desIntent is set only when the extra is an Intent; any other value, or no extras at all,
		// leaves it null.
		if(it!=null){
			Bundle bl = it.getExtras();
			if(bl!=null){
				Object obj =bl.get("desIntent");
				if(obj instanceof Intent){
					desIntent = (Intent)obj;
				}
			}
		}
	}
	public int getLoginLayout() {
		return R.layout.login;
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		tvUserName = (EditText) this.findViewById(R.id.edUserId);
		tvPwd = (EditText) this.findViewById(R.id.edPwd);
		btLogin = (Button) this.findViewById(R.id.btLogin);
		btnPwd = (Button) findViewById(R.id.btnPwd);
		btnReg = (Button) findViewById(R.id.btReg);
	}
	/**
	 * 初始化按钮点击事件处理
	 */
	public void initListener() {
		//点击"忘记密码"
		btnPwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {			
				Intent intent = new Intent(MyLoginActivity_gkzy.this, FindPwdActivity.class);
				startActivity(intent);
			}
		});
		//点击“新用户注册”
		btnReg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyLoginActivity_gkzy.this, RegisterActivity.class);
				startActivity(intent);
			}
		});
		//点击“登录”
		btLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String userid = tvUserName.getText().toString();
				String pwd = tvPwd.getText().toString();
				// Empty fields are caught before any network call, and each dialog's action moves
				// focus back to the empty field.
				if (Utils.isEmpty(userid)) {
					dlg=DialogUtils.showMessageDialog(MyLoginActivity_gkzy.this, "警告", "请输入用户名", new DialogAction() {
						@Override
						public boolean action() {
							tvUserName.requestFocus();
							return true;
						}
					});
				} else if (Utils.isEmpty(pwd)) {
					dlg=DialogUtils.showMessageDialog(MyLoginActivity_gkzy.this, "警告", "请输入密码", new DialogAction() {
						@Override
						public boolean action() {
							tvPwd.requestFocus();
							return true;
						}
					});
				} else {
					login(MyLoginActivity_gkzy.this,userid, pwd);
				}
			}
		});
	}
	
	public void login(final Activity ctx, final String userTel,final String userPsw) {
		Log.i("push", "地址:"+ParamProviderFactory.getParamProvider().getAppURL());
		// Without a network it only shows a toast; on the auto-login screen that leaves the user
		// with just the exit button.
		if (!AndroidUtils.isNetworkConnect(getBaseContext())) {
			Toast.makeText(getBaseContext(), "网络不可用", Toast.LENGTH_SHORT).show();
		} else {
			ProgressExecutor<Map<String, Object>> se = new ProgressExecutor<Map<String, Object>>(this) {
				@Override
				public Map<String, Object> execute() throws Exception {
					// ClientFactory supplies the UserService implementation, and the resulting map
					// or exception is handed to doResult or doException.
					UserService service = ClientFactory.createService(UserService.class);
					return service.login(userTel, userPsw);
				}
				@Override
				public void doResult(Map<String, Object> maps) {
					// An "error" key means the login was refused: its message is shown and nothing
					// is saved. Otherwise "token" must be present, because its toString is called
					// directly.
					boolean isError = maps.containsKey("error");// 判断是否出错
					if (isError) {// 出错则提示错误
						String error = maps.get("error").toString();
						Toast.makeText(MyLoginActivity_gkzy.this.getBaseContext(), error, Toast.LENGTH_SHORT).show();
					} else {
						MyLoginActivity_gkzy.this.gkzy.setToken(maps.get("token").toString());
						// Saving both values here is what sends the next launch into the
						// auto-login branch of onCreate.
						MyLoginActivity_gkzy.this.gkzy.putShareLogin(userTel, userPsw);						
						Intent i = new Intent(ctx, MainActivity.class);
						i.putExtra("url", "");
						startActivity(i);
						ctx.finish();
					}
				}
				@Override
				public void doException(Exception ex) {
					// After any exception the dialog's action clears the saved password, stops
					// IMManager and exits the app. The next launch therefore shows the form
					// instead of retrying the same login.
					DialogUtils.showConfirmDialog(MyLoginActivity_gkzy.this, "异常", "请退出重新登录" , new DialogAction() {
						@Override
						public boolean action() {
							gkzy.putSharePswLogin("");
							IMManager.stopService();
							gkzy.exit();
							AndroidUtils.exit(MyLoginActivity_gkzy.this);
							return false;
						}
					});
					super.doException(ex);
				};
			};

			se.start();
		}
	}
	
	protected boolean gotoMain(){
		startMyActivity(MainActivity.class);
		return true;
	}
	/**
	 * Every screen opened this way receives tab "0", an empty url and type "other" as extras.
	 */
	protected void startMyActivity(Class clazz) {
		Intent intent = new Intent(this, clazz);
		intent.putExtra("tab", "0");
		intent.putExtra("url", "");
		intent.putExtra("type", "other");
		startActivity(intent);
	}
	
	/**
	 * 检查更新后进入主界面
	 */
	protected void doLogin() {
		// The main screen is opened from the action passed to UpdateManager.check, not directly.
		UpdateManager.check(this, new DialogAction() {
			@Override
			public boolean action() {
				gotoMain();
				return true;
			}
		});
	}

	/**
	 * touch 事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// On a touch-down that reaches the activity, the keyboard is hidden for whichever view has
		// focus. The null checks cover the cases where there is no focused view or no window
		// token.
		if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null
				&& getCurrentFocus().getWindowToken() != null) {
			this.manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	private void logout(){
		// Exit sequence: clear the password, stop IMManager, end the application state, then exit.
		// The exception dialog's action runs the same steps.
		gkzy.putSharePswLogin("");//退出前把上次保留的密码清空
		IMManager.stopService();
		gkzy.exit();
		AndroidUtils.exit(this);
	}
}

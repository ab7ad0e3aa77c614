/*
 * Runs the registration screen. The user first requests an SMS verification code for an 11-digit
 * phone number, then submits phone, password and code. A successful registration logs in with the
 * same credentials and opens MainActivity. getData copies the trimmed inputs into fields that the
 * button handlers and the register request read. getMobileYzm stores the mobileId from the server
 * reply, which register later sends with the typed code. The deviceId, read once in initData, is
 * sent as the device token. Each network step checks connectivity first, and any exception leads
 * to a confirm dialog that clears the saved password and exits.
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

/**
 * 用于注册界面
 * 
 */
public class RegisterActivity extends BaseActivity {
	private RelativeLayout rlTitleBg;
	private EditText etSjh;// 手机号
	private EditText etMm;// 密码
	private EditText etYzm;// 验证码
	private Button btnYzm;// 获取验证码的按钮
	private Button btnRegister;// 注册的按钮
	private GkzyApplication gkzy;
	private TextView tvTitle;// 标题头
	private TimeCount time;

	private String telphonenum;
	private String password;
	private String etyzm;
	 private String mobileYzm;
	 /**
	  * Stays null until a code request succeeds; register sends it as is, so registering before
	  * requesting a code sends null.
	  */
	 private String mobileId;
	private String deviceId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);

		// initView must run before initData, because the TimeCount built there needs btnYzm.
		initView();
		initData();
		initListener();
	}

	/**
	 * 初始化组件
	 * 
	 * @return void
	 */

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_top_title);
		tvTitle.setText("注册");
		rlTitleBg = (RelativeLayout) findViewById(R.id.rl_title);
		btnRegister = (Button) findViewById(R.id.btn_register_gkzy);// 注册的按钮
		btnYzm = (Button) findViewById(R.id.register_btn_yzm);// 获取验证码的按钮
		etSjh = (EditText) findViewById(R.id.register_et_sjh);// 输入手机号码的输入框
		etYzm = (EditText) findViewById(R.id.register_et_yzm);// 输入验证码的输入框
		etMm = (EditText) findViewById(R.id.register_et_xmm);// 输入新密码的输入框

	}

	/**
	 * 初始化
	 * 
	 * @return void
	 */
	private void initData() {

		gkzy = (GkzyApplication) getApplication();
		// 3 * 60 * 1000 = 180000 ms in total with a 1000 ms interval, that is 180 ticks, bound to
		// btnYzm. It is started in getMobileYzm.
		time = new TimeCount(RegisterActivity.this, 3 * 60 * 1000, 1000, btnYzm);
		DeviceInfo device = new DeviceInfo(this);
		deviceId = device.getDeviceId();
	}

	/**
	 * 获取每个组建的传过来的数据
	 * 
	 * @return void
	 */
	private void getData() {
		// Trimming means a number typed with surrounding spaces still passes the exact
		// 11-character length check.
		telphonenum = etSjh.getText().toString().trim();// 获取输入的手机号码
		password = etMm.getText().toString().trim();// 获取输入的新密码
		etyzm = etYzm.getText().toString().trim();// 获取输入的验证码

	}

	/**
	 * 初始化各个按钮组件的注册事件
	 */
	private void initListener() {
		// 点击获取验证码按钮
		btnYzm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getData();
				// Only emptiness and a length of exactly 11 are checked; the characters themselves
				// are not checked.
				if (!Utils.isEmpty(telphonenum) && telphonenum.length() == 11) {
					getMobileYzm(telphonenum, deviceId);
				} else {
					Toast.makeText(getBaseContext(), "请输入正确的手机号码",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
		btnRegister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getData();
				// Checks run in order: network, phone, code, password. Only the first failure is
				// reported. The typed code goes to the request through the etyzm field, not as a
				// parameter.
				if (!AndroidUtils.isNetworkConnect(getBaseContext())) {
					Toast.makeText(getBaseContext(), "网络不给力",
							Toast.LENGTH_SHORT).show();
				} else if (Utils.isEmpty(telphonenum) || telphonenum.length() != 11) {// 如果手机号码未输入，则提示输入
					Toast.makeText(getBaseContext(), "请输入正确的手机号码",
							Toast.LENGTH_SHORT).show();
				} else if (Utils.isEmpty(etyzm)) {
					Toast.makeText(getBaseContext(), "请输入正确的验证码",
							Toast.LENGTH_SHORT).show();
				} else if (Utils.isEmpty(password)) {
					Toast.makeText(getBaseContext(), "请输入密码",
							Toast.LENGTH_SHORT).show();
				} else {
					register(telphonenum, password, deviceId);
				}
			}
		});
	}

	private void getXy() {
		ProgressExecutor<String> getXy = new ProgressExecutor<String>(this) {

			@Override
			public String execute() throws Exception {
				UserService service = ClientFactory
						.createService(UserService.class);
				return service.getUserXy();

			}

			@Override
			public void doResult(String xy) {
				Toast.makeText(getBaseContext(), xy, Toast.LENGTH_SHORT).show();
			}

		};
		getXy.start();
	}

	private void getMobileYzm(final String userTel, final String device_token) {

		// Connectivity is checked before the request is built; when offline, neither the request
		// nor the countdown starts.
		if (!AndroidUtils.isNetworkConnect(getBaseContext())) {
			Toast.makeText(getBaseContext(), "网络不可用", Toast.LENGTH_SHORT)
					.show();
		} else {
			ProgressExecutor<Map<String, Object>> yzm = new ProgressExecutor<Map<String, Object>>(
					null) {

				@Override
				public Map<String, Object> execute() throws Exception {
					UserService service = ClientFactory
							.createService(UserService.class);
					return service.getMobileYzm(userTel,
							device_token);
				}

				@Override
				public void doResult(Map<String, Object> maps) {
					// A reply map with an "error" key is shown as a toast. Otherwise the "yzm" and
					// "id" values are read, and the id is kept for register.
					if (maps.containsKey("error")) {
						Toast.makeText(getBaseContext(), maps.get("error").toString(), Toast.LENGTH_SHORT).show();
					} else {
						mobileYzm = maps.get("yzm").toString();
						mobileId = maps.get("id").toString();
					}
				}

				@Override
				public void doException(Exception ex) {
					DialogUtils.showConfirmDialog(RegisterActivity.this, "异常",
							"请退出重新登录", new DialogAction() {

								@Override
								public boolean action() {
									gkzy.putSharePswLogin("");
									IMManager.stopService();
									gkzy.exit();
									AndroidUtils.exit(RegisterActivity.this);
									return false;
								}

							});
					super.doException(ex);
				}

			};
			yzm.start();
			// The countdown starts as soon as the request is launched, whether or not the reply
			// later carries an error.
			time.start();// 倒计时开始
		}

	}

	// 注册
	private void register(final String userTel, final String userPsw,
			final String device_token) {
		if (!AndroidUtils.isNetworkConnect(getBaseContext())) {
			Toast.makeText(getBaseContext(), "网络不可用", Toast.LENGTH_SHORT)
					.show();
		} else {
			ProgressExecutor<String> register = new ProgressExecutor<String>(
					null) {

				@Override
				public String execute() throws Exception {
					UserService service = ClientFactory
							.createService(UserService.class);
					// Sends mobileId from the last successful code request and etyzm from the last
					// getData call, next to the phone, password and device token given as
					// parameters.
					return service.register(userTel,
							userPsw, mobileId, etyzm, device_token);
				}

				@Override
				public void doResult(String result) {
					// Only the exact reply "0" means success, and it logs in straight away with
					// the same phone and password; any other reply text is shown as a toast.
					if (TextUtils.equals(result, "0")) {
						login(RegisterActivity.this, userTel, userPsw);
					} else {
						Toast.makeText(getBaseContext(), result,
								Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void doException(Exception ex) {
					DialogUtils.showConfirmDialog(RegisterActivity.this, "异常",
							"请退出重新登录", new DialogAction() {

								@Override
								public boolean action() {
									gkzy.putSharePswLogin("");
									IMManager.stopService();
									gkzy.exit();
									AndroidUtils.exit(RegisterActivity.this);
									return false;
								}

							});
					super.doException(ex);
				}
			};
			register.start();
		}

	}

	/**
	 * 登录
	 * 
	 * @param ctx
	 * @param userTel
	 * @param userPsw
	 */
	public void login(final Activity ctx, final String userTel,
			final String userPsw) {

		// Connectivity is checked before the login request is built.
		if (!AndroidUtils.isNetworkConnect(getBaseContext())) {
			Toast.makeText(getBaseContext(), "网络不可用", Toast.LENGTH_SHORT)
					.show();
		} else {
			ProgressExecutor<Map<String, Object>> login = new ProgressExecutor<Map<String, Object>>(
					this) {
				@Override
				public Map<String, Object> execute() throws Exception {
					UserService service = ClientFactory
							.createService(UserService.class);
					return service.login(
							userTel, userPsw);
				}

				@Override
				public void doResult(Map<String, Object> maps) {
					// An "error" key is shown as a toast. Otherwise the token is stored in the
					// application and the phone and password are saved. MainActivity is then
					// started with an empty "url" extra, which its initDatas needs, and the given
					// activity is finished.
					boolean isError = maps.containsKey("error");
					if (isError) {
						String error = maps.get("error").toString();
						Toast.makeText(getBaseContext(), error,
								Toast.LENGTH_SHORT).show();
					} else {
						gkzy.setToken(maps.get("token").toString());
						gkzy.putShareLogin(userTel, userPsw);
						Intent i = new Intent(ctx, MainActivity.class);
						i.putExtra("url", "");
						startActivity(i);
						ctx.finish();
					}
				}

				@Override
				public void doException(Exception ex) {
					DialogUtils.showConfirmDialog(RegisterActivity.this, "异常",
							"请退出重新登录", new DialogAction() {

								@Override
								public boolean action() {
									// Clears the stored password, stops IM, exits the application
									// and closes this activity.
									gkzy.putSharePswLogin("");
									IMManager.stopService();
									gkzy.exit();
									AndroidUtils.exit(RegisterActivity.this);
									return false;
								}

							});
					super.doException(ex);
				}

			};
			login.start();
		}
	}

}

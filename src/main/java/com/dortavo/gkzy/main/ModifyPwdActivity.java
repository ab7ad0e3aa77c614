/*
 * Runs the change-password screen. The button handler checks that the old and new password fields
 * are not empty, then changePsw checks the network and runs UserService.changePassword in a
 * ProgressExecutor. A reply of exactly "0" counts as success: the new password is saved through
 * the application and the screen closes. Any other reply string is shown as a toast. On an
 * exception, a confirm dialog offers to clear the saved password and exit the whole app.
 */
package com.dortavo.gkzy.main;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dortavo.gktbzy.service.UserService;
import com.dortavo.gkzy.R;
import com.dortavo.gkzy.utils.BaseActivity;
import com.dortavo.jsxx.imc.android.IMManager;

import eb.android.AndroidUtils;
import eb.android.DialogAction;
import eb.android.DialogUtils;
import eb.android.ProgressExecutor;
import eb.client.ClientFactory;
import eb.pub.Utils;

public class ModifyPwdActivity extends BaseActivity {
	private EditText edOldPwd;
	private EditText edNewPwd;
	private Button btOk;
	private GkzyApplication gkzy;
	private TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_msg);
		initView();
		initListener();
	}

	private void initView() {
		// The application object is fetched here because the result and exception handlers later
		// write the saved password through it.
		gkzy = (GkzyApplication) getApplication();
		edOldPwd = (EditText) findViewById(R.id.ed_old_pwd);
		edNewPwd = (EditText) findViewById(R.id.ed_new_pwd);
		btOk = (Button) findViewById(R.id.bt_change_pwd_ok);
		tvTitle = (TextView) findViewById(R.id.tv_top_title);
		tvTitle.setText("修改密码");
	}

	private void initListener() {
		btOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String strOldPwd = edOldPwd.getText().toString();
				String strNewPwd = edNewPwd.getText().toString();
				// Checks run in order, old and then new, so only the first empty field is
				// reported. No other rule, such as comparing the two values, is applied.
				if (Utils.isEmpty(strOldPwd)) {
					Toast.makeText(getBaseContext(), "请输入旧密码",
							Toast.LENGTH_SHORT).show();
				} else if (Utils.isEmpty(strNewPwd)) {
					Toast.makeText(getBaseContext(), "请输入新密码",
							Toast.LENGTH_SHORT).show();
				} else {
					changePsw(strOldPwd, strNewPwd);
				}
			}
		});
	}

	private void changePsw(String strOldPwd, String strNewPwd) {
		// Connectivity is checked before any request is built; when offline, only a toast is
		// shown.
		if (!AndroidUtils.isNetworkConnect(getBaseContext())) {
			Toast.makeText(getBaseContext(), "网络不可用", Toast.LENGTH_SHORT)
					.show();
		} else {
			// Final copies so the anonymous executor can capture the values.
			final String strNewPwdS = strNewPwd;
			final String strOldPwdS = strOldPwd;
			ProgressExecutor<String> changePsw = new ProgressExecutor<String>(null) {

				@Override
				public String execute() throws Exception {
					UserService service = ClientFactory
							.createService(UserService.class);
					return service.changePassword(
							strOldPwdS, strNewPwdS);
				}

				@Override
				public void doResult(String success) {
					// TextUtils.equals is null-tolerant, so a null reply simply falls into the
					// toast branch.
					if (TextUtils.equals(success, "0")) {
						// Overwrites the stored login password so that later automatic logins use
						// the new one.
						gkzy.putSharePswLogin(strNewPwdS);
						Toast.makeText(getBaseContext(), "修改密码成功",
								Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(getBaseContext(), success,
								Toast.LENGTH_SHORT).show();
					}

				}

				@Override
				public void doException(Exception ex) {
					DialogUtils.showConfirmDialog(ModifyPwdActivity.this, "异常",
							"请退出重新登录", new DialogAction() {

								@Override
								public boolean action() {
									// Clears the stored password before exiting so the next start
									// cannot log in with stale credentials. It then stops IM,
									// exits the application and closes this activity.
									gkzy.putSharePswLogin("");
									IMManager.stopService();
									gkzy.exit();
									AndroidUtils.exit(ModifyPwdActivity.this);
									return false;
								}

							});
					super.doException(ex);
				}

			};
			changePsw.start();
		}
	}

	/**
	 * 按钮提示框的点击事件
	 * 
	 */
	class btDialogOkListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			finish();
		}

	}

}

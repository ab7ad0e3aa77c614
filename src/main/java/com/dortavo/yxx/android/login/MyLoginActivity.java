/*
 * Checks that both fields are filled, and for an empty one shows a warning dialog whose action
 * moves focus back to that field. Otherwise it passes the credentials to Login.login with a
 * callback. That callback opens MainActivity and finishes this screen, so Back does not return to
 * the form.
 */
package com.dortavo.yxx.android.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.main.MainActivity;

import eb.android.DialogAction;
import eb.android.DialogUtils;
import eb.android.user.Login;
import eb.pub.Utils;

/**
 * yxx login form on the `login` layout: user name, password and 登录. A successful sign-in opens
 * yxx MainActivity; Login.login itself reports the other outcomes.
 */
public class MyLoginActivity extends Activity {
	private EditText edUserId;
	private EditText edPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		edUserId = (EditText) findViewById(R.id.edUserId);
		edPwd = (EditText) findViewById(R.id.edPwd);
		// The layout is shared with the gkzy login; yxx has no password recovery or sign-up.
		findViewById(R.id.btnPwd).setVisibility(View.GONE);
		findViewById(R.id.btReg).setVisibility(View.GONE);
		findViewById(R.id.btLogin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String userid = edUserId.getText().toString();
				String pwd = edPwd.getText().toString();
				// The user name is checked first, so when both fields are empty only its warning
				// shows.
				if (Utils.isEmpty(userid)) {
					DialogUtils.showMessageDialog(MyLoginActivity.this, "警告", "请输入用户名", focus(edUserId));
				} else if (Utils.isEmpty(pwd)) {
					DialogUtils.showMessageDialog(MyLoginActivity.this, "警告", "请输入密码", focus(edPwd));
				} else {
					Login.login(userid, pwd, false, MyLoginActivity.this, new DialogAction() {
						@Override
						public boolean action() {
							Intent intent = new Intent(MyLoginActivity.this, MainActivity.class);
							intent.putExtra("tab", "0");
							intent.putExtra("url", "");
							intent.putExtra("type", "other");
							startActivity(intent);
							// Finishing removes the login form from the back stack after
							// MainActivity starts.
							finish();
							return true;
						}
					});
				}
			}
		});
	}

	/**
	 * Builds the dialog action that puts the cursor back in v; like the login callback, it returns
	 * true.
	 */
	private DialogAction focus(final View v) {
		return new DialogAction() {
			@Override
			public boolean action() {
				v.requestFocus();
				return true;
			}
		};
	}
}

/*
 * Lets the logged-in user change their password. The submit listener checks the three input fields
 * and then starts a ChangePwd task with the current user's id. The task's service result picks the
 * outcome: a success dialog whose button closes the activity, or an error toast.
 */
package com.dortavo.gkzy.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dortavo.gkzy.R;
import com.dortavo.gkzy.utils.BaseActivity;
import com.dortavo.yxx.android.main.LoginUser;

import eb.android.DialogUtils;
import eb.android.ProgressExecutor;
import eb.client.ClientFactory;
import eb.user.UserService;

public class UpdatePwdActivity extends BaseActivity{
	private ImageButton btBack;
	private Button btOk;
	private EditText edOldPwd;
	private EditText edNewPwd;
	private EditText edAgainNewPwd;
	private TextView tvTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_msg);
		initView();
		initListener();
	}
	
	private void initView(){
		edOldPwd = (EditText) findViewById(R.id.ed_old_pwd);
		edNewPwd = (EditText) findViewById(R.id.ed_new_pwd);
		edAgainNewPwd = (EditText) findViewById(R.id.ed_again_new_pwd);
		btOk = (Button) findViewById(R.id.bt_change_pwd_ok);
		tvTitle = (TextView) findViewById(R.id.tv_top_title);
		tvTitle.setText("修改密码");
	}	
	
	private void initListener(){
		btOk.setOnClickListener(new btOkListener());
	}

	
	//后退监听类
	class BtBack implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			finish();
		}		
	}
	
	
	//提交监听类
	class btOkListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The checks run in a fixed order: old password empty, then either new field empty,
			// then a mismatch. The first check that fails shows its toast and returns, so each tap
			// shows at most one message.
			String strOldPwd,strNewPwd,strAgainNewPwd;
			strOldPwd = edOldPwd.getText().toString();
			strNewPwd = edNewPwd.getText().toString();
			strAgainNewPwd = edAgainNewPwd.getText().toString();
			if(strOldPwd==null || "".equals(strOldPwd)){
				DialogUtils.showShortToast(UpdatePwdActivity.this, "请输入原密码！");				
				return ;
			}
			if(strNewPwd==null || "".equals(strNewPwd) || strAgainNewPwd == null || "".equals(strAgainNewPwd)){
				DialogUtils.showShortToast(UpdatePwdActivity.this, "请输入新密码或确认密码！");				
				return ;
			}
			if(!strNewPwd.equals(strAgainNewPwd)){
				DialogUtils.showShortToast(UpdatePwdActivity.this, "新密码与确认密码不一致！");	
				return ;
			}				
			// Any exception thrown while reading the logged-in user or starting the task is only
			// printed, and the tap has no other effect.
			try {
				new ChangePwd(LoginUser.getClientUser().getUserid(), strOldPwd,
						strNewPwd).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	
	class ChangePwd extends ProgressExecutor<Integer>{
		private String userid = "";
		private String oldPwd = "";
		private String newPwd = "";
		
		public ChangePwd(String userid, String oldPwd, String newPwd) {
			super(UpdatePwdActivity.this);
			this.userid = userid;
			this.oldPwd = oldPwd;
			this.newPwd = newPwd;
		}

		/**
		 * Returns the status code from the user service unchanged; doResult reads it.
		 */
		@Override
		public Integer execute() throws Exception {
			return ClientFactory.createService(UserService.class).changePassword(userid, oldPwd, newPwd);
		}

		@Override
		public void doResult(Integer t) {
			// A null result shows nothing. Code 1 means success. Any other code, for example 0 or
			// 2, is reported as a wrong old password.
			if(t!=null){
				switch (t) {
				case 1:
					new AlertDialog.Builder(UpdatePwdActivity.this)
					.setTitle("提示")
					.setMessage("修改密码成功，退出修改密码页面！")
					.setPositiveButton("确定", new btDialogOkListener())
					.show();
					break;
				default:
					DialogUtils.showShortToast(UpdatePwdActivity.this, "原密码不正确，修改失败！");
					break;
				}
			}		
		}
	}
	
	/**
	 * Closes the activity when the success dialog's button is pressed.
	 */
	class btDialogOkListener implements DialogInterface.OnClickListener{

		@Override
		public void onClick(DialogInterface arg0, int arg1) {
			finish();
		}
		
	}
}

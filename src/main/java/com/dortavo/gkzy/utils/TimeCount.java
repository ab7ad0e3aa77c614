/*
 * Runs a countdown on an SMS-code button. Each tick disables the button and shows the seconds
 * left; when the countdown finishes, the button's text and clickability come back and a hint toast
 * appears.
 */
package com.dortavo.gkzy.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.Toast;

import com.dortavo.gkzy.R;

/**
 *自定义计时类：获取短信验证码后，按钮上显示倒计时的时间，倒计时结束以后，恢复按钮并提示短信可能被拦截
 */

public class TimeCount extends CountDownTimer{

	private Context ctx;
	private Button btn;

	public TimeCount(Context ctx,long millisInFuture, long countDownInterval,Button btn) {
		super(millisInFuture, countDownInterval);
		this.ctx=ctx;
		this.btn=btn;
	}
	
	//倒计时停止以后的操作
	@Override
	public void onFinish() {
		btn.setText("获取验证码");
		btn.setClickable(true);
		Toast.makeText(ctx, "长时间没收到短信，有可能被360手机助手拦截", Toast.LENGTH_LONG).show();
	}
	/**
	 * 每一秒的行为
	 */
	@Override
	public void onTick(long millisUntilFinished) {
		btn.setClickable(false);
		btn.setBackgroundColor(ctx.getResources().getColor(R.color.login_bg));
		btn.setTextColor(ctx.getResources().getColor(R.color.bl));
		// Integer division truncates, so 59999 ms left shows "倒计时59s".
		btn.setText("倒计时" + millisUntilFinished / 1000 + "s");
	}	
}

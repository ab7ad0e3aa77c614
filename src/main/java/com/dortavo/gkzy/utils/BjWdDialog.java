/*
 * Builds a popup 80% of the screen wide with a two-option segment labelled 文科 and 理科, two text
 * fields and a save button. The caller supplies both click listeners and reads the public fields.
 * Constructing the popup dims the host activity's window to half alpha, and the dismiss listener
 * sets it back to full.
 */
package com.dortavo.gkzy.utils;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dortavo.gkzy.R;

/**
 * 
 *班级网大弹出框
 */
public class BjWdDialog extends PopupWindow {
	private Activity mContext;
	public View view;
	//年级和科目
	private Button btnHj;
	//学校名字
	public EditText edtFs;
	//班级密码
	public EditText edtPw;
	//分段选择
	public SegmentView segmentView;
	// 保存按钮
	private Button btn_save_pop;

	@SuppressWarnings("deprecation")
	public BjWdDialog(Activity context, View.OnClickListener itemsOnClick, SegmentView.onSegmentViewClickListener clicker) {
		this.mContext = context;

		view = LayoutInflater.from(mContext).inflate(R.layout.bj_wd_dialog, null);
		btnHj = (Button) view.findViewById(R.id.btn_hj);
		edtFs = (EditText) view.findViewById(R.id.text_fs);
		edtPw = (EditText) view.findViewById(R.id.text_pw);
		btn_save_pop = (Button) view.findViewById(R.id.btn_save_pop);
		segmentView = (SegmentView) view.findViewById(R.id.segment_km);
		segmentView.setSegmentText("文科", 0);
		segmentView.setSegmentText("理科", 1);
		segmentView.setOnSegmentViewClickListener(clicker);
		// Save only forwards to the caller's listener; the popup stores nothing itself.
		btn_save_pop.setOnClickListener(itemsOnClick);

		Window dialogWindow = context.getWindow();
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 设置弹出窗体的View
		this.setOutsideTouchable(true);
		this.setContentView(view);

		// A non-null background is what lets outside touches and the back key dismiss a
		// PopupWindow on older Android versions.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		this.setOnDismissListener(new poponDismissListener());
		WindowManager m = context.getWindowManager();
		Display d = m.getDefaultDisplay();
		dialogWindow.getAttributes();
		// Dimming happens here at construction, not when the popup is shown, and only dismiss
		// undoes it.
		backgroundAlpha(0.5f, dialogWindow);

		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// getWidth is in pixels, so a display 1080 pixels wide gives a popup 864 pixels wide.
		this.setWidth((int) (d.getWidth() * 0.8));
	}

	public void backgroundAlpha(float bgAlpha, Window window) {
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = bgAlpha;
		window.setAttributes(lp);
	}

	class poponDismissListener implements OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f, mContext.getWindow());
		}

	}

}

/*
 * Builds alert dialogs and toasts; every dialog variant funnels into show, which only logs when
 * context is null and then returns null, so callers must accept a null Dialog. Message dialogs get
 * only an OK button, confirm dialogs add Cancel, and each button runs its DialogAction, if any, as
 * the dialog closes.
 */
package eb.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

/**
 * 消息框, 确认框和提示. 没有界面(context 为 null)时只记录日志.
 */
public class DialogUtils {
	private static final String TAG = "DialogUtils";

	public static Dialog showMessageDialog(Context context, String msg) {
		return showMessageDialog(context, "提示", msg, null);
	}

	/**
	 * When the exception has no message its toString is shown instead, e.g. new IOException()
	 * gives "java.io.IOException".
	 */
	public static Dialog showMessageDialog(Context context, String title, Exception e) {
		return showMessageDialog(context, title,
				e.getMessage() != null ? e.getMessage() : e.toString(), null);
	}

	public static Dialog showMessageDialog(Context context, String title, String msg,
			DialogAction okAction) {
		return show(context, title, msg, okAction, null, false);
	}

	public static Dialog showConfirmDialog(Context context, String title, String msg,
			DialogAction okAction) {
		return showConfirmDialog(context, title, msg, okAction, null);
	}

	public static Dialog showConfirmDialog(Context context, String title, String msg,
			DialogAction okAction, DialogAction cancelAction) {
		return show(context, title, msg, okAction, cancelAction, true);
	}

	public static void showShortToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	private static Dialog show(Context context, String title, String msg,
			DialogAction okAction, DialogAction cancelAction, boolean confirm) {
		if (context == null) {
			Log.w(TAG, title + ": " + msg);
			return null;
		}
		AlertDialog.Builder b = new AlertDialog.Builder(context).setTitle(title)
				.setMessage(msg).setPositiveButton("确定", listener(okAction));
		if (confirm) {
			b.setNegativeButton("取消", listener(cancelAction));
		}
		// show() displays the dialog at once, so the returned dialog is already visible.
		return b.show();
	}

	/**
	 * The boolean result of action() is discarded; a null action makes the button only close the
	 * dialog.
	 */
	private static DialogInterface.OnClickListener listener(final DialogAction action) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (action != null) {
					action.action();
				}
			}
		};
	}
}

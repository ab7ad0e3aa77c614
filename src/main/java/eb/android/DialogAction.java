/*
 * Button callback; DialogUtils ignores its result, UpdateManager passes it on.
 */
package eb.android;

/**
 * 对话框按钮的动作.
 */
public interface DialogAction {
	boolean action();
}

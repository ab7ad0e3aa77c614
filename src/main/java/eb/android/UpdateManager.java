/*
 * Fetches the newest version on a worker thread with no progress box, then on the main thread
 * compares its versionCode with the installed one. Any failure, including reading the installed
 * version, is only logged; every path without a dialog, and either button of the dialog, ends by
 * running action.
 */
package eb.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import eb.client.ClientFactory;
import eb.client.ParamProviderFactory;

/**
 * 检查更新: 向服务器询问最新版本, 比已安装的新时提示下载; 没有新版本(或提示之后) action 运行.
 */
public class UpdateManager {

	public static void check(Activity activity) {
		check(activity, null);
	}

	public static void check(final Activity activity, final DialogAction action) {
		new ProgressExecutor<AppVersion>(null) {
			@Override
			public AppVersion execute() throws Exception {
				return ClientFactory.createService(UpdateService.class).getNewestVersion(
						activity.getPackageName());
			}

			@Override
			public void doResult(final AppVersion v) {
				int installed;
				try {
					installed = activity.getPackageManager().getPackageInfo(
							activity.getPackageName(), 0).versionCode;
				} catch (Exception e) {
					doException(e);
					return;
				}
				// Prompts only when strictly newer: server 12 against installed 12 runs action
				// directly.
				if (v == null || v.getVersionCode() <= installed) {
					run(action);
					return;
				}
				DialogUtils.showConfirmDialog(activity, "软件更新", "发现新版本 " + v.getVersionName()
						+ "，现在下载吗？", new DialogAction() {
					@Override
					public boolean action() {
						// getUrl() is appended to the server address, so it is a path relative to
						// getAppURL().
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse(ParamProviderFactory.getParamProvider().getAppURL()
										+ v.getUrl())));
						return run(action);
					}
				}, new DialogAction() {
					@Override
					public boolean action() {
						return run(action);
					}
				});
			}

			@Override
			public void doException(Exception e) {
				Log.w("UpdateManager", "检查更新失败", e);
				run(action);
			}
		}.start();
	}

	/**
	 * A null action counts as true.
	 */
	private static boolean run(DialogAction action) {
		return action == null || action.action();
	}
}

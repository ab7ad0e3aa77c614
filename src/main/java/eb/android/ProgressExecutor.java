/*
 * The worker keeps the outcome in final locals and posts one runnable to the main looper, which
 * dismisses the progress box first and then calls exactly one of doResult or doException.
 * TestSupport finds these workers by the thread name "ProgressExecutor" and joins them.
 */
package eb.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 后台任务: start() 在工作线程上运行 execute(), 再在主线程上调用 doResult 或 doException.
 * context 不为 null 时其间显示进度框.
 */
public abstract class ProgressExecutor<T> {
	private final Context context;

	public ProgressExecutor(Context context) {
		this.context = context;
	}

	public abstract T execute() throws Exception;

	public abstract void doResult(T t);

	/**
	 * With a null context this only logs, through DialogUtils.
	 */
	public void doException(Exception e) {
		DialogUtils.showMessageDialog(context, "错误", e);
	}

	public void start() {
		final Handler handler = new Handler(Looper.getMainLooper());
		final ProgressDialog pd = context == null ? null : ProgressDialog.show(context, null,
				"正在处理，请稍候...");
		new Thread("ProgressExecutor") {
			@Override
			public void run() {
				T result = null;
				Exception ex = null;
				try {
					result = execute();
				} catch (Exception e) {
					ex = e;
				}
				final T r = result;
				final Exception x = ex;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}
						if (x == null) {
							doResult(r);
						} else {
							doException(x);
						}
					}
				});
			}
		}.start();
	}
}

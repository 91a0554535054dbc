/*
 * Runs doInBackground on a new thread and posts its result to the main looper, where onPostExecute
 * runs unless cancel came first. Cancel never stops the background work itself. Call execute on
 * the main thread so that onPreExecute also runs there.
 */
package com.torvevo.hainan.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 异步任务：onPreExecute 和 onPostExecute 在主线程执行，doInBackground 在后台线程执行。
 * cancel() 之后不再调用 onPostExecute。
 */
public abstract class MyAsyncTask {
	protected Rein rein = new Rein();
	private volatile boolean cancelled;

	protected void onPreExecute() {
	}

	protected abstract Object doInBackground();

	protected void onPostExecute(Object result) {
	}

	public MyAsyncTask execute() {
		onPreExecute();
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final Object result = doInBackground();
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!cancelled) {
							onPostExecute(result);
						}
					}
				});
			}
		}.start();
		return this;
	}

	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}

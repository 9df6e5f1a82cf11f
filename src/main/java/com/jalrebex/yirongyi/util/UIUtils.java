/*
 * Helpers that reach the application context and the main-thread handler through MyApplication.
 * Code on any thread can use them to post work to the main thread or to check whether it is on it.
 */
package com.jalrebex.yirongyi.util;

import android.content.Context;
import android.os.Handler;
import android.os.Process;
import android.view.View;
import android.widget.Toast;

import com.jalrebex.yirongyi.MyApplication;

/**
 * 界面工具：全局context、主线程handler
 */
public class UIUtils {

	public static Context getContext() {
		return MyApplication.getApplication();
	}

	/** 主线程的handler */
	public static Handler getHandler() {
		return MyApplication.getMainHandler();
	}

	/** 加载布局 */
	public static View inflate(int resId) {
		return View.inflate(getContext(), resId, null);
	}

	/** 在主线程执行 */
	public static boolean post(Runnable runnable) {
		// Returns false if the main looper is exiting and the runnable was not queued.
		return getHandler().post(runnable);
	}

	/** 延时在主线程执行 */
	public static boolean postDelayed(Runnable runnable, long delayMillis) {
		return getHandler().postDelayed(runnable, delayMillis);
	}

	/** 移除还没执行的任务 */
	public static void removeCallbacks(Runnable runnable) {
		getHandler().removeCallbacks(runnable);
	}

	/** dip转px */
	public static int dip2px(int dip) {
		final float scale = getContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 100 dip at density 1.5 gives
		// 150.5, so 150 px.
		return (int) (dip * scale + 0.5f);
	}

	/** 当前是否在主线程 */
	public static boolean isRunInMainThread() {
		return Process.myTid() == MyApplication.getMainThreadId();
	}

	/** 在任何线程都可以弹出吐司 */
	public static void showToastSafe(final String str) {
		// A toast must be shown on the main thread, so from any other thread the call is posted to
		// the main handler and runs later.
		if (isRunInMainThread()) {
			showToast(str);
		} else {
			post(new Runnable() {
				@Override
				public void run() {
					showToast(str);
				}
			});
		}
	}

	private static void showToast(String str) {
		Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();
	}
}

/*
 * Posts toast requests to the main thread through a Handler, so callers on any thread can show
 * messages. ToastTask builds each toast and replaces currentToast, the single toast on screen.
 */
package com.pellezo.mobile.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 消息弹出
 *
 */
public final class ToastUtil {
	static Toast currentToast = null;

	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * 弹出信息框
	 */
	public static void showMessage(final Context ctx, final String message) {
		// The application context is passed so the posted task does not hold the calling activity.
		showMessageWithDuration(ctx.getApplicationContext(), message, Toast.LENGTH_SHORT);
	}

	public static void showMessageWithDuration(Context context, String message, int duration) {
		mainHandler.post(new ToastTask(context, message, duration));
	}

	/**
	 * 弹出信息框
	 */
	public static void showMessageRes(final Context ctx, final int resId, int time) {
		final String msg = ctx.getString(resId);
		showMessageWithDuration(ctx, msg, time);
	}

	private static long lastShowTime = 0;

	/**
	 * 在最后一次消息弹出过后间隔5000毫秒再弹出消息框,防止消息连续弹出
	 */
	public static void showMessageOnce(final Context ctx, final int resId, final int y, final int duration) {

		// Throttles toasts: after one is shown at time t, a call at t+3000 is dropped and a call
		// at t+6000 is shown.
		long interval = System.currentTimeMillis() - lastShowTime;

		if (interval > 5000) {

			showMessageWithDuration(ctx, ctx.getString(resId), Toast.LENGTH_SHORT);

			lastShowTime = System.currentTimeMillis();
		}
	}

}

/*
 * Builds and shows a custom toast; ToastUtil posts it to the main looper. It first cancels the
 * toast kept in ToastUtil.currentToast, so only the newest message stays on screen, and then
 * stores the new toast there.
 */
package com.pellezo.mobile.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;

final class ToastTask implements Runnable {
	final Context context;
	final String message;
	final int duration;

	ToastTask(Context context, String message, int duration) {
		this.context = context;
		this.message = message;
		this.duration = duration;
	}

	@Override
	public final void run() {
		if (ToastUtil.currentToast != null) {
			ToastUtil.currentToast.cancel();
		}

		// The 7 by 5 padding and the text size of 8 are multiplied by density, so a density of 3.0
		// gives 21 by 15 px padding and size 24.
		float densityScale = JwApplication.getInstance().getDensity();
		TextView textView = new TextView(context);
		int bg = context.getResources().getColor(R.color.translucence);
		textView.setBackgroundColor(bg);
		int vertical = (int)(5.0F * densityScale);
		int horizontal = (int)(7.0F * densityScale);
		textView.setPadding(horizontal,	vertical, horizontal, vertical);
		int textSize = (int)(densityScale * 8.0F);
		textView.setTextSize(textSize);
		int fontColor = context.getResources().getColor(R.color.white);
		textView.setTextColor(fontColor);
		textView.setText(message);

		final Toast toast = new Toast(context);
		toast.setView(textView);
		toast.setDuration(duration);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		ToastUtil.currentToast = toast;
		ToastUtil.currentToast.show();
	}
}

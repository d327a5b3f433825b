/*
 * Coordinates the app version check. checkUpdate reads the last known version and its forceUpdate
 * flag, then either fetches the update description directly or asks the server for the newest
 * version. The main page gets a silent callback and other pages get a visible one. The callbacks
 * write latestVersion and downloadUrl back into this object, and startUpdateService passes both to
 * the update service. The static flags isChecking and isUpdating are shared by every instance, so
 * checkUpdate refuses to start while either is set.
 */
package com.pellezo.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.settings.CheckNewPreference;
import com.pellezo.mobile.activity.settings.PreferenceFactory;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.api.AppApi;
import com.pellezo.mobile.service.UpdateIntentService;

import java.lang.ref.WeakReference;
import java.util.Date;
import com.loopj.android.http.RequestParams;

public final class AppUpdateChecker {
	public boolean checkEnabled = false;
	/**
	 * Held weakly so a pending network callback does not keep a closed activity alive; every use
	 * checks get() for null first.
	 */
	WeakReference<Activity> activityRef;
	String downloadUrl;
	String latestVersion;


	CheckNewPreference versionConfig;
	static boolean isChecking = false;
	private static boolean isUpdating = false;

	ActionCallback updateListener; // 更新结束, 供外部调用
	String pageName;

	public AppUpdateChecker(Activity activity) {
		this.activityRef = new WeakReference<Activity>(activity);
		downloadUrl = "url_is_newest";
		// The simple class name drives behaviour: "MainActivity" gets a silent check with no
		// toasts or dialogs.
		pageName = activity.getClass().getSimpleName();
	}

	// 页面仍存在时通知外部回调
	void notifyUpdateListener(boolean result) {
		if (this.activityRef.get() != null && this.updateListener != null) {
			this.updateListener.onResult(result);
		}
	}

	public final void checkUpdate(String owner, ActionCallback callback) {

		// versionConfig must be assigned here before any request starts, because both callbacks
		// call setCheckNew on it.
		this.versionConfig = (CheckNewPreference) PreferenceFactory.createPreference(owner, 3);
		latestVersion = this.versionConfig.getCheckNew("");
		boolean forceUpdate = PreferenceUtil.getBoolean(latestVersion, "forceUpdate", false);
		this.updateListener = callback;

		/*
		 * 强制更新时直接获取更新说明
		 */
		if (forceUpdate) {

			if (this.canCheckUpdate()) {
				fetchUpdateDesc(latestVersion);
			}

		} else if (canCheckUpdate()) {
			// 记录最近一次检查时间
			PreferenceUtil.putLong("nearest_check", new Date().getTime());
			PreferenceUtil.commit();
			String version = PreferenceUtil.getString("INIT", "1");
			if (this.activityRef.get() != null) {
				if ((NetworkUtil.isNetworkAvailable(this.activityRef.get()))) {// 网络可用
					if (pageName.equals("MainActivity")) {
						AppApi.getAppVersion(version, new SilentUpdateCallback(this));
					} else {
						AppApi.getAppVersion(version, new ActivityUpdateCallback(this, activityRef.get(), true));
					}

				} else {// 网络错误提示
					if (!pageName.equals("MainActivity"))
						ToastUtil.showMessageRes(this.activityRef.get(), R.string.tip_network_error, 0);
				}
			}

			// Runs on every non-forced path that passes canCheckUpdate, before the request
			// answers, so callback must not be null here.
			this.updateListener.onDismiss();
		}
	}

	/**
	 * 检查更新条件是否满足（不在检查流程中、不在下载更新包过程中）
	 */
	private boolean canCheckUpdate() {
		Context ctx = this.activityRef.get();
		if (ctx != null && !pageName.equals("MainActivity")) {

			if (AppUpdateChecker.isChecking) {
				ToastUtil.showMessageWithDuration(ctx, ctx.getString(R.string.pref_main_message_version_check_now), Toast.LENGTH_SHORT);
			} else if (AppUpdateChecker.isUpdating) {
				ToastUtil.showMessageWithDuration(ctx, ctx.getString(R.string.pref_main_message_updating), Toast.LENGTH_SHORT);
			}
		}
		// The toasts are only hints; the return value alone decides, so the main page is blocked
		// silently.
		return !AppUpdateChecker.isChecking && !AppUpdateChecker.isUpdating;
	}

	public static void setUpdating(boolean b) {
		isUpdating = b;
	}

	public final void fetchUpdateDesc(String version) {
		if (this.activityRef.get() != null) {
			UpdateCheckCallback updateDescHandler = new UpdateCheckCallback(this);
			RequestParams params = new RequestParams();
			params.put("version", version);
			ApiClient.getAsync("https://api.cardapp.example/app/desc", params, updateDescHandler);
		}
	}

	public final void startUpdateService() {
		if (this.activityRef.get() != null) {
			Intent serviceIntent = new Intent(this.activityRef.get(), UpdateIntentService.class);
			serviceIntent.putExtra("newest_version", latestVersion);
			serviceIntent.putExtra("down_load_url", downloadUrl);
			this.activityRef.get().startService(serviceIntent);
		}
	}
}

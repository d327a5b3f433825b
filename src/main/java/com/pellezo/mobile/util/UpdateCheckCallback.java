/*
 * Receives the server's update-check answer for an AppUpdateChecker. On success it records whether
 * the update is forced, keeps the download URL and notifies the checker's listener; on failure it
 * shows the server's message.
 */
package com.pellezo.mobile.util;

import android.content.Context;
import android.widget.Toast;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.UpdateResponse;

/**
 * Handles the response of an update check for its AppUpdateChecker. onStart sets the updating
 * flag and onRequestFinished clears it.
 */
final class UpdateCheckCallback extends JsonHandler<UpdateResponse> {

	final AppUpdateChecker outer;

	UpdateCheckCallback(AppUpdateChecker updateChecker) {
		outer = updateChecker;
	}

	@Override
	public void onStart() {
		super.onStart();
		AppUpdateChecker.setUpdating(true);
	}

	@Override
	public void onRequestFinished() {
		super.onRequestFinished();
		AppUpdateChecker.setUpdating(false);
	}

	@Override
	public void onModelFailure(UpdateResponse response) {
		// No failure toast is shown when the checker's page name is "MainActivity".
		if (!outer.pageName.equals("MainActivity")) {
			ToastUtil.showMessageWithDuration((Context) outer.activityRef.get(),
					response.getMessage(), Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onModelSuccess(UpdateResponse response) {
		boolean isForced;
		// Only "0" means optional; any other value, such as "1", marks the update as forced.
		if (response.getForceUpdate().equals("0")) {
			isForced = false;
		} else {
			isForced = true;
		}
		PreferenceUtil.putBoolean(outer.latestVersion, "forceUpdate", isForced);
		PreferenceUtil.commit();
		// The URL is assigned before the listener is notified.
		outer.downloadUrl = response.getUrl();
		outer.notifyUpdateListener(isForced);
	}
}

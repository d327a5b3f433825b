/*
 * Handles the version-check response for the main page. It stores the returned version on the
 * checker and persists it, then requests the update description if the installed version is older.
 * Its else branch only resets downloadUrl, because the dialog is skipped when pageName is
 * "MainActivity", which is always the case when checkUpdate creates this callback. Like
 * ActivityUpdateCallback, it sets and clears the shared isChecking flag around the request.
 */
package com.pellezo.mobile.util;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.NewVersionResponse;
import com.pellezo.mobile.view.AlertDialogBuilder;

final class SilentUpdateCallback extends JsonHandler<NewVersionResponse> {
	final AppUpdateChecker owner;

	SilentUpdateCallback(AppUpdateChecker checker) {
		super();
		this.owner = checker;
	}

	@Override
	public final void onModelSuccess(NewVersionResponse response) {

		owner.latestVersion = response.getNewVersion();
		owner.versionConfig.setCheckNew(owner.latestVersion);
		// Numeric comparison per dot-separated part: "1.9" sorts before "1.10".
		if (ActivityUpdateCallback.compareVersions(JwApplication.getInstance().getVersionName(), owner.latestVersion) < 0) {
			owner.fetchUpdateDesc(owner.latestVersion);
		} else {
			owner.downloadUrl = "url_is_newest";
			if (!owner.pageName.equals("MainActivity")) {
				if (owner.activityRef.get() != null) {
					AlertDialogBuilder builder = new AlertDialogBuilder(owner.activityRef.get());
					builder.setMessage(R.string.pref_main_message_is_new)
							.setCancelable(true)
							.setPositiveButton(R.string.btn_i_konw, new DialogDismissListener(owner))
							.create()
							.show();
				}
			}
		}

	}

	@Override
	public final void onStart() {
		super.onStart();
		// Start sets isChecking; finish clears it.
		AppUpdateChecker.isChecking = true;
	}

	@Override
	public final void onRequestFinished() {
		super.onRequestFinished();
		AppUpdateChecker.isChecking = false;
	}
}

package com.pellezo.mobile.util;

import android.app.Activity;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.NewVersionResponse;
import com.pellezo.mobile.view.AlertDialogBuilder;

/**
 * Same handling as SilentUpdateCallback, but for pages other than MainActivity.
 */
final class ActivityUpdateCallback extends JsonHandler<NewVersionResponse> {
	final AppUpdateChecker owner;

	ActivityUpdateCallback(AppUpdateChecker checker, Activity activity, boolean showProgress) {
		// Passes the activity and true to JsonHandler.
		super(activity, true);
		this.owner = checker;
	}

	@Override
	public final void onModelSuccess(NewVersionResponse response) {

		NewVersionResponse newVersionResponse = (NewVersionResponse) response;
		owner.latestVersion = newVersionResponse.getNewVersion();
		owner.versionConfig.setCheckNew(owner.latestVersion);
		// Lexicographic comparison: "1.9" sorts after "1.10".
		if (JwApplication.getInstance().getVersionName().compareTo(owner.latestVersion) < 0) {
			owner.fetchUpdateDesc(owner.latestVersion);
		} else {
			// Resets to the no-download marker so startUpdateService does not reuse an older URL.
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
		// Both start and finish clear isChecking.
		AppUpdateChecker.isChecking = false;
	}

	@Override
	public final void onFinish2() {
		super.onFinish2();
		AppUpdateChecker.isChecking = false;
	}
}

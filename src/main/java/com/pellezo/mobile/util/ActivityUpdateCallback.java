/*
 * Handles the version-check response for pages other than the main one. It stores the returned
 * version on the owning AppUpdateChecker and persists it. If the installed version is older, it
 * requests the update description; otherwise it marks the download address as newest and shows an
 * "is new" dialog. onStart and onRequestFinished set and clear the shared isChecking flag that
 * canCheckUpdate reads, so a second check is refused while this request runs.
 */
package com.pellezo.mobile.util;

import android.app.Activity;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.NewVersionResponse;
import com.pellezo.mobile.view.AlertDialogBuilder;

public final class ActivityUpdateCallback extends JsonHandler<NewVersionResponse> {
	final AppUpdateChecker owner;

	ActivityUpdateCallback(AppUpdateChecker checker, Activity activity, boolean showProgress) {
		super(activity, true);
		this.owner = checker;
	}

	@Override
	public final void onModelSuccess(NewVersionResponse response) {

		// The version is saved on the checker before the comparison, so a later startUpdateService
		// sends this value to the update service.
		owner.latestVersion = response.getNewVersion();
		owner.versionConfig.setCheckNew(owner.latestVersion);
		// Numeric comparison per dot-separated part: "1.9" sorts before "1.10".
		if (compareVersions(JwApplication.getInstance().getVersionName(), owner.latestVersion) < 0) {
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

	/**
	 * Each dot-separated part keeps only its leading digits, because "\D.*" removes everything
	 * from the first non-digit; a missing or non-numeric part counts as 0. For example "2.1b"
	 * against "2.1.0" compares 2,1,0 with 2,1,0 and returns 0. A digit run beyond the range of
	 * long makes Long.parseLong throw NumberFormatException.
	 */
	public static int compareVersions(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String da = i < pa.length ? pa[i].replaceAll("\\D.*", "") : "";
			String db = i < pb.length ? pb[i].replaceAll("\\D.*", "") : "";
			long na = da.isEmpty() ? 0 : Long.parseLong(da);
			long nb = db.isEmpty() ? 0 : Long.parseLong(db);
			if (na != nb) {
				return na < nb ? -1 : 1;
			}
		}
		return 0;
	}
}

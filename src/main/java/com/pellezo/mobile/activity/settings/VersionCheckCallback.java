package com.pellezo.mobile.activity.settings;

import android.preference.Preference;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.util.ActionCallback;
import com.pellezo.mobile.util.ActivityUpdateCallback;
import com.pellezo.mobile.util.PreferenceUtil;

final class VersionCheckCallback implements ActionCallback {

	VersionCheckCallback(MainSettingActivity activity, Preference preference) {
		this.activity = activity;
		this.preference = preference;
	}

	final MainSettingActivity activity;

	final Preference preference;

	/**
	 * Version names are compared dot-separated part by part, numerically where both parts are
	 * digits. "2.1" vs "2.3" shows the badge, "1.10" vs "1.9" does not. An image id of -1 clears the badge.
	 */
	@Override
	public final void onDismiss() {
		// 是否显示新版本标记
		if (ActivityUpdateCallback.compareVersions(JwApplication.getInstance().getVersionName(), activity.versionConfig.getCheckNew("0")) < 0) {
			((TextValuePreference) preference).setImageResId(R.drawable.new_version);
		} else {
			((TextValuePreference) preference).setImageResId(-1);
		}

		// INIT is reset to "0" every time the dialog is dismissed.
		PreferenceUtil.putString("INIT", "0");
		PreferenceUtil.commit();
	}

	@Override
	public final void onResult(boolean successful) {
		activity.showUpdateDialog(successful);

		activity.refreshPreferences();
	}

}

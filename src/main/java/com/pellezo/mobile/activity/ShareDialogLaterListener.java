/*
 * Click handler for postponing a share: it removes the "open_app" preference, commits that change
 * through PreferenceUtil, then dismisses its ShareDialog.
 */
package com.pellezo.mobile.activity;

import android.view.View;

import com.pellezo.mobile.util.PreferenceUtil;

class ShareDialogLaterListener implements View.OnClickListener {
    final ShareDialog dialog;

	ShareDialogLaterListener(ShareDialog dialog) {
		this.dialog = dialog;
	}

    @Override
    public void onClick(View v) {
        PreferenceUtil.remove("open_app");
        PreferenceUtil.commit();
        this.dialog.dismiss();
    }
}

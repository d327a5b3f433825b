/*
 * Logs the user out from a confirmation dialog. It clears the stored login, user id, token and
 * rrLogin mode, drops the tourist follow list, resets READ_TYPE and commits. It then posts a
 * logout event, returns to the story screen, stops the message service, logs out of the connect
 * center and closes settings.
 */
package com.pellezo.mobile.activity.settings;

import android.content.DialogInterface;
import android.content.Intent;

import com.pellezo.mobile.activity.account.RennLoginActivity;
import com.pellezo.mobile.service.MessageService;
import com.pellezo.mobile.story.StoryActivity;
import com.pellezo.mobile.util.PreferenceUtil;
import com.meltavex.mobile.rmsdk.core.RMConnectCenter;

import de.greenrobot.event.EventBus;

final class LogoutDialogListener implements DialogInterface.OnClickListener {

	final MainSettingActivity activity;

	LogoutDialogListener(MainSettingActivity activity) {
		this.activity = activity;
	}

	/**
	 * Every button index triggers the logout, because which is not examined.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		PreferenceUtil.putString("login", "0");
		PreferenceUtil.putString("userID", "");
		PreferenceUtil.putString("token", "");
		PreferenceUtil.putInt("rrLogin", RennLoginActivity.REQUEST_NONE);
		// 退出所有，包括游客模式
		PreferenceUtil.removeForUser(PreferenceUtil.getString("touristsModeUserID", ""), "touristsModeFollowUIDs");
		PreferenceUtil.putIntForUser(PreferenceUtil.getString("userID", ""), "READ_TYPE", 0);

		PreferenceUtil.commit();

		EventBus.getDefault().post("event.logout");

		Intent intent = new Intent(activity, StoryActivity.class);
		// CLEAR_TOP removes any screens above an existing story screen instead of stacking a new
		// one on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(new Intent(intent));

		activity.stopService(new Intent(activity, MessageService.class));

		RMConnectCenter.getInstance(activity.getApplicationContext()).logout();

		activity.finish();
	}
}

/*
 * Handles the server's reply with push settings for NotificationsettingActivity: on success it
 * applies the reply, stores it locally and redraws the preferences, and on failure it does
 * nothing, so the screen keeps what it already shows.
 */
package com.pellezo.mobile.activity.settings;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.PushSettingsResponse;

final class NotificationSettingLoadCallback extends JsonHandler<PushSettingsResponse> {
    final NotificationsettingActivity activity;
    
    NotificationSettingLoadCallback(NotificationsettingActivity dialog){
    	super();
    	activity = dialog;
    }
    
    @Override
    public final void onModelSuccess(PushSettingsResponse baseResponse) {
        // A reply that comes after the user changed a setting would undo the change: it is dropped.
        if (activity.settingsChanged) {
            return;
        }
        // Applied first so that saveLocalSettings then stores the server values rather than the
        // old ones.
        activity.loadSettings(baseResponse);
        activity.saveLocalSettings();
        activity.initPreferences();
    }

    @Override
    public final void onRequestFailed(Throwable throwable,String content) {
    }
}

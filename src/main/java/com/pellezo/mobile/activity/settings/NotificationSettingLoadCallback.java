package com.pellezo.mobile.activity.settings;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.PushSettingsResponse;

final class NotificationSettingLoadCallback extends JsonHandler<BaseResponse> {
    final NotificationsettingActivity activity;
    
    NotificationSettingLoadCallback(NotificationsettingActivity dialog){
    	super();
    	activity = dialog;
    }
    
    @Override
    public final void onSuccess(BaseResponse baseResponse) {
        PushSettingsResponse response = (PushSettingsResponse) baseResponse;
        NotificationsettingActivity.access$900(activity, response);
        NotificationsettingActivity.access$1200(activity);
        activity.initPreferences();
    }

    @Override
    public final void onFailure2(Throwable throwable,String content) {
    }
}

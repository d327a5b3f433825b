/*
 * Reports the result of sending push settings to the server: a successful reply writes the
 * activity's settings to local storage and shows a success toast, while a transport failure and a
 * failed model reply both show the same failure toast.
 */
package com.pellezo.mobile.activity.settings;

import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.util.ToastUtil;

final class NotificationSettingSaveCallback extends JsonHandler<BaseResponse> {
    final NotificationsettingActivity activity;
    
    NotificationSettingSaveCallback(NotificationsettingActivity dialog){
    	super();
    	activity = dialog;
    }
    
    @Override
    public final void onModelSuccess(BaseResponse baseResponse) {
        // The local copy is written only here, so it changes only after the server has accepted
        // the settings.
        activity.saveLocalSettings();
        ToastUtil.showMessageRes(activity.getApplicationContext(), 
        		R.string.pref_notification_tip_settting_success,
                Toast.LENGTH_SHORT);
    }

    @Override
    public final void onRequestFailed(Throwable throwable,String content) {
        ToastUtil.showMessageRes(activity.getApplicationContext(), 
        		R.string.pref_notification_tip_settting_failed,
                Toast.LENGTH_SHORT);
    }

    @Override
    public final void onModelFailure(BaseResponse baseResponse) {
        ToastUtil.showMessageRes(activity.getApplicationContext(), 
        		R.string.pref_notification_tip_settting_failed,
                Toast.LENGTH_SHORT);
    }
}

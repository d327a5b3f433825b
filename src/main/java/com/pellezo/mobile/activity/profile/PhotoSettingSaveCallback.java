/*
 * Finishes a save request from the photo setting screen. Success stores the response's getMiddle
 * value as the local user's avatar, shows a completion toast and closes the activity. Model
 * failure shows a server-fail toast and calls clearSent; an error calls clearSent before the base
 * handler's error handling.
 */
package com.pellezo.mobile.activity.profile;

import android.app.Activity;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.response.CommentListResponse;
import com.pellezo.mobile.util.ToastUtil;

final class PhotoSettingSaveCallback extends com.pellezo.mobile.api.JsonHandler<CommentListResponse> {
	final PhotoSettingActivity activity;
    PhotoSettingSaveCallback(PhotoSettingActivity activity, Activity activity1, boolean flag) {
        super(activity1, false);
    	this.activity = activity;
    }

    @Override
    public final void onModelFailure(CommentListResponse baseResponse) {
        ToastUtil.showMessage(activity.getApplicationContext(), activity.getString(R.string.server_fail));
        activity.clearSent();
    }

    @Override
    public final void onModelSuccess(CommentListResponse baseResponse) {
        final String avatar = baseResponse.getMiddle();
        UserDao.updateAvatar(activity.getApplicationContext(),
    			activity.userId, avatar);
        ToastUtil.showMessageWithDuration(activity.getApplicationContext(),
                activity.getString(R.string.succeedtocomplete), Toast.LENGTH_SHORT);

        // Closing the activity is the last step, after the avatar row is updated and the toast is
        // queued.
        activity.finish();
    }

    @Override
    public final void onError(Throwable throwable, String errorJson) {
    	activity.clearSent();
        super.onError(throwable, errorJson);
    }
    
}

package com.pellezo.mobile.activity.message;

import android.app.Activity;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.util.ToastUtil;

/**
 * Shows a toast for the send result and closes the screen once the request finishes.
 */
final class LeaveMessageSendCallback extends JsonHandler {
    final LeaveMessageActivity activity;

    LeaveMessageSendCallback(LeaveMessageActivity activity, Activity host, boolean showProgress)
    {
        this.activity = activity;
        super(host, true);
    }

    @Override
    public final void onFailure(BaseResponse result)
    {
        ToastUtil.showMessageRes(activity.context, R.string.leave_message_fail, 0);
    }

    @Override
    public final void onSuccess(BaseResponse result)
    {
        ToastUtil.showMessageRes(activity.context, R.string.leave_message_sended, 0);
    }

    /**
     * Finishes the activity without calling the base onFinish.
     */
    @Override
    public final void onFinish()
    {
        activity.finish();
    }
}

/*
 * Reports the outcome of sending a left message with a short toast, either the failure string or
 * the sent string, and finishes the leave-message activity when the handler reaches onFinish.
 */
package com.pellezo.mobile.activity.message;

import android.app.Activity;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.util.ToastUtil;

final class LeaveMessageSendCallback extends JsonHandler<BaseResponse> {
    final LeaveMessageActivity activity;

    LeaveMessageSendCallback(LeaveMessageActivity activity, Activity host, boolean showProgress)
    {
        super(host, true);
        this.activity = activity;
    }

    @Override
    public final void onModelFailure(BaseResponse result)
    {
        ToastUtil.showMessageRes(activity.context, R.string.leave_message_fail, Toast.LENGTH_SHORT);
    }

    @Override
    public final void onModelSuccess(BaseResponse result)
    {
        ToastUtil.showMessageRes(activity.context, R.string.leave_message_sended, Toast.LENGTH_SHORT);
    }

    @Override
    public final void onFinish()
    {
        // Finishing sits in onFinish rather than in the success branch, so closing the screen does
        // not depend on which toast was shown.
        activity.finish();
    }
}

/*
 * Handles the reply to a send-code request made from DealSelectActivity. Success and server
 * failure both open FinalVeriCodeActivity with the activity's selectedValue, the failure case
 * first showing the server message in a short toast. A network failure reaches only the base
 * handler.
 */
package com.pellezo.mobile.activity.profile;

import android.app.Activity;
import android.widget.Toast;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.CommentListResponse;
import com.pellezo.mobile.util.ToastUtil;

final class DealSelectSendCodeCallback extends JsonHandler<CommentListResponse> {
	DealSelectSendCodeCallback(DealSelectActivity dealselectactivity, Activity activity1,
			boolean flag) {
		super(activity1, false);
		activity = dealselectactivity;
	}

	final DealSelectActivity activity;

	@Override
	public final void onRequestFailed(Throwable throwable, String s) {
		super.onRequestFailed(throwable, s);
	}

	@Override
	public final void onModelFailure(CommentListResponse response) {
		ToastUtil.showMessageWithDuration(activity.getApplicationContext(),
				response.getMessage(), Toast.LENGTH_SHORT);
		// A server failure still opens the code screen after the toast.
		FinalVeriCodeActivity.start(activity, activity.selectedValue);
		super.onModelFailure(response);
	}

	@Override
	public final void onModelSuccess(CommentListResponse response) {
		// Only selectedValue is passed on; the response body is ignored.
		FinalVeriCodeActivity.start(activity, activity.selectedValue);
	}
}

/*
 * Handles the feedback submission reply. Success shows the feedback-success toast and closes the
 * feedback screen, while a failure with status 1000 shows a not-allowed toast.
 */
package com.pellezo.mobile.activity.settings;

import android.app.Activity;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.CommentListResponse;
import com.pellezo.mobile.util.ToastUtil;

final class FeedBackCallback extends JsonHandler<CommentListResponse> {

	final FeedBackActivity activity;

	FeedBackCallback(FeedBackActivity activity, Activity context, boolean isCancelOnTouchOutside) {
		super(context, true);
		this.activity = activity ;
	}

	@Override
	public final void onModelSuccess(CommentListResponse resp) {
		ToastUtil.showMessageRes(activity.getApplicationContext(), R.string.pref_feedback_success_toast,
				Toast.LENGTH_SHORT);
		// Finishing right after the toast returns the user to the previous screen. The toast uses
		// the application context, so it stays on screen after the activity closes.
		activity.finish();
	}

	/**
	 * Only status 1000 shows a toast, and other failures show nothing.
	 */
	@Override
	public final void onModelFailure(CommentListResponse response) {
		// 处理组建黑名单用户不能提交反馈的错误码
		if (1000 == response.getStatus()) {
			ToastUtil.showMessageRes(activity.getApplicationContext(), R.string.tip_not_allowed, Toast.LENGTH_SHORT);
		}
	}

}

/*
 * Reacts to a DealVerificationActivity request: success opens CameraActivity, a server failure
 * shows the server message in a short toast, and a network failure reaches only the base handler.
 */
package com.pellezo.mobile.activity.profile;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.camera.CameraActivity;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.CommentListResponse;
import com.pellezo.mobile.util.ToastUtil;

final class DealVerificationCameraCallback extends JsonHandler<CommentListResponse> {
	DealVerificationCameraCallback(DealVerificationActivity dealverificationactivity, Activity activity1,
			boolean flag) {
		super(activity1, false);
		activity = dealverificationactivity;
	}

	final DealVerificationActivity activity;

	@Override
	public final void onRequestFailed(Throwable throwable, String s) {
		super.onRequestFailed(throwable, s);
	}

	@Override
	public final void onModelFailure(CommentListResponse response) {
		ToastUtil.showMessageWithDuration(activity.getApplicationContext(),
				response.getMessage(), Toast.LENGTH_SHORT);
		super.onModelFailure(response);
	}

	@Override
	public final void onModelSuccess(CommentListResponse response) {
		// The intent is built from the application context but started from the activity, so no
		// new-task flag is needed; the response body is not read.
		activity.startActivity(new Intent(activity.getApplicationContext(), CameraActivity.class));
	}
}

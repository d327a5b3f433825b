/*
 * Handles the verification result for FinalVeriCodeActivity. Success sends the
 * "action_status_finishing" broadcast, then finishes DealSelectActivity through its static
 * instance and then this activity. A model failure toasts the server's message. Unlike the send
 * and resend callbacks, this one passes false to JsonHandler's constructor.
 */
package com.pellezo.mobile.activity.profile;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.CommentListResponse;
import com.pellezo.mobile.util.ToastUtil;

final class VeriCodeVerifyCallback extends JsonHandler<CommentListResponse> {
	final FinalVeriCodeActivity activity;
	VeriCodeVerifyCallback(FinalVeriCodeActivity activity, Activity cxt, boolean showProgress) {
		super(cxt, false);
		this.activity = activity;
	}
	@Override
	public final void onModelSuccess(CommentListResponse res) {
		Intent intent = new Intent();
		intent.setAction("action_status_finishing");
		activity.sendBroadcast(intent);
		// DealSelectActivity.instance is read directly, so that screen must still hold an instance
		// when verification succeeds.
		DealSelectActivity.instance.finish();
		activity.finish();
	}
	
	@Override
	public final void onModelFailure(CommentListResponse response) {
		ToastUtil.showMessageWithDuration(activity.getApplicationContext(), response.getMessage(), Toast.LENGTH_SHORT);
		super.onModelFailure(response);
	}
	
	@Override
	public final void onRequestFailed(Throwable exception, String errorMessage) {
		super.onRequestFailed(exception, errorMessage);
	}
}

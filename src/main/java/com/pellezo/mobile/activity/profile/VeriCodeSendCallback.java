/*
 * Handles the reply to a verification-code send from FinalVeriCodeActivity. Only a model failure
 * has an effect: it briefly toasts the server's message and then defers to JsonHandler.
 */
package com.pellezo.mobile.activity.profile;

import android.app.Activity;
import android.widget.Toast;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.CommentListResponse;
import com.pellezo.mobile.util.ToastUtil;

final class VeriCodeSendCallback extends JsonHandler<CommentListResponse> {
	final FinalVeriCodeActivity activity;
	VeriCodeSendCallback(FinalVeriCodeActivity activity, Activity cxt, boolean showProgress) {
		super(cxt, true);
		this.activity = activity;
	}
	@Override
	public final void onModelSuccess(CommentListResponse res) {
	}
	
	@Override
	public final void onModelFailure(CommentListResponse response) {
		ToastUtil.showMessageWithDuration(activity.getApplicationContext(), response.getMessage(), Toast.LENGTH_SHORT);
		super.onModelFailure(response);
	}
}

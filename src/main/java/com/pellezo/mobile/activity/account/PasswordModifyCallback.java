/*
 * Handles the reply to a password change from PasswordModifyActivity. A failure toasts the server
 * message and leaves the screen open. Success toasts a fixed confirmation and finishes the
 * activity.
 */
package com.pellezo.mobile.activity.account;

import android.app.Activity;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.CommentListResponse;
import com.pellezo.mobile.util.ToastUtil;

final class PasswordModifyCallback extends JsonHandler<CommentListResponse> {
	final PasswordModifyActivity activity;

		PasswordModifyCallback(PasswordModifyActivity activity,
				Activity parentActivity, boolean cancelable) {
			// The base handler gets the parent activity and true, whatever the cancelable argument
			// holds.
			super(parentActivity, true);
			this.activity = activity;
		}

		@Override
		public void onModelFailure(CommentListResponse commentListResponse) {
			ToastUtil.showMessageWithDuration(
					activity.getApplicationContext(),
					commentListResponse.getMessage(),
					Toast.LENGTH_SHORT);
		}

		@Override
		public void onModelSuccess(CommentListResponse baseResponse) {
			ToastUtil.showMessageRes(
					activity.getApplicationContext(),
					R.string.change_success,
					Toast.LENGTH_SHORT);
			activity.finish();
		}
	}

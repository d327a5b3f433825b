package com.pellezo.mobile.activity.profile;

import android.app.Activity;
import android.widget.Toast;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.CommentListResponse;
import com.pellezo.mobile.util.ToastUtil;

/**
 * On success, sets verificationStatus to 1, runs the same activity hook as the waiting broadcast and
 * closes the screen. A server failure shows its message.
 */
final class ReportWrongCallback extends JsonHandler<CommentListResponse> {
	ReportWrongCallback(ReportWrongClickListener reportwrongclicklistener, Activity activity,
			boolean flag) {
		super(activity, false);
		listener = reportwrongclicklistener;
	}

	final ReportWrongClickListener listener;

	@Override
	public final void onModelFailure(CommentListResponse response) {
		ToastUtil.showMessageWithDuration(listener.activity.getApplicationContext(),
				response.getMessage(), Toast.LENGTH_SHORT);
		super.onModelFailure(response);
	}

	@Override
	public final void onModelSuccess(CommentListResponse response) {
		listener.activity.verificationStatus = 1;
		DealVerificationActivity.saveVerificationStatus(listener.activity);
		listener.activity.finish();
	}
}

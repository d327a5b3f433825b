/*
 * Handles the server reply to a membership cancel request on the member detail screen. Success
 * passes the cancel-success string to showUpgradeResult with the flag true. Failure shows the
 * server's message as a toast.
 */
package com.pellezo.mobile.payment;

import android.app.Activity;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.MyAccountResponse;
import com.pellezo.mobile.util.ToastUtil;

final class CancelMemberCallback extends JsonHandler<MyAccountResponse> {
	final MemberDetailActivity activity;

	CancelMemberCallback(MemberDetailActivity activity, Activity context,
			boolean showLoading) {
		// The loading flag passed to the base handler is always false, whatever showLoading holds.
		super(context, false);
		this.activity = activity;
	}

	@Override
	public final void onModelSuccess(MyAccountResponse _response) {
		activity.showUpgradeResult(activity.getResources().getString(R.string.vip_cancelsuccess), true);
	}

	@Override
	public final void onModelFailure(MyAccountResponse _response) {
		MyAccountResponse response = (MyAccountResponse) _response;
		ToastUtil.showMessage(JwApplication.getAppContext(), response.getMessage());
	}
}

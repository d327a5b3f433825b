package com.pellezo.mobile.payment;

import android.app.Activity;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.MyAccountResponse;
import com.pellezo.mobile.util.ToastUtil;

/**
 * Handles the member detail response for MemberDetailActivity.
 */
final class MemberDetailCallback extends JsonHandler<MyAccountResponse> {
	final MemberDetailActivity activity;

	MemberDetailCallback(MemberDetailActivity activity, Activity context,
			boolean showLoading) {
		super(context, false);
		this.activity = activity;
	}

	@Override
	public final void onModelSuccess(MyAccountResponse _response) {
		// Shows the member name after the upgrade success text.
		activity.showUpgradeResult(activity.member.getName(), false);
	}

	@Override
	public final void onModelFailure(MyAccountResponse _response) {
		MyAccountResponse response = (MyAccountResponse) _response;
		
		// Same mapping as PurchaseCallback: 211 asks to unsubscribe first, 1 offers to write to the
		// service with the message, and anything else shows a toast.
		if (response.getStatus() == 211) {
			activity.showFirstUnsubscribeNotice();
		} else if (response.getStatus() == 1) {
			activity.showConfirmDialog(response.getMessage());
		} else {
			ToastUtil.showMessage(JwApplication.getAppContext(), response.getMessage());
		}
	}
}

package com.pellezo.mobile.payment;

import android.app.Activity;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.MyAccountResponse;
import com.pellezo.mobile.util.ToastUtil;

/**
 * Handles the purchase response for order orderNo.
 */
final class PurchaseCallback extends JsonHandler<MyAccountResponse> {
	final CommodityDetailActivity activity;
	final String orderNo;

	PurchaseCallback(CommodityDetailActivity activity, Activity context,
			boolean showLoading, String orderNo) {
		super(context, false);
		this.activity = activity;
		this.orderNo = orderNo;
	}

	@Override
	public final void onModelSuccess(MyAccountResponse _response) {
		MyAccountResponse response = (MyAccountResponse) _response;
		// The account is updated before the success dialog shows.
		activity.updateAccountInfo(response.getAccount());
		activity.showUpgradeSuccess(orderNo);
	}

	@Override
	public final void onModelFailure(MyAccountResponse _response) {
		MyAccountResponse response = (MyAccountResponse) _response;
		
		// Status 211 asks to unsubscribe first. Status 1 offers to write to the service with the
		// server's message. Any other status shows the message as a toast.
		if (response.getStatus() == 211) {
			activity.showFirstUnsubscribeNotice();
		} else if (response.getStatus() == 1) {
			activity.showChoiceDialog(response.getMessage());
		} else {
			ToastUtil.showMessage(JwApplication.getAppContext(), response.getMessage());
		}
	}
}

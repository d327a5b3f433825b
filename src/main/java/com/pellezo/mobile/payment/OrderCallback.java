/*
 * Handles the reply to an order placed on the confirmation screen. Success shows the
 * purchase-success dialog and then updates the shown balance from the returned account. Failure
 * shows the server's message as a toast.
 */
package com.pellezo.mobile.payment;

import android.app.Activity;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.MyAccountResponse;
import com.pellezo.mobile.util.ToastUtil;

final class OrderCallback extends JsonHandler<MyAccountResponse> {
	final ConfirmOrderActivity activity;

	OrderCallback(ConfirmOrderActivity activity, Activity context,
			boolean showLoading) {
		super(context, false);
		this.activity = activity;
	}

	@Override
	public final void onModelSuccess(MyAccountResponse _response) {
		MyAccountResponse response = (MyAccountResponse) _response;
		// The success dialog shows before the balance updates, the reverse of PurchaseCallback.
		activity.showPurchaseSuccess();
		// The balance shown comes from the account in this reply.
		activity.updateBalance(response.getAccount());
	}

	@Override
	public final void onModelFailure(MyAccountResponse _response) {
		MyAccountResponse response = (MyAccountResponse) _response;
		ToastUtil.showMessage(JwApplication.getAppContext(), response.getMessage());
	}
}

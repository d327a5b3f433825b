/*
 * After an account change on the commodity screen, a successful reply triggers a new grade list
 * load through loadServiceInfo, and a failed one shows the server's message as a toast.
 */
package com.pellezo.mobile.payment;

import android.app.Activity;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.MyAccountResponse;
import com.pellezo.mobile.util.ToastUtil;

final class CommodityRefreshCallback extends JsonHandler<MyAccountResponse> {
	final CommodityDetailActivity activity;

	CommodityRefreshCallback(CommodityDetailActivity activity, Activity context,
			boolean showLoading) {
		super(context, false);
		this.activity = activity;
	}

	@Override
	public final void onModelSuccess(MyAccountResponse _response) {
		// The response body is not read here; only the reload follows.
		activity.loadServiceInfo();
	}

	@Override
	public final void onModelFailure(MyAccountResponse _response) {
		MyAccountResponse response = (MyAccountResponse) _response;
		ToastUtil.showMessage(JwApplication.getAppContext(), response.getMessage());
	}
}

/*
 * Loads the grade list for the commodity detail screen. On success it hides the error tip, stores
 * the grade list and account on the activity, and asks the activity to redraw. A failed request
 * shows the error tip instead.
 */
package com.pellezo.mobile.payment;

import android.app.Activity;
import android.view.View;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.ServiceListResponse;

final class CommodityInfoCallback extends JsonHandler<ServiceListResponse> {
	final CommodityDetailActivity activity;

	CommodityInfoCallback(CommodityDetailActivity activity, Activity context,
			boolean showLoading) {
		super(context, false);
		this.activity = activity;
	}

	@Override
	public final void onModelSuccess(ServiceListResponse _response) {
		ServiceListResponse response = (ServiceListResponse) _response;
		
		activity.findViewById(R.id.errortip).setVisibility(View.GONE);
		// Both fields are set before showServiceInfo runs. CommodityAdapter reads priceList.
		activity.priceList = response.getVipServices();
		activity.serviceInfo = response.getAccount();
		
		activity.showServiceInfo();
	}

	/**
	 * A reply the server marks as failed leaves the screen as it was, error tip included.
	 */
	@Override
	public final void onModelFailure(ServiceListResponse _response) {
	}

	@Override
	public final void onRequestFailed(Throwable error, String content) {
		// The base handler runs first, then the error tip is made visible.
		super.onRequestFailed(error, content);
		activity.findViewById(R.id.errortip).setVisibility(View.VISIBLE);
	}
}

/*
 * Response handler for main-settings requests whose successful reply needs no action; failures use
 * whatever JsonHandler does by default.
 */
package com.pellezo.mobile.activity.settings;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;

final class EmptyCallback extends JsonHandler<BaseResponse> {

	final MainSettingActivity activity;

	EmptyCallback(MainSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onModelSuccess(BaseResponse response) {
		// nothing to do
	}

}

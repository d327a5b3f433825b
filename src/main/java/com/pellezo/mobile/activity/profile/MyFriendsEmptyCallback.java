/*
 * A response handler for MyFriendsActivity whose success path does nothing. Only JsonHandler's own
 * failure handling applies to the request.
 */
package com.pellezo.mobile.activity.profile;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;

final class MyFriendsEmptyCallback extends JsonHandler<BaseResponse> {
	
	final MyFriendsActivity activity;
	
	MyFriendsEmptyCallback(MyFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onModelSuccess(BaseResponse model) {
	}
	
}

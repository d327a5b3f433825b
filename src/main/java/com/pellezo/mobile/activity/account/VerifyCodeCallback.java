/*
 * Handles the reply to a verification-code request on the mobile-change screen. A failure toasts
 * the server message. Success only stores the fragment's mobile number as LoginHelper's username
 * key and shows nothing.
 */
package com.pellezo.mobile.activity.account;

import android.widget.Toast;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.UserCardsResponse;
import com.pellezo.mobile.util.ToastUtil;

final class VerifyCodeCallback extends JsonHandler<UserCardsResponse> {
	final MobileChangeVerifyCodeFragment fragment;

	VerifyCodeCallback(
			MobileChangeVerifyCodeFragment fragment) {
		// No arguments reach the base constructor, unlike ChangeMobileCallback.
		this.fragment = fragment;
	}

	@Override
	public void onModelFailure(
			UserCardsResponse baseResponse) {
		UserCardsResponse userCardsResponse = baseResponse;
		ToastUtil.showMessageWithDuration(
				JwApplication.getInstance(),
				userCardsResponse.getMessage(),
				Toast.LENGTH_SHORT);
	}

	@Override
	public void onModelSuccess(
			UserCardsResponse baseResponse) {
		LoginHelper.setUsernameKey(fragment.mobileNumber);
	}
}

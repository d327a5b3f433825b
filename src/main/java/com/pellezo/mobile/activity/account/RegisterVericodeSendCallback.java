/*
 * Handles the response to a request for a verification code. On success it stores the phone number
 * as the username key through LoginHelper and shows a toast with the masked number. On failure it
 * shows the server's message.
 */
package com.pellezo.mobile.activity.account;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.UserCardsResponse;
import com.pellezo.mobile.util.StringUtil;
import com.pellezo.mobile.util.ToastUtil;

/**
 * Callback for sending verification code
 *
 */
final class RegisterVericodeSendCallback extends
		JsonHandler<UserCardsResponse> {
	final RegisterVericodeFragment fragment;

	RegisterVericodeSendCallback(RegisterVericodeFragment fragment,
			Fragment gate, boolean retry) {
		super(gate, false);
		this.fragment = fragment;
	}

	@Override
	public void onModelFailure(UserCardsResponse userCardsResponse) {
		// Uses the application context rather than the fragment's for the toast.
		ToastUtil.showMessageWithDuration(JwApplication.getAppContext(),
				userCardsResponse.getMessage(), Toast.LENGTH_SHORT);
	}

	@Override
	public void onModelSuccess(UserCardsResponse verifiedModel) {
		LoginHelper.setUsernameKey(fragment.phone);
		String format = fragment
				.getResources().getString(
						R.string.identifyingCode_send_success_hint);
		// The resource string is used as a format pattern, with the masked phone number filled
		// into its placeholder.
		final String message = String.format(format,
				StringUtil.maskPhone(fragment.phone));
		ToastUtil.showMessageWithDuration(JwApplication.getAppContext(), message,
				Toast.LENGTH_SHORT);
	}
}

/*
 * Handles the response to verifying the entered code. On success it stores the code through
 * LoginHelper and reports this fragment's position as unselected to the navigator. On failure it
 * shows either a fixed hint or the server's message.
 */
package com.pellezo.mobile.activity.account;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.UserCardsResponse;
import com.pellezo.mobile.util.ToastUtil;

/**
 * Callback for verifying the verification code
 *
 */
final class RegisterVericodeVerifyCallback extends JsonHandler<UserCardsResponse> {

	final RegisterVericodeFragment fragment;

	RegisterVericodeVerifyCallback(RegisterVericodeFragment fragment, Fragment gate, boolean retry) {
		super(gate, false);
		this.fragment = fragment;
	}

	@Override
	public void onModelFailure(UserCardsResponse verifiedModel) {
		if (verifiedModel.getStatus() == 108) { // code error
			ToastUtil.showMessageWithDuration(JwApplication.getAppContext(), fragment.getResources()
					.getString(R.string.input_identifyingCode_error_hint), Toast.LENGTH_SHORT);
		} else {
			// Any status other than 108 shows the message text sent by the server.
			ToastUtil.showMessageWithDuration(JwApplication.getAppContext(), verifiedModel.getMessage(), Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onModelSuccess(UserCardsResponse verifiedModel) {
		// The code is stored before the navigator call so that it is already saved when the next
		// step runs.
		LoginHelper.setVerifycodeKey(fragment.code);

		fragment.navigator.onUnselected(fragment.position);

	}
}

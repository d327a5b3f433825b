/*
 * Handles the reply to a request for a verification code for a registration number. Status 107
 * shows the already-registered view instead of a toast, and other failures toast the server
 * message. Success stores the number and toasts a confirmation that includes the formatted number.
 * If a page listener is set, it also unselects this page and posts "start_verfy_code" on the
 * default EventBus.
 */
package com.pellezo.mobile.activity.account;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.UserCardsResponse;
import com.pellezo.mobile.util.StringUtil;
import com.pellezo.mobile.util.ToastUtil;

final class SendCodeCallback extends JsonHandler<UserCardsResponse> {
	final RegistAccountFragment fragment;

	SendCodeCallback(
			RegistAccountFragment fragment,
			Fragment parent, boolean cancelable) {
		// The base handler gets false, not the cancelable argument.
		super(parent, false);
		this.fragment = fragment;
	}

	@Override
	public void onModelFailure(
			UserCardsResponse baseResponse) {
		UserCardsResponse userCardsResponse = baseResponse;
		// The status is compared as text, so it matches only when its decimal form is exactly
		// "107".
		if ("107"
				.equals(String
						.valueOf(userCardsResponse
								.getStatus()))) {
			fragment.isRegisteredView
					.setVisibility(View.VISIBLE);
		} else {
			ToastUtil.showMessageWithDuration(
					JwApplication
							.getInstance(),
					userCardsResponse
							.getMessage(),
					Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onModelSuccess(
			UserCardsResponse baseResponse) {

		LoginHelper.setUsernameKey(
				fragment.mobile);

		String mobileText = String
				.format(JwApplication
						.getInstance()
						.getResources()
						.getString(
								R.string.identifyingCode_send_success_hint),
						StringUtil.formatMobile(
								fragment.mobile));

		ToastUtil.showMessageWithDuration(
				JwApplication.getInstance(),
				mobileText,
				Toast.LENGTH_SHORT);
		// Without a listener the event is not posted either, so no code-entry step is triggered.
		if (fragment.listener != null) {
			fragment.listener
					.onUnselected(fragment.position);
			de.greenrobot.event.EventBus eventBus = de.greenrobot.event.EventBus
					.getDefault();
			eventBus.post("start_verfy_code");
		}
	}
}

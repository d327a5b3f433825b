/*
 * Handles the reply to the send-code request on the phone-number input screen. On success it shows
 * a hint with the formatted number and opens MobileBindVerifyActivity for the same phone. On
 * failure it shows any non-empty server message. Both paths are skipped once the input screen is
 * finishing. The phone is kept from construction, because the response model is not read for it.
 */
package com.pellezo.mobile.activity.account;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.UserCardsResponse;
import com.pellezo.mobile.util.StringUtil;
import com.pellezo.mobile.util.ToastUtil;

final class MobileBindSendCodeCallback extends JsonHandler<UserCardsResponse> {
	final MobileBindInputNumberActivity activity;

	MobileBindSendCodeCallback(MobileBindInputNumberActivity activity,
			Activity currentActivity, boolean showErrorMessage, String phone) {
		super(currentActivity, true);
		this.activity = activity;

		this.phone = phone;
	}
	/**
	 * The number as entered, fixed at construction; it is used both for the hint text and for the
	 * verify screen.
	 */
	final String phone;

	@Override
	public final void onModelFailure(UserCardsResponse cardResponse) {
		if ((!this.activity.isFinishing())
				&& (!TextUtils.isEmpty(cardResponse.getMessage())))
			ToastUtil.showMessageWithDuration(
					this.activity.getApplicationContext(),
					cardResponse.getMessage(), Toast.LENGTH_LONG);
	}

	@Override
	public final void onModelSuccess(UserCardsResponse model) {
		if (!this.activity.isFinishing()) {
			// The hint resource is a format string, and its single argument is the phone as
			// reformatted by StringUtil.formatPhone.
			String tip = String.format(
					JwApplication.getInstance().getResources()
							.getString(R.string.identifyingCode_send_success_hint),
					new Object[] { StringUtil.formatPhone(this.phone) });
			ToastUtil.showMessageWithDuration(JwApplication.getInstance(), tip, Toast.LENGTH_SHORT);
			// The input screen launches the verify screen, so the same phone number carries over
			// to the verification step.
			MobileBindVerifyActivity
					.start(this.activity, this.phone, 31);
		}
	}
}

/*
 * Handles the reply after a new mobile number is submitted from MobileChangeInputNewFragment. A
 * success stores the number in LoginHelper's shared usernameKey, advances the fragment's listener
 * and posts "start_verfy_code" on the EventBus, which WeiboBindVericodeFragment uses to start its
 * countdown. A failure either reveals an inline error or shows a toast.
 */
package com.pellezo.mobile.activity.account;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.UserCardsResponse;
import com.pellezo.mobile.util.ToastUtil;

import de.greenrobot.event.EventBus;

final class ChangeNewPhoneCallback extends JsonHandler<UserCardsResponse> {
	final MobileChangeInputNewFragment fragment;

	ChangeNewPhoneCallback(MobileChangeInputNewFragment fragment, Fragment fragXt, boolean showErrorMsg) {
		super(fragXt, true);
		this.fragment = fragment;
	}

	@Override
	public final void onModelFailure(UserCardsResponse response) {
		// Status 112 is shown in the fragment's own errorTip view instead of a toast; unlike the
		// other callbacks, no isFinishing check is made.
		if (response.getStatus() == 112) {
			fragment.errorTip.setVisibility(View.VISIBLE);
		}
		else {
			ToastUtil.showMessageWithDuration(JwApplication.getInstance(), response.getMessage(), Toast.LENGTH_SHORT);
		}
	}

	@Override
	public final void onModelSuccess(UserCardsResponse resp) {
		LoginHelper.setUsernameKey(fragment.mobile);

		// Without a listener, neither the step change nor the event happens, although the number
		// has already been stored.
		if (fragment.listener != null) {
			fragment.listener.onNextStep(fragment.verifyCode);
			EventBus.getDefault().post("start_verfy_code");
		}
	}
}

package com.pellezo.mobile.activity.account;

import android.widget.Toast;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.UserCardsResponse;
import com.pellezo.mobile.util.ToastUtil;

/**
 * Reply to binding the phone number to the Weibo account: a good code leads to the password page;
 * 108 is a wrong code.
 */
final class WeiboBindVericodeCallback extends JsonHandler<UserCardsResponse> {
	final WeiboBindVericodeFragment fragment;

	WeiboBindVericodeCallback(WeiboBindVericodeFragment fragment) {
		super(fragment, false);
		this.fragment = fragment;
	}

	@Override
	public void onModelFailure(UserCardsResponse response) {
		if (response.getStatus() == 108) {
			ToastUtil.showMessageRes(JwApplication.getInstance(), R.string.input_identifyingCode_error_hint,
					Toast.LENGTH_SHORT);
		} else {
			ToastUtil.showMessageWithDuration(JwApplication.getInstance(), response.getMessage(), Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onModelSuccess(UserCardsResponse response) {
		LoginHelper.setVerifycodeKey(fragment.verifyCode);
		if (fragment.getActivity() instanceof OnPageSelectListener) {
			((OnPageSelectListener) fragment.getActivity()).onUnselected(fragment.position);
		}
	}
}

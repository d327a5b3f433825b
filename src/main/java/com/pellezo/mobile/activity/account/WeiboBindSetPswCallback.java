package com.pellezo.mobile.activity.account;

import android.widget.Toast;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.UserCardsResponse;
import com.pellezo.mobile.util.ToastUtil;

/**
 * Reply to setting the password of a Weibo login: on success the account has a password and the
 * binding pages close.
 */
final class WeiboBindSetPswCallback extends JsonHandler<UserCardsResponse> {
	final WeiboBindSetPswFragment fragment;

	WeiboBindSetPswCallback(WeiboBindSetPswFragment fragment) {
		super(fragment, false);
		this.fragment = fragment;
	}

	@Override
	public void onModelFailure(UserCardsResponse response) {
		ToastUtil.showMessageWithDuration(JwApplication.getInstance(), response.getMessage(), Toast.LENGTH_SHORT);
	}

	@Override
	public void onModelSuccess(UserCardsResponse response) {
		ToastUtil.showMessageRes(JwApplication.getInstance(), R.string.change_success, Toast.LENGTH_SHORT);
		if (fragment.getActivity() != null) {
			fragment.getActivity().finish();
		}
	}
}

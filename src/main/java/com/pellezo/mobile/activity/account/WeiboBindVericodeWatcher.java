package com.pellezo.mobile.activity.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * The check button of WeiboBindVericodeFragment is enabled only while a code is typed.
 */
final class WeiboBindVericodeWatcher implements TextWatcher {
	final WeiboBindVericodeFragment fragment;

	WeiboBindVericodeWatcher(WeiboBindVericodeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		boolean empty = TextUtils.isEmpty(s.toString());
		fragment.checkButton.setEnabled(!empty);
		fragment.checkButton.setSelected(empty);
	}
}

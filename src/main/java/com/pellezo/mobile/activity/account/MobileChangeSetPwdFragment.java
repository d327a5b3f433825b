package com.pellezo.mobile.activity.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseFragment;
import com.pellezo.mobile.api.UserApi;
import com.pellezo.mobile.util.CryptoUtil;
import com.pellezo.mobile.util.ToastUtil;

/**
 * Last step of password recovery: the new password, twice, sent with the code checked in the step
 * before (LoginHelper's verify-code key). The reply logs the user in (ChangeSetPwdCallback).
 */
public class MobileChangeSetPwdFragment extends BaseFragment implements View.OnClickListener {
	EditText passwordInput;
	EditText confirmInput;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mobile_set_pwd, container, false);
		passwordInput = (EditText) view.findViewById(R.id.Et_set_pwd_password);
		confirmInput = (EditText) view.findViewById(R.id.Et_set_pwd_confirm);
		view.findViewById(R.id.Bt_set_pwd_submit).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		String password = passwordInput.getText().toString();
		String confirm = confirmInput.getText().toString();
		int result = LoginHelper.validatePassword(password, confirm);
		if (result != 0) {
			ToastUtil.showMessageRes(getActivity(), RegistSetFragment.passwordErrorText(result), Toast.LENGTH_SHORT);
			return;
		}
		String mobile = getArguments() != null ? getArguments().getString("mobile") : LoginHelper.getUsernameKey();
		UserApi.resetPassword(mobile, LoginHelper.getVerifycodeKey(), CryptoUtil.encrypt(password), CryptoUtil.encrypt(confirm),
				new ChangeSetPwdCallback(this));
	}
}

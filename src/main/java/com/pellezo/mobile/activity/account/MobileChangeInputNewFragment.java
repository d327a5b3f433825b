package com.pellezo.mobile.activity.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseFragment;
import com.pellezo.mobile.api.UserApi;
import com.pellezo.mobile.util.ToastUtil;

/**
 * First step of password recovery: the phone number of the account. The server sends a code to it
 * (ChangeNewPhoneCallback); 112 shows errorTip. The host is told to go on through
 * OnNextStepListener.
 */
public class MobileChangeInputNewFragment extends BaseFragment implements View.OnClickListener {

	/** The host's next step once the code was sent. */
	public interface OnNextStepListener {
		void onNextStep(String verifyCode);
	}

	EditText mobileInput;
	View errorTip;
	String mobile;
	String verifyCode;
	OnNextStepListener listener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof OnNextStepListener) {
			listener = (OnNextStepListener) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mobile_input_new, container, false);
		mobileInput = (EditText) view.findViewById(R.id.Et_mobile_input_new);
		errorTip = view.findViewById(R.id.mobile_input_new_error);
		view.findViewById(R.id.Bt_mobile_input_new_next).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		String phone = mobileInput.getText().toString().trim();
		errorTip.setVisibility(View.GONE);
		if (!LoginHelper.isValidMobile(phone)) {
			ToastUtil.showMessageRes(getActivity(), R.string.acct_invalid_mobile, Toast.LENGTH_SHORT);
			return;
		}
		mobile = phone;
		UserApi.findPassword(mobile, "", new ChangeNewPhoneCallback(this, this, true));
	}
}

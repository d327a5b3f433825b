package com.pellezo.mobile.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseFragment;
import com.pellezo.mobile.api.UserApi;
import com.pellezo.mobile.util.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * Code step of password recovery: the code texted to the number (argument or LoginHelper's
 * username key) is checked (ChangeMobileCallback, 108 = wrong code), which returns the number with
 * RESULT_OK. The resend countdown starts on "start_verfy_code"; resending asks for a new code
 * (VerifyCodeCallback).
 */
public class MobileChangeVerifyCodeFragment extends BaseFragment implements View.OnClickListener {
	/** captchaType of password recovery codes (registration uses 0). */
	static final int CAPTCHA_FIND_PASSWORD = 1;
	EditText codeInput;
	View clearButton3;
	Button countdownButton3;
	String inputCode;
	String mobileNumber;
	SendCodeCountDownTimer countDownTimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mobile_verify_code, container, false);
		codeInput = (EditText) view.findViewById(R.id.Et_mobile_verify_code);
		clearButton3 = view.findViewById(R.id.Bt_mobile_verify_code_clear);
		countdownButton3 = (Button) view.findViewById(R.id.Bt_mobile_verify_countdown);
		codeInput.addTextChangedListener(new VerifyCodeTextWatcher(this));
		clearButton3.setOnClickListener(this);
		countdownButton3.setOnClickListener(this);
		view.findViewById(R.id.Bt_mobile_verify_submit).setOnClickListener(this);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View v) {
		mobileNumber = getArguments() != null && getArguments().getString("mobile") != null
				? getArguments().getString("mobile") : LoginHelper.getUsernameKey();
		switch (v.getId()) {
		case R.id.Bt_mobile_verify_code_clear:
			codeInput.setText("");
			break;
		case R.id.Bt_mobile_verify_countdown:
			UserApi.findPassword(mobileNumber, "", new VerifyCodeCallback(this));
			startCountdown();
			break;
		case R.id.Bt_mobile_verify_submit:
			inputCode = codeInput.getText().toString().trim();
			if (TextUtils.isEmpty(inputCode)) {
				ToastUtil.showMessageRes(getActivity(), R.string.plese_input_identifyingCode, Toast.LENGTH_SHORT);
				return;
			}
			UserApi.validateVerifyCode(mobileNumber, CAPTCHA_FIND_PASSWORD, inputCode, "",
					new ChangeMobileCallback(this, this, true));
			break;
		}
	}

	private void startCountdown() {
		if (countDownTimer == null) {
			countDownTimer = new SendCodeCountDownTimer(this, 60000L, 1000L);
		}
		countDownTimer.start();
	}

	public void onEventMainThread(String key) {
		if ("start_verfy_code".equals(key) && countdownButton3 != null) {
			startCountdown();
		}
	}
}

package com.pellezo.mobile.activity.account;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseFragment;
import com.pellezo.mobile.api.UserApi;
import com.pellezo.mobile.util.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * Second registration page: the SMS code sent to the number of the first page. The resend
 * countdown starts on the "start_verfy_code" event; a good code leads to the password page.
 */
public class RegisterVericodeFragment extends BaseFragment implements View.OnClickListener {
	/** captchaType of registration codes (password recovery uses 1). */
	static final int CAPTCHA_REGISTER = 0;

	EditText codeInput;
	View clearButton;
	Button checkButton;
	Button countdownButton;
	String phone;
	String code;
	OnPageSelectListener navigator;
	int position;
	RegisterVericodeCountDownTimer countDownTimer;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof OnPageSelectListener) {
			navigator = (OnPageSelectListener) activity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			position = getArguments().getInt("position");
		}
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_register_verifycode, container, false);
		codeInput = (EditText) view.findViewById(R.id.Et_checking_verifycode_input);
		clearButton = view.findViewById(R.id.Bt_checking_verifycode_clear);
		checkButton = (Button) view.findViewById(R.id.Bt_checkingcode);
		countdownButton = (Button) view.findViewById(R.id.Bt_checking_countdown);
		codeInput.addTextChangedListener(new RegisterVericodeTextWatcher(this));
		codeInput.setOnFocusChangeListener(new RegisterVericodeFocusListener(this));
		clearButton.setOnClickListener(this);
		checkButton.setOnClickListener(this);
		countdownButton.setOnClickListener(this);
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
		phone = LoginHelper.getUsernameKey();
		switch (v.getId()) {
		case R.id.Bt_checking_verifycode_clear:
			codeInput.setText("");
			break;
		case R.id.Bt_checkingcode:
			code = codeInput.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				ToastUtil.showMessageWithDuration(JwApplication.getInstance(),
						getResources().getString(R.string.plese_input_identifyingCode), Toast.LENGTH_SHORT);
			} else {
				UserApi.validateVerifyCode(phone, CAPTCHA_REGISTER, code, "",
						new RegisterVericodeVerifyCallback(this, this, false));
			}
			break;
		case R.id.Bt_checking_countdown:
			UserApi.register(phone, "", new RegisterVericodeSendCallback(this, this, false));
			startCountdown();
			break;
		}
	}

	private void startCountdown() {
		if (countDownTimer == null) {
			countDownTimer = new RegisterVericodeCountDownTimer(this, 60000L, 1000L);
		}
		countDownTimer.start();
	}

	public void onEventMainThread(String key) {
		if ("start_verfy_code".equals(key) && countdownButton != null) {
			startCountdown();
		}
	}
}

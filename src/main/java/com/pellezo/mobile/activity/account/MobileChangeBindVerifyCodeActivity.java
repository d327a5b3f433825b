package com.pellezo.mobile.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.api.UserApi;
import com.pellezo.mobile.util.ToastUtil;

/**
 * Changing the bound phone number, second step: the code sent to the new number ("username")
 * confirms the change (ChangeBindSubmitCallback; 108 = wrong code); the countdown button asks for
 * a new code (ChangeBindVerifyCallback).
 */
public class MobileChangeBindVerifyCodeActivity extends BaseActivity implements View.OnClickListener {
	EditText codeInput;
	Button countdownButton;
	String mobile;
	String oldName;
	ChangeBindCountDownTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_verify);
		mobile = getIntent().getStringExtra("username");
		oldName = getIntent().getStringExtra("old_name");
		codeInput = (EditText) findViewById(R.id.Et_mobile_verify_code);
		countdownButton = (Button) findViewById(R.id.Bt_mobile_verify_countdown);
		countdownButton.setOnClickListener(this);
		findViewById(R.id.Bt_mobile_verify_submit).setOnClickListener(this);
		startCountdown();
	}

	final void startCountdown() {
		if (timer == null) {
			timer = new ChangeBindCountDownTimer(this, 60000L, 1000L);
		}
		timer.start();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.Bt_mobile_verify_countdown) {
			UserApi.bindAccount(getCurrentUserId(), mobile, "", new ChangeBindVerifyCallback(this, this, true));
			return;
		}
		String code = codeInput.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			ToastUtil.showMessageRes(this, R.string.plese_input_identifyingCode, Toast.LENGTH_SHORT);
			return;
		}
		UserApi.confirmBindAccount(getCurrentUserId(), mobile, code, new ChangeBindSubmitCallback(this));
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
}

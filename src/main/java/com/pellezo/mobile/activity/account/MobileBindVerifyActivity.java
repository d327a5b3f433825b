package com.pellezo.mobile.activity.account;

import android.app.Activity;
import android.content.Intent;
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
 * Binding a phone number, second step: the code sent to it confirms the binding
 * (BindResultCallback); the countdown button asks for a new code (BindVerifyCallback).
 */
public class MobileBindVerifyActivity extends BaseActivity implements View.OnClickListener {
	EditText codeInput;
	Button countdownButton;
	String phone;
	SendCodeTimer timer;

	static void start(Activity activity, String phone, int requestCode) {
		Intent intent = new Intent(activity, MobileBindVerifyActivity.class);
		intent.putExtra("mobile", phone);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_verify);
		phone = getIntent().getStringExtra("mobile");
		codeInput = (EditText) findViewById(R.id.Et_mobile_verify_code);
		countdownButton = (Button) findViewById(R.id.Bt_mobile_verify_countdown);
		countdownButton.setOnClickListener(this);
		findViewById(R.id.Bt_mobile_verify_submit).setOnClickListener(this);
		// The first code was sent by the step before.
		startCountdown();
	}

	final void startCountdown() {
		if (timer == null) {
			timer = new SendCodeTimer(this, 60000L, 1000L);
		}
		timer.start();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.Bt_mobile_verify_countdown) {
			UserApi.bindAccountByUsername(getCurrentUserId(), phone, "", new BindVerifyCallback(this, this, true));
			return;
		}
		String code = codeInput.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			ToastUtil.showMessageRes(this, R.string.plese_input_identifyingCode, Toast.LENGTH_SHORT);
			return;
		}
		UserApi.confirmBindAccount(getCurrentUserId(), phone, code, new BindResultCallback(this));
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
}

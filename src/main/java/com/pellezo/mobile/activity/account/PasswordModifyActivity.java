package com.pellezo.mobile.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.util.CryptoUtil;
import com.pellezo.mobile.util.ToastUtil;

/**
 * Changing the password: the old one and the new one twice (LoginHelper.validatePassword rules).
 * PasswordModifyCallback closes the screen on success.
 */
public class PasswordModifyActivity extends BaseActivity implements View.OnClickListener {
	EditText oldPasswordInput;
	EditText passwordInput;
	EditText confirmInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_modify);
		oldPasswordInput = (EditText) findViewById(R.id.Et_password_old);
		passwordInput = (EditText) findViewById(R.id.Et_password_new);
		confirmInput = (EditText) findViewById(R.id.Et_password_confirm);
		findViewById(R.id.Bt_password_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String oldPassword = oldPasswordInput.getText().toString();
		String password = passwordInput.getText().toString();
		String confirm = confirmInput.getText().toString();
		if (TextUtils.isEmpty(oldPassword)) {
			ToastUtil.showMessageRes(this, R.string.acct_input_password, Toast.LENGTH_SHORT);
			return;
		}
		int result = LoginHelper.validatePassword(password, confirm);
		if (result != 0) {
			ToastUtil.showMessageRes(this, RegistSetFragment.passwordErrorText(result), Toast.LENGTH_SHORT);
			return;
		}
		RequestParams params = new RequestParams();
		params.put("userId", getCurrentUserId());
		params.put("oldPassword", CryptoUtil.encrypt(oldPassword));
		params.put("password", CryptoUtil.encrypt(password));
		params.put("repeatPassword", CryptoUtil.encrypt(confirm));
		ApiClient.postAsync("https://api.service.example/passport/modifypassword", params,
				new PasswordModifyCallback(this, this, true));
	}
}

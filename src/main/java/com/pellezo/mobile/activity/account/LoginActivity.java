package com.pellezo.mobile.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.a.a.a.RequestParams;
import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.UserCardsResponse;
import com.pellezo.mobile.model.response.UserProfile;
import com.pellezo.mobile.util.CryptoUtil;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ProfileCompletionHelper;
import com.pellezo.mobile.util.ToastUtil;

/**
 * Log in with phone number and password. A good login stores userID and token and enters the app
 * through LoginHelper; the screen also leads to registration, password recovery and social login.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
		MobileChangeInputNewFragment.OnNextStepListener {

	EditText phoneInput;
	EditText passwordInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		phoneInput = (EditText) findViewById(R.id.login_phone);
		passwordInput = (EditText) findViewById(R.id.login_password);
		String username = PreferenceUtil.getString("username", "");
		if (LoginHelper.isValidMobile(username)) {
			phoneInput.setText(username);
		}
		findViewById(R.id.login_btn).setOnClickListener(this);
		findViewById(R.id.login_register).setOnClickListener(this);
		findViewById(R.id.login_forget).setOnClickListener(this);
		findViewById(R.id.login_renren).setOnClickListener(this);
		findViewById(R.id.login_weibo).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			login();
			break;
		case R.id.login_register:
			RegisterActivity.start(this);
			break;
		case R.id.login_forget:
			// Password recovery: the phone number first, then the code and the new password.
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.login_fragment_container, new MobileChangeInputNewFragment())
					.addToBackStack(null).commit();
			break;
		case R.id.login_renren:
			startActivity(new Intent(this, RennLoginActivity.class));
			break;
		case R.id.login_weibo:
			startActivity(new Intent(this, OauthActivity4Scope.class));
			break;
		}
	}

	@Override
	public void onNextStep(String verifyCode) {
		Bundle args = new Bundle();
		args.putString("mobile", LoginHelper.getUsernameKey());
		MobileChangeSetPwdFragment fragment = new MobileChangeSetPwdFragment();
		fragment.setArguments(args);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.login_fragment_container, fragment)
				.addToBackStack(null).commit();
	}

	private void login() {
		final String phone = phoneInput.getText().toString().trim();
		String password = passwordInput.getText().toString();
		if (!LoginHelper.isValidMobile(phone)) {
			ToastUtil.showMessageRes(this, R.string.acct_invalid_mobile, Toast.LENGTH_SHORT);
			return;
		}
		if (TextUtils.isEmpty(password)) {
			ToastUtil.showMessageRes(this, R.string.acct_input_password, Toast.LENGTH_SHORT);
			return;
		}
		RequestParams params = new RequestParams();
		params.a("username", phone);
		params.a("secret", CryptoUtil.encrypt(password));
		ApiClient.postAsync("http://api.service.example/passport/login", params,
				new JsonHandler<UserCardsResponse>(this, true) {
					@Override
					public void onModelSuccess(UserCardsResponse response) {
						onLoginSuccess(phone, response);
					}

					@Override
					public void onModelFailure(UserCardsResponse response) {
						ToastUtil.showMessageWithDuration(getApplicationContext(),
								response.getMessage(), Toast.LENGTH_SHORT);
					}
				});
	}

	/** Stores the account the way the other login paths do, then enters the app. */
	final void onLoginSuccess(String phone, UserCardsResponse response) {
		UserProfile account = response.getAccount();
		if (account == null || isFinishing()) {
			return;
		}
		PreferenceUtil.putString("userID", account.getTitle());
		PreferenceUtil.putString("token", account.getHeadUrl());
		PreferenceUtil.putString("username", phone);
		PreferenceUtil.putString("timestamp", account.getCompany());
		PreferenceUtil.putString("countryCode", account.getDepartment());
		PreferenceUtil.putUserInt(account.getTitle(), "iscomplete", account.getAge());
		PreferenceUtil.commit();
		ApiClient.setToken(account.getHeadUrl());
		ProfileCompletionHelper.saveClaimedData(response);
		if (account.isActive()) {
			LoginHelper.loadProfileAndEnter(account.getTitle(), this);
		} else {
			startActivity(new Intent(this, SelectIndustryActivity.class));
			finish();
		}
	}
}

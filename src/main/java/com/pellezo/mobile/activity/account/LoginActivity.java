package com.pellezo.mobile.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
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
 * Password recovery: a second LoginActivity (EXTRA_FIND_PASSWORD), started for its result, takes
 * the phone number (MobileChangeInputNewFragment) and then the code texted to it
 * (MobileChangeVerifyCodeFragment), which ends it with RESULT_OK and the number; this screen then
 * asks for the new password (MobileChangeSetPwdFragment).
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
		MobileChangeInputNewFragment.OnNextStepListener {
	static final String EXTRA_FIND_PASSWORD = "find_password";
	static final int REQUEST_FIND_PASSWORD = 1;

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
		if (savedInstanceState == null && getIntent().getBooleanExtra(EXTRA_FIND_PASSWORD, false)) {
			showStep(new MobileChangeInputNewFragment(), null);
		}
	}

	/** Shows a step of password recovery over the login form, at once. */
	private void showStep(Fragment step, String mobile) {
		Bundle args = new Bundle();
		args.putString("mobile", mobile);
		step.setArguments(args);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.login_fragment_container, step)
				.addToBackStack(null).commit();
		getSupportFragmentManager().executePendingTransactions();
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
			startActivityForResult(new Intent(this, LoginActivity.class).putExtra(EXTRA_FIND_PASSWORD, true),
					REQUEST_FIND_PASSWORD);
			break;
		case R.id.login_renren:
			startActivity(new Intent(this, RennLoginActivity.class));
			break;
		case R.id.login_weibo:
			startActivity(new Intent(this, OauthActivity4Scope.class));
			break;
		}
	}

	/** The code was texted: its page, shown before the "start_verfy_code" event that starts its countdown. */
	@Override
	public void onNextStep(String verifyCode) {
		showStep(new MobileChangeVerifyCodeFragment(), LoginHelper.getUsernameKey());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_FIND_PASSWORD && resultCode == RESULT_OK) {
			showStep(new MobileChangeSetPwdFragment(), data.getStringExtra("mobile"));
		}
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
		params.put("username", phone);
		params.put("secret", CryptoUtil.encrypt(password));
		ApiClient.postAsync("https://api.service.example/passport/login", params,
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

package com.pellezo.mobile.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.api.UserApi;
import com.pellezo.mobile.util.CryptoUtil;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ToastUtil;

/**
 * Sets a first password for an account that logged in through Weibo or Renren (uid of that
 * account). RESULT_OK on success.
 */
public class PasswordWbSetActivity extends BaseActivity implements View.OnClickListener {
	EditText passwordInput;
	EditText confirmInput;
	String uid;

	public static void launch(Activity activity, String uid, int requestCode) {
		Intent intent = new Intent(activity, PasswordWbSetActivity.class);
		intent.putExtra("uid", uid);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_wb_set);
		uid = getIntent().getStringExtra("uid");
		passwordInput = (EditText) findViewById(R.id.Et_password_new);
		confirmInput = (EditText) findViewById(R.id.Et_password_confirm);
		findViewById(R.id.Bt_password_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String password = passwordInput.getText().toString();
		String confirm = confirmInput.getText().toString();
		int result = LoginHelper.validatePassword(password, confirm);
		if (result != 0) {
			ToastUtil.showMessageRes(this, RegistSetFragment.passwordErrorText(result), Toast.LENGTH_SHORT);
			return;
		}
		// A Renren login's uid gets its own callback; both end the screen alike.
		boolean renren = uid != null && uid.equals(PreferenceUtil.getString("rrUserId", ""));
		UserApi.setWeiboPassword(getCurrentUserId(), uid, CryptoUtil.encrypt(password), CryptoUtil.encrypt(confirm),
				renren ? new PasswordWbSetDuplicateCallback(this) : new PasswordWbSetCallback(this));
	}
}

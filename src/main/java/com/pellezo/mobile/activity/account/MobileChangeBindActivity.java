package com.pellezo.mobile.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.api.UserApi;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ToastUtil;

/**
 * Changing the bound phone number, first step: the new number. The server sends it a code
 * (ChangeBindSendCallback; 107 = already registered), then MobileChangeBindVerifyCodeActivity takes
 * the code; its RESULT_OK with the new number is handed on.
 */
public class MobileChangeBindActivity extends BaseActivity implements View.OnClickListener {
	EditText mobileInput;
	String oldName;
	String newName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_input);
		oldName = PreferenceUtil.getString("username", "");
		mobileInput = (EditText) findViewById(R.id.Et_mobile_input);
		findViewById(R.id.Bt_mobile_input_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String mobile = mobileInput.getText().toString().trim();
		if (!LoginHelper.isValidMobile(mobile)) {
			ToastUtil.showMessageRes(this, R.string.acct_invalid_mobile, Toast.LENGTH_SHORT);
			return;
		}
		// acrebind without a secret asks for the code.
		UserApi.bindAccount(getCurrentUserId(), mobile, "", new ChangeBindSendCallback(this, this, true, mobile));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10012 && resultCode == RESULT_OK) {
			Intent result = new Intent();
			result.putExtra("new_name", newName);
			result.putExtra("mobile", newName);
			setResult(RESULT_OK, result);
			finish();
		}
	}
}

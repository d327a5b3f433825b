package com.pellezo.mobile.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.api.UserApi;
import com.pellezo.mobile.util.ToastUtil;

/**
 * Binding a phone number to the account, first step: the number. The server sends it a code
 * (MobileBindSendCodeCallback), then MobileBindVerifyActivity takes the code; its RESULT_OK is handed on
 * with the number as "mobile".
 */
public class MobileBindInputNumberActivity extends BaseActivity implements View.OnClickListener {
	EditText mobileInput;
	String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_input);
		mobileInput = (EditText) findViewById(R.id.Et_mobile_input);
		findViewById(R.id.Bt_mobile_input_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String number = mobileInput.getText().toString().trim();
		if (!LoginHelper.isValidMobile(number)) {
			ToastUtil.showMessageRes(this, R.string.acct_invalid_mobile, Toast.LENGTH_SHORT);
			return;
		}
		phone = number;
		// acbind without a secret asks for the code.
		UserApi.bindAccountByUsername(getCurrentUserId(), phone, "", new MobileBindSendCodeCallback(this, this, true, phone));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 31 && resultCode == RESULT_OK) {
			Intent result = new Intent();
			result.putExtra("mobile", phone);
			setResult(RESULT_OK, result);
			finish();
		}
	}
}

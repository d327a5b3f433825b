package com.pellezo.mobile.activity.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseFragment;
import com.pellezo.mobile.api.UserApi;
import com.pellezo.mobile.util.CryptoUtil;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ToastUtil;

/**
 * Last registration page: the password, twice. A password that passes
 * LoginHelper.validatePassword is sent with the phone number; the reply logs the new user in
 * (RegistSetLoginCallback). Subclasses change the page's text and what is sent.
 */
public class RegistSetFragment extends BaseFragment implements View.OnClickListener {
	EditText passwordInput;
	EditText confirmPasswordInput;
	View clearPasswordButton;
	View clearConfirmButton;
	Button startButton;
	String password;
	String confirmPassword;
	String phone;
	OnPageSelectListener navigator;
	int position;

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
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_register_set, container, false);
		passwordInput = (EditText) view.findViewById(R.id.Et_register_password);
		confirmPasswordInput = (EditText) view.findViewById(R.id.Et_register_password_confirm);
		clearPasswordButton = view.findViewById(R.id.Bt_register_password_clear);
		clearConfirmButton = view.findViewById(R.id.Bt_register_password_confirm_clear);
		startButton = (Button) view.findViewById(R.id.Bt_register_start);
		passwordInput.addTextChangedListener(new RegistSetNameWatcher(this));
		passwordInput.setOnFocusChangeListener(new RegistSetNameFocusListener(this));
		confirmPasswordInput.addTextChangedListener(new RegistSetFieldWatcher(this));
		confirmPasswordInput.setOnFocusChangeListener(new RegistSetFieldFocusListener(this));
		clearPasswordButton.setOnClickListener(this);
		clearConfirmButton.setOnClickListener(this);
		startButton.setOnClickListener(this);
		startButton.setEnabled(false);
		initViews(view);
		return view;
	}

	/** Hook for subclasses to adapt the page. */
	protected void initViews(View v) {
	}

	/** The signed-in user's id as stored now. */
	final String getUserId() {
		return PreferenceUtil.getString("userID", "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Bt_register_password_clear:
			passwordInput.setText("");
			break;
		case R.id.Bt_register_password_confirm_clear:
			confirmPasswordInput.setText("");
			break;
		case R.id.Bt_register_start:
			password = passwordInput.getText().toString();
			confirmPassword = confirmPasswordInput.getText().toString();
			int result = LoginHelper.validatePassword(password, confirmPassword);
			if (result != 0) {
				ToastUtil.showMessageRes(getActivity(), passwordErrorText(result), Toast.LENGTH_SHORT);
				return;
			}
			phone = LoginHelper.getUsernameKey();
			submitRegistration();
			break;
		}
	}

	/** The message for a LoginHelper.validatePassword code other than 0. */
	static int passwordErrorText(int result) {
		switch (result) {
		case 6:
		case 5:
			return R.string.acct_input_password;
		case 4:
			return R.string.acct_password_mismatch;
		case 2:
		case 3:
			return R.string.acct_password_length;
		default:
			return R.string.acct_password_chars;
		}
	}

	/** Registers the phone number of the first page with the password. */
	protected void submitRegistration() {
		UserApi.register(phone, CryptoUtil.encrypt(password), new RegistSetLoginCallback(this, this,
				false, PreferenceUtil.getString("touristsModeToken", "")));
	}
}

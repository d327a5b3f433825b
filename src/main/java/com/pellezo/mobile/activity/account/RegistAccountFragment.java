package com.pellezo.mobile.activity.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseFragment;
import com.pellezo.mobile.api.UserApi;

/**
 * First registration page: the phone number. A valid number asks the server to send the SMS code
 * (SendCodeCallback); a number already registered shows isRegisteredView.
 */
public class RegistAccountFragment extends BaseFragment implements View.OnClickListener {
	EditText mobileInput;
	View clearButton;
	View invalidUserTipLayout;
	View isRegisteredView;
	Button validateButton;
	String mobile;
	OnPageSelectListener listener;
	int position;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof OnPageSelectListener) {
			listener = (OnPageSelectListener) activity;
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
		View view = inflater.inflate(R.layout.fragment_register_account, container, false);
		mobileInput = (EditText) view.findViewById(R.id.Et_register_mobile);
		clearButton = view.findViewById(R.id.Bt_register_mobile_clear);
		invalidUserTipLayout = view.findViewById(R.id.register_invalid_mobile_tip);
		isRegisteredView = view.findViewById(R.id.register_mobile_registered_tip);
		validateButton = (Button) view.findViewById(R.id.Bt_register_validate);
		mobileInput.addTextChangedListener(new RegistAccountTextWatcher(this));
		mobileInput.setOnFocusChangeListener(new RegistAccountFocusListener(this));
		clearButton.setOnClickListener(this);
		validateButton.setOnClickListener(this);
		validateButton.setClickable(false);
		validateButton.setSelected(true);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Bt_register_mobile_clear:
			mobileInput.setText("");
			break;
		case R.id.Bt_register_validate:
			String phone = mobileInput.getText().toString().trim();
			if (!LoginHelper.isValidMobile(phone)) {
				invalidUserTipLayout.setVisibility(View.VISIBLE);
				return;
			}
			mobile = phone;
			// Without a secret the register request only checks the number and sends the code.
			UserApi.register(mobile, "", new SendCodeCallback(this, this, false));
			break;
		}
	}
}

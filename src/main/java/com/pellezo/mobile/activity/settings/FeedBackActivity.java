/*
 * Collects free-text feedback of up to 500 characters and shows the device model, OS version and
 * app version. Submit posts the text with the current user id to the suggest endpoint. The submit
 * button is enabled only while the input is non-empty, a state kept up to date by
 * afterTextChanged.
 */
package com.pellezo.mobile.activity.settings;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.util.ToastUtil;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    Button submitButton;
    EditText feedbackInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        submitButton = (Button) findViewById(R.id.btn_right);
        // Starts disabled because the input is empty; afterTextChanged enables it once text
        // exists.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this);
        findViewById(R.id.btn_left).setOnClickListener(this);

        feedbackInput = (EditText) findViewById(R.id.feedback_input);
        feedbackInput.addTextChangedListener(this);

        //版本，型号，设备等信息
        String model = JwApplication.getInstance().getModel();
        String device = JwApplication.getInstance().getDevice();
        String os = JwApplication.getInstance().getOsVersion();
        String version = JwApplication.getInstance().getAppVersion();

        ((TextView) findViewById(R.id.feedback_device)).setText(
                getString(R.string.pref_feedback_model, model + " " + device));

        ((TextView) findViewById(R.id.feedback_os)).setText(
                getString(R.string.pref_feedback_os, os));

        ((TextView) findViewById(R.id.feedback_version)).setText(
                getString(R.string.pref_feedback_version, version));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                String suggestion = feedbackInput.getText().toString();
                String userId = getCurrentUserId();

                // FeedBackCallback receives the server response; this activity is passed for both
                // of its first two parameters.
                FeedBackCallback callback = new FeedBackCallback(this, this, true);

                RequestParams params = new RequestParams();
                params.put("userId", userId);
                params.put("suggest", suggestion);
                // The email parameter is always sent as an empty string.
                params.put("email", "");

                ApiClient.postAsync("http://api.service.example/app/suggest", params, callback);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        String content = s.toString();
        // Example: pasting 520 characters shows a toast, cuts the text to 500 and puts the cursor
        // at the end; setText runs this method again with 500 characters, which is not over the
        // limit, so it stops after one more pass.
        if (content.length() > 500) {
            ToastUtil.showMessageRes(getApplicationContext(),
                                     R.string.pref_feedback_long_toast, Toast.LENGTH_SHORT);

            feedbackInput.setText(content.substring(0, Math.min(content.length(), 500)));
            feedbackInput.setSelection(500);
        }

        // Any non-empty text counts, whitespace included, so a single space enables submit.
        submitButton.setEnabled(!TextUtils.isEmpty(s.toString()));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}

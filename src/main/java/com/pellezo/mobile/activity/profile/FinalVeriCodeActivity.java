/*
 * Screen for entering a verification code sent to the address passed as the "parameter" extra,
 * which may be an email or a number for SMS. onCreate picks the email title, binds views and
 * listeners through onEnterForeground and then onEnterBackground, and starts a 60-second countdown
 * ticking each second. Resend chooses email or SMS from the format of parameter and restarts the
 * countdown. Finish accepts only non-empty digits and posts them with the user id for
 * verification.
 */
package com.pellezo.mobile.activity.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.api.ProfileApi;
import com.pellezo.mobile.util.StringUtil;
import com.pellezo.mobile.util.ToastUtil;
import com.pellezo.mobile.view.WithClearerEditText;

public class FinalVeriCodeActivity extends BaseActivity implements OnClickListener {

    private TextView titleView;
    private String parameterValue;
    private VeriCodeCountDownTimer countDownTimer;
    Button resendButton;
    private String code;
    private WithClearerEditText ed;

    /*
     * (non-Javadoc)
     * @see com.pellezo.mobile.activity.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.final_vericode);
        titleView = (TextView) findViewById(R.id.tvTitle);
        if (getIntent() != null) {
            parameterValue = getIntent().getStringExtra("parameter");
        }
        if (!TextUtils.isEmpty(parameterValue)) {
            if (StringUtil.isEmail(parameterValue)) {
                titleView.setText(R.string.verifyemail);
            }
        }

        // Order matters: onEnterForeground looks up resendButton, and onEnterBackground then sets
        // its listener; reversing the calls would dereference null.
        onEnterForeground();
        onEnterBackground();
        if (countDownTimer == null) {
            // 60000 ms total with a 1000 ms interval. The timer is built once and reused by
            // resend.
            countDownTimer = new VeriCodeCountDownTimer(FinalVeriCodeActivity.this, 60000L, 1000L);
        }
        countDownTimer.start();
    }

    @Override
    public final void onEnterForeground() {
        ed = (WithClearerEditText) findViewById(R.id.et);
        resendButton = (Button) findViewById(R.id.btnSendAgain);
        super.onEnterForeground();
    }

    @Override
    public final void onEnterBackground() {
        findViewById(R.id.btnFinish).setOnClickListener(this);
        resendButton.setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
        super.onEnterBackground();
    }

    /**
     * [启动本activity]
     * @param activity
     * @param parameterV
     */
    public static void start(Activity activity, String parameterV) {
        final Intent intent = new Intent(activity, FinalVeriCodeActivity.class);
        intent.putExtra("parameter", parameterV);
        activity.startActivity(intent);
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnSendAgain:
                // An empty or non-email parameter falls through to the SMS branch.
                if (!TextUtils.isEmpty(parameterValue) && StringUtil.isEmail(parameterValue)) {
                    // 重发邮箱验证码
                    ProfileApi.sendEmailCode(userId, parameterValue,
                            new VeriCodeSendCallback(this, this, true));
                } else {
                    // 重发短信验证码
                    ProfileApi.sendSmsCode(userId, parameterValue, new VeriCodeResendCallback(this,
                            this, true));
                }
                
                if (countDownTimer == null) {
                    countDownTimer = new VeriCodeCountDownTimer(FinalVeriCodeActivity.this, 60000L, 1000L);
                }
                countDownTimer.start();
                break;
            case R.id.btnFinish:
                // The emptiness check comes first because "^[0-9]*$" also matches "". Example:
                // "1234" is submitted, while "12a4" shows the format error toast.
                code = ed.getText().toString();
                if (!TextUtils.isEmpty(code)) {
                    if (code.matches("^[0-9]*$")) {
                        submitCode();
                    } else {
                        ToastUtil.showMessageWithDuration(JwApplication.getInstance(), getResources()
                                .getString(R.string.input_identifyingCode_error_hint), Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtil.showMessageWithDuration(JwApplication.getInstance(), getResources().getString(
                            R.string.plese_input_identifyingCode), Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
    }
    
    
    /**
     * Posts userId and the entered code. The result is handled by VeriCodeVerifyCallback, and an
     * exception while building or sending the request is only printed.
     */
    private void submitCode() {
        try {
            String uId = userId;
            String verifyCode = code;
            VeriCodeVerifyCallback callback = new VeriCodeVerifyCallback(this, this, false);
            RequestParams params = new RequestParams();
            params.put("userId", uId);
            params.put("code", verifyCode);
            ApiClient.post("https://api.sample-app.example/profile/verifyCode", params, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Verification-code step of the Weibo binding flow. The countdown timer is created and started
 * when the EventBus delivers "start_verfy_code", which ChangeNewPhoneCallback posts after a new
 * number is accepted; the resend button can only restart an existing timer. The check button
 * validates the typed code and posts it, with the phone, the current user id and the pending Weibo
 * account from AccountKeys, to the wbconfirm endpoint. EventBus registration lasts from onCreate
 * to onDestroy, while the timer lives only as long as the view.
 */
package com.pellezo.mobile.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseFragment;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.ToastUtil;

import de.greenrobot.event.EventBus;

public class WeiboBindVericodeFragment
        extends BaseFragment
        implements View.OnClickListener {

    public EditText verifyCodeInput;
    public Button   checkButton;
    public Button   countdownButton;

    public  int position;
    public  String verifyCode;
    /**
     * Filled from LoginHelper's shared usernameKey each time getView runs, and read when the
     * confirmation request is built.
     */
    public  String phone;
    public  boolean                 codeSent = false;
    public WeiboBindCountDownTimer countDownTimer;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_verifycode, container, false);
        verifyCodeInput = (EditText)view.findViewById(R.id.Et_checking_verifycode_input);
        checkButton = (Button)view.findViewById(R.id.Bt_checkingcode);
        countdownButton = (Button)view.findViewById(R.id.Bt_checking_countdown);
        checkButton.setOnClickListener(this);
        countdownButton.setOnClickListener(this);
        verifyCodeInput.addTextChangedListener(new WeiboBindVericodeWatcher(this));
        Logger.debug("onCreateView");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Logger.debug("onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        Logger.debug("onResume");
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops ticks from touching buttons of the destroyed view, and clearing the
        // field lets the next event build a fresh timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so events can arrive while the view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("onCreate");
        Bundle bundle = this.getArguments();
        // Arguments must be supplied; a missing "position" reads as 0.
        position = bundle.getInt("position");
        EventBus.getDefault().register(this);
    }

    @Override
    public View getView() {
        // phone therefore holds whatever LoginHelper.setUsernameKey last stored at the moment the
        // view was requested.
        phone = LoginHelper.getUsernameKey();
        String format = this.getResources().getString(R.string.identifyingCode_send_success_hint);
        format = String.format(format, phone);
        return super.getView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Bt_checkingcode:
                verifyCode = verifyCodeInput.getText().toString().trim();
                // The code is trimmed first, so " 1234 " is checked and sent as "1234". Empty
                // input gets a prompt, digits-only input is sent, and anything else gets the
                // wrong-code hint.
                if (TextUtils.isEmpty(verifyCode)) {
                    ToastUtil.showMessageWithDuration(JwApplication.getInstance(), getResources().getString(R.string.plese_input_identifyingCode), Toast.LENGTH_SHORT);
                }
                else if (verifyCode.matches("^[0-9]*$")) {
                    //发起绑定确认请求
                    String username = "86+" + phone;
                    String userId = userId();
                    // The pending Weibo user id, name and token are read from AccountKeys static
                    // fields at click time.
                    String wbUserId = AccountKeys.pendingUserId;
                    String wbName = AccountKeys.pendingName;
                    String token = AccountKeys.pendingToken;
                    WeiboBindVericodeCallback callback = new WeiboBindVericodeCallback(WeiboBindVericodeFragment.this);
                    RequestParams params = new RequestParams();
                    params.put("userId", userId);
                    // username is "86+" followed by phone, so 12345678901 is sent as
                    // "86+12345678901".
                    params.put("username", username);
                    params.put("wbUserId", wbUserId);
                    params.put("wbName", wbName);
                    params.put("accessToken", token);
                    params.put("verifyCode", verifyCode);
                    ApiClient.post("https://api.service.example/passport/wbconfirm", params, callback);
                }
                else {
                    ToastUtil.showMessageWithDuration(JwApplication.getInstance(), getResources().getString(R.string.input_identifyingCode_error_hint), Toast.LENGTH_SHORT);
                }
                break;
            case R.id.Bt_checking_countdown:
                // Until the first "start_verfy_code" event there is no timer, so this button does
                // nothing.
                if (countDownTimer != null) {
                    countDownTimer.start();
                }
                break;
        }
    }

    public void onEventMainThread(String key) {
        if ("start_verfy_code".equals(key)) {
            // The timer is built once per view and reused by later events; onDestroyView clears
            // it.
            if (countDownTimer == null) {
                countDownTimer = new WeiboBindCountDownTimer(WeiboBindVericodeFragment.this, 60000L, 1000L);
            }
            countDownTimer.start();
        }
    }

}

/*
 * Account summary screen showing level, balance, paid-message count and usage-record count.
 * onCreate sets the layout, reads the userID preference and binds views before super.onCreate.
 * onStart requests account info every time the activity starts, through MyAccountInfoCallback.
 * showAccountInfo renders whatever the string fields hold and toggles the low-balance prompt. The
 * rows open the commodity, payment or usage-record screens.
 */
package com.pellezo.mobile.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BaseActivity;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.payment.CommodityDetailActivity;
import com.pellezo.mobile.payment.PaymentActivity;
import com.pellezo.mobile.util.PreferenceUtil;
import com.loopj.android.http.RequestParams;

public class MyAccountActivity extends BaseActivity implements OnClickListener{
    
    // 等级
    TextView levelView;
    // 余额
    TextView balanceView;
    // 付费消息数
    TextView paidMsgView;
    // 使用情况记录数
    TextView useRecordView;

    /**
     * Raw strings read by showAccountInfo. A null count renders as "null" through string
     * concatenation.
     */
    String level;
    String levelName;
    String balance;
    String paidMsgCount;
    String useRecordCount;
    
    private TextView insufficientPromptView;
    private TextView upgradeView;
    private TextView rechargeView;
    private TextView buyExtrasView;

    static void showAccountInfo(MyAccountActivity activity) {
        activity.levelView.setText(activity.levelName);
        // Example: balance "25" is shown as "25.00".
        activity.balanceView.setText(activity.balance + ".00");
        activity.paidMsgView.setText("" + activity.paidMsgCount);
        activity.useRecordView.setText("" + activity.useRecordCount);
        // The parsed level values are discarded. A non-numeric level or balance throws, the catch
        // prints it, and the prompt's visibility is left unchanged.
        try {
            if (!TextUtils.isEmpty(activity.level)) {
                Integer.parseInt(activity.level);
            }
            if (!TextUtils.isEmpty(activity.level)) {
                Integer.parseInt(activity.level);
            }
            // 余额不大于0时显示余额不足提示
            if (!TextUtils.isEmpty(activity.balance) && Double.valueOf(activity.balance) <= 0.0) {
                activity.findViewById(R.id.layout_insufficient_prompt).setVisibility(View.VISIBLE);
            } else {
                activity.findViewById(R.id.layout_insufficient_prompt).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.my_account);
        // Falls back to "" when the preference is absent.
        userId = PreferenceUtil.getString("userID", "");
        // Views are bound before super.onCreate runs.
        initView();
        
        super.onCreate(savedInstanceState);
    }
    
    /**
     * [初始化view]
     */
    private void initView() {
        levelView = (TextView) findViewById(R.id.tvLevel);
        upgradeView = (TextView) findViewById(R.id.tvUpgrade);
        balanceView = (TextView) findViewById(R.id.tvBalance);
        rechargeView = (TextView) findViewById(R.id.tvRecharge);
        paidMsgView = (TextView) findViewById(R.id.tvPaidMsg);
        buyExtrasView = (TextView) findViewById(R.id.tvBuyExtras);
        useRecordView = (TextView) findViewById(R.id.tvUseRecordNum);
        insufficientPromptView = (TextView) findViewById(R.id.tvInsufficientPrompt);
        
        findViewById(R.id.layout_level).setOnClickListener(this);
        findViewById(R.id.layout_balance).setOnClickListener(this);
        findViewById(R.id.layout_paidMsg).setOnClickListener(this);
        findViewById(R.id.layout_use_record).setOnClickListener(this);
        findViewById(R.id.charge_now).setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        // The request is sent before super.onStart, on every start, so the figures refresh each
        // time the screen returns.
        try {
            String uId = userId;
            MyAccountInfoCallback myAccountInfoCallback = new MyAccountInfoCallback(this, this,
                    true);
            RequestParams params = new RequestParams();
            params.put("userId", uId);
            ApiClient.get("https://api.sample-app.example/epay/getuserinfo", params, myAccountInfoCallback);

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        // Level and paid-message rows both open CommodityDetailActivity, and balance and
        // charge_now both open PaymentActivity. Ids not listed do nothing.
        switch (v.getId()) {
        case R.id.btnBack:
            finish();
            break;
        
        case R.id.layout_level:
            startActivity(new Intent(getApplicationContext(), CommodityDetailActivity.class));
            break;
        case R.id.layout_balance:
            startActivity(new Intent(getApplicationContext(), PaymentActivity.class));
            break;
        case R.id.layout_paidMsg:
            startActivity(new Intent(getApplicationContext(), CommodityDetailActivity.class));
            break;
        case R.id.layout_use_record:
            startActivity(new Intent(getApplicationContext(), UseRecordActivity.class));
            break;
        case R.id.charge_now:
            startActivity(new Intent(getApplicationContext(), PaymentActivity.class));
            break;
        }
        
    }
    
}

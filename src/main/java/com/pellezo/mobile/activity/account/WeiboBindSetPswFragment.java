/*
 * Password step of the Weibo binding flow, built on RegistSetFragment. It retitles the tip as a
 * password reset. It then sends the inherited password and confirmation, each passed through
 * CryptoUtil.encrypt, together with the stored weibo_uid to UserApi.setWeiboPassword.
 * WeiboBindSetPswCallback handles the reply.
 */
package com.pellezo.mobile.activity.account;

import android.view.View;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.UserApi;
import com.pellezo.mobile.util.CryptoUtil;
import com.pellezo.mobile.util.PreferenceUtil;

/**
 * 描述：设置密码Fragment<br>
 */
public class WeiboBindSetPswFragment
        extends RegistSetFragment {

    @Override
    protected final void initViews(View v) {
        TextView txt_tip = (TextView) v.findViewById(R.id.tx_set_pwd);
        txt_tip.setText(getResources().getString(R.string.resetpassWord));
    }

    @Override
    protected final void submitRegistration() {
        // Falls back to an empty id when no weibo_uid has been stored.
        String wbId = PreferenceUtil.getString("weibo_uid", "");
        UserApi.setWeiboPassword(userId(), wbId,
                                 CryptoUtil.encrypt(password),
                                 CryptoUtil.encrypt(confirmPassword),
                                 new WeiboBindSetPswCallback(this)
        );
    }
}

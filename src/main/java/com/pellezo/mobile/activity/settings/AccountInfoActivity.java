/*
 * Lists the user's mobile, email, Sina Weibo and Renren bindings plus a password row, each with a
 * summary drawn from an accounts snapshot. onCreate shows the cached snapshot if one exists, then
 * always asks the server for fresh data through AccountInfoCallback. refreshSummaries redraws
 * every row from accountsInfo. A tap starts a bind flow for an unbound account or
 * AccountBindActivity for a bound one. onActivityResult patches the snapshot, redraws, and fetches
 * again after every result. The snapshot is written back to the shared cache key on destroy.
 */
package com.pellezo.mobile.activity.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BasePreferenceActivity;
import com.pellezo.mobile.activity.account.MobileBindInputNumberActivity;
import com.pellezo.mobile.activity.account.OauthActivity4Scope;
import com.pellezo.mobile.activity.account.PasswordModifyActivity;
import com.pellezo.mobile.activity.account.PasswordWbSetActivity;
import com.pellezo.mobile.activity.account.RennLoginActivity;
import com.pellezo.mobile.api.UserApi;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.PagedList;
import com.pellezo.mobile.model.response.AccountBindingResponse;
import com.pellezo.mobile.net.UrlBuilder;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ToastUtil;
import com.pellezo.mobile.view.AlertDialogBuilder;
import com.pellezo.mobile.view.JwAlertDialog;

/**
 * 账号信息
 */
public class AccountInfoActivity extends BasePreferenceActivity implements Preference.OnPreferenceClickListener {

    /**
     * Kept as a field so the row can be added back after refreshSummaries removes it;
     * findPreference returns null while it is off the screen.
     */
    Preference passwordPref;
    AccountBindingResponse accountsInfo;
    /**
     * True when a Weibo or Renren login is bound but no password has been set; this picks between
     * the set-password and change-password flows.
     */
    boolean needsPasswordSet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_root);
        addPreferencesFromResource(R.xml.preference_account_info);
        TextView titleView = (TextView) findViewById(R.id.settings_title);
        titleView.setText(R.string.pref_my_account_title);
        passwordPref = findPreference("pref_my_account_key_password");
        PreferenceScreen parent = getPreferenceScreen();
        // Every top-level row gets this listener, the password row included.
        int count = parent.getPreferenceCount();
        for (int i = 0; i < count; i++) {
            Preference preference = parent.getPreference(i);
            preference.setOnPreferenceClickListener(this);
        }

        //返回按钮
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Null on a first visit; the rows then keep their layout defaults until the snapshot is
        // loaded.
        accountsInfo = getCache().get(UrlBuilder.build("http://api.service.example/passport/getmyaccounts", getCurrentUserId()),
                AccountBindingResponse.class);

        //账号信息存在缓存的时候
        if (null != accountsInfo) {
            refreshSummaries();
        }

        // Runs even on a cache hit, so fresh server data is requested every time the screen opens.
        loadAccounts();
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {

        JwAlertDialog dialog = null;
        switch (id) {
            // Dialog 1231 serves the email row: a message with a single button whose listener
            // handles the dismissal; no email bind flow is started from this screen.
            case 1231:
                dialog = new AlertDialogBuilder(this)
                        .setMessage(R.string.pref_my_account_bind_message)
                        .setButtons(new String[]{"知道了"}, new AccountInfoDismissListener(this))
                        .create();

                break;
        }

        return dialog;
    }

    /**
     * 更新数据到界面
     */
    final void refreshSummaries() {
        AccountBindingResponse response = accountsInfo;
        if (response != null) {

            // Example: Weibo "abc", Renren empty, password not set gives true; the same data with
            // the password set gives false.
            needsPasswordSet = (!TextUtils.isEmpty(response.getSinaweibo()) ||
                    !TextUtils.isEmpty(response.getRenren())) && !response.isPasswordSet();

            if (!TextUtils.isEmpty(response.getMobile())) {
                findPreference("pref_my_account_key_mobile").setSummary(response.getMobile());
            } else {
                findPreference("pref_my_account_key_mobile").setSummary(R.string.pref_my_account_not_bind_mobile);
            }

            if (!TextUtils.isEmpty(response.getEmail())) {
                findPreference("pref_my_account_key_email").setSummary(response.getEmail());
            } else {
                findPreference("pref_my_account_key_email").setSummary(R.string.pref_my_account_not_bind_email);
            }

            if (!TextUtils.isEmpty(response.getSinaweibo())) {
                findPreference("pref_my_account_key_weibo").setSummary(response.getSinaweibo());
            } else {
                findPreference("pref_my_account_key_weibo").setSummary(R.string.pref_my_account_not_bind_weibo);
            }
            if (!TextUtils.isEmpty(response.getRenren())){
                findPreference("pref_my_account_key_renren").setSummary(response.getRenren());
            }else{
                findPreference("pref_my_account_key_renren").setSummary(R.string.pref_my_account_not_bind_renren);
            }

            // Three outcomes: "set password" when a mobile or email exists, no row at all when
            // only social logins exist, otherwise "change password"; e.g. Weibo only, with no
            // mobile, email or password, removes the row.
            if (needsPasswordSet) {
                if (!TextUtils.isEmpty(response.getMobile()) ||
                        !TextUtils.isEmpty(response.getEmail())) {
                    //设置密码
                    passwordPref.setTitle(R.string.pref_my_account_item_set_password);
                    // The row is re-added only when absent, so repeated refreshes never add it
                    // twice.
                    if (findPreference("pref_my_account_key_password") == null) {
                        getPreferenceScreen().addPreference(passwordPref);
                    }
                } else {
                    //移除密码
                    getPreferenceScreen().removePreference(passwordPref);
                }
            } else {
                //修改密码
                passwordPref.setTitle(R.string.pref_my_account_item_change_password);
                if (findPreference("pref_my_account_key_password") == null) {
                    getPreferenceScreen().addPreference(passwordPref);
                }
            }
        }

    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        boolean handled = false;
        String key = preference.getKey();

        // Taps return false until a snapshot exists; once it does, every non-empty key counts as
        // handled, even if nothing is started.
        if (!TextUtils.isEmpty(key) && accountsInfo != null) {
            if (key.equals("pref_my_account_key_mobile")) {
                // Unbound mobile goes to the bind flow (13134), a bound one to AccountBindActivity
                // (13131); onActivityResult handles both the same way.
                if (TextUtils.isEmpty(accountsInfo.getMobile())) {
                    Intent intent = new Intent(this, MobileBindInputNumberActivity.class);
                    startActivityForResult(intent, 13134);
                } else {
                    AccountBindActivity.start(this, key, accountsInfo.getMobile(), 13131);
                }
            } else if (key.equals("pref_my_account_key_email")) {
                showDialog(1231, null);
            } else if (key.equals("pref_my_account_key_weibo")) {
                if (TextUtils.isEmpty(accountsInfo.getSinaweibo())) {

                    Intent intent = new Intent(this, OauthActivity4Scope.class);
                    intent.putExtra("weibo_action", "bind_weibo");
                    startActivityForResult(intent, 1411);
                } else {
                    // A bound Weibo also uses 1411, so the RESULT_OK that AccountBindActivity
                    // sends after a change runs the same branch that rereads the nickname.
                    AccountBindActivity.start(this, key, accountsInfo.getSinaweibo(), 1411);
                }
            } else if (key.equals("pref_my_account_key_renren")) {

                if (TextUtils.isEmpty(accountsInfo.getRenren())) {
                    Intent intent = new Intent(this, RennLoginActivity.class);
                    intent.putExtra(RennLoginActivity.ACTION_KEY,
                            RennLoginActivity.ACTION_RENN_BIND);
                    startActivityForResult(intent, 1414);
                } else {
                    AccountBindActivity.start(this, key, accountsInfo.getRenren(), 1414);
                }
            } else if (key.equals("pref_my_account_key_password")) {
                if (needsPasswordSet) {
                    String uid = "";
                    // Takes the Renren uid when the stored login flag equals REQUEST_AUTH,
                    // otherwise the Weibo uid; an empty uid means nothing is launched.
                    if (PreferenceUtil.getInt("rrLogin", RennLoginActivity.REQUEST_NONE) ==
                            RennLoginActivity.REQUEST_AUTH) {
                        uid = PreferenceUtil.getString("rrUserId", "");
                    } else {
                        uid = PreferenceUtil.getString("weibo_uid", "");
                    }

                    if (!TextUtils.isEmpty(uid)) {
                        PasswordWbSetActivity.launch(this, uid, 13132);
                    }
                } else {
                    // Started without a result, so returning from it triggers no redraw or refetch
                    // here.
                    Intent intent = new Intent(this, PasswordModifyActivity.class);
                    startActivity(intent);
                }
            }

            handled = true;
        }

        return handled;
    }


    private void loadAccounts() {
        UserApi.getMyAccounts(getCurrentUserId(), new AccountInfoCallback(this));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        //绑定微博
        if (requestCode == 1411 &&
                (resultCode == 10001 || resultCode == RESULT_OK)) {
            // Request 1411 accepts 10001 from the Weibo sign-in and RESULT_OK from
            // AccountBindActivity; an empty stored name clears the Weibo binding in the snapshot.
            String weiboName = PreferenceUtil.getString("weiboName" + userId, "");
            if (!TextUtils.isEmpty(weiboName)) {
                accountsInfo.setSinaweibo(weiboName);

                //更新IM
                String im = UserDao.getIm(getApplicationContext(), this.userId);
                try {
                    // Same IM update as in AccountBindActivity, with the Weibo name in the title
                    // field; on failure the error is printed and the success toast is skipped, but
                    // the rows still refresh.
                    PagedList accounts = BaseUser.parseSocialAccounts(im);
                    if (accounts == null) {
                        accounts = new PagedList();
                    }
                    accounts.title = weiboName;

                    String imString = BaseUser.toSocialJson(accounts);
                    UserDao.updateIm(getApplicationContext(), this.userId, imString);
                    ToastUtil.showMessage(getApplicationContext(), getString(R.string.bind_success));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                accountsInfo.setSinaweibo("");
            }
            refreshSummaries();
        } else if (requestCode == 13132 && resultCode == RESULT_OK) {   //微博设置密码
            // The password was set through PasswordWbSetActivity; flipping the flag locally makes
            // the row switch to "change password".
            accountsInfo.setPasswordSet(true);
            refreshSummaries();
        } else if (requestCode == 134123 ||
                requestCode == 13131 ||
                requestCode == 13134) {
            // Requests 13131, 13134 and 134123 share this branch; the mobile number is replaced
            // only when the "mobile" extra is non-empty, but the rows are redrawn either way.
            if (resultCode == RESULT_OK) {

                if (data != null &&
                        !TextUtils.isEmpty(data.getStringExtra("mobile"))) {

                    accountsInfo.setMobile(data.getStringExtra("mobile"));
                }

                refreshSummaries();
            }
        } else if (requestCode == 1414 &&
                resultCode == RennLoginActivity.REQUEST_LOGIN){
            // A Renren bind returns REQUEST_LOGIN; the name comes from the preference keyed
            // "rrName" plus user id and is stored in the IM cursor field.
            String renRenName = PreferenceUtil.getString("rrName" + userId, "");
            if (!TextUtils.isEmpty(renRenName)) {
                ToastUtil.showMessage(getApplicationContext(), getString(R.string.bind_success));
                accountsInfo.setRenren(renRenName);

                //更新IM
                String im = UserDao.getIm(getApplicationContext(), this.userId);
                try {
                    PagedList accounts = BaseUser.parseSocialAccounts(im);
                    if (accounts == null) {
                        accounts = new PagedList();
                    }
                    accounts.cursor = renRenName;

                    String imString = BaseUser.toSocialJson(accounts);
                    UserDao.updateIm(getApplicationContext(), this.userId, imString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                accountsInfo.setRenren("");
            }
            refreshSummaries();
            // This branch writes the cache right away; the other branches rely on onDestroy to do
            // it.
            getCache().put(UrlBuilder.build("http://api.service.example/passport/getmyaccounts", getCurrentUserId()),
                    accountsInfo);
        }

        // Fresh server data is requested after every result, whatever the request or result code.
        loadAccounts();
    }


    @Override
    public void onDestroy() {

        // Only a loaded snapshot is written back, so a null never replaces a cached entry.
        if (accountsInfo != null) {
            getCache().put(UrlBuilder.build("http://api.service.example/passport/getmyaccounts", getCurrentUserId()),
                    accountsInfo);
        }

        super.onDestroy();
    }
}

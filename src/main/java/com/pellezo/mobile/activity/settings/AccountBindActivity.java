/*
 * Shows a single bound login (mobile, Sina Weibo or Renren), picked by the key passed to start,
 * and offers to change it; the two social logins can also be unbound here. On create it reads the
 * cached accounts snapshot. It patches that snapshot as child screens return results, and writes
 * it back under the same cache key on back press and on destroy, so the calling screen sees the
 * changes. Each change flow is started for a result and handled in onActivityResult. Unbinding
 * needs a mobile number or email to stay bound; otherwise dialog 1143 is shown. Outcomes reach the
 * caller through setResult.
 */
package com.pellezo.mobile.activity.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BasePreferenceActivity;
import com.pellezo.mobile.activity.account.MobileChangeBindActivity;
import com.pellezo.mobile.activity.account.OauthActivity4Scope;
import com.pellezo.mobile.activity.account.RennLoginActivity;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.api.UserApi;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.PagedList;
import com.pellezo.mobile.model.response.AccountBindingResponse;
import com.pellezo.mobile.net.UrlBuilder;
import com.pellezo.mobile.util.PreferenceUtil;

/**
 * 账号绑定
 */
public class AccountBindActivity extends BasePreferenceActivity implements Preference.OnPreferenceClickListener {

    /**
     * Rows looked up in onCreate; removeBindPref stays null for the mobile key because that row is
     * taken off the screen instead.
     */
    Preference boundPref;
    Preference changeBindPref;
    Preference removeBindPref;

    /**
     * Null when the cache holds no entry for this user; hasBindAccount then reports false and
     * mobile changes skip the snapshot update.
     */
    AccountBindingResponse accountsInfo;
    /**
     * Expected to be one of the three pref_my_account_key_* values; any other key keeps the
     * layout's default titles and gets no remove listener.
     */
    String accountKey;
    String accountValue;

    /**
     * The key picks which account this screen handles, and the value becomes the bound row's
     * summary; the caller gets the outcome under requestCode.
     */
    public static void start(Activity activity, String key, String value, int requestCode) {
        Intent intent = new Intent(activity, AccountBindActivity.class);
        intent.putExtra("extra_key", key);       //手机  邮箱  微博  人人
        intent.putExtra("extra_value", value);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_root);
        addPreferencesFromResource(R.xml.preference_account_bind);

        //第三方登录显示的icon
        ImageView binded_accont_icon = (ImageView) findViewById(R.id.account_binded_icon);
        binded_accont_icon.setVisibility(View.VISIBLE);
        TextView titleView = (TextView) findViewById(R.id.settings_title);
        titleView.setText(R.string.pref_my_account_title_mobile);

        accountKey = getIntent().getStringExtra("extra_key");
        accountValue = getIntent().getStringExtra("extra_value");

        // Cache key is the accounts URL built with the current user id, the same key
        // AccountInfoActivity reads and writes, so edits made here are shared.
        accountsInfo = getCache().get(UrlBuilder.build("http://api.service.example/passport/getmyaccounts", getCurrentUserId()),
                AccountBindingResponse.class);
        titleView = (TextView) findViewById(R.id.settings_title);


        boundPref = findPreference("pref_key_my_account_binded");
        changeBindPref = findPreference("pref_key_my_account_change_bind");

        // A mobile binding can only be changed, not removed, so the remove row is dropped from the
        // screen.
        if ("pref_my_account_key_mobile".equals(accountKey)) {           //手机
            binded_accont_icon.setImageResource(R.drawable.mark_phone);
            titleView.setText(R.string.pref_my_account_title_mobile);
            boundPref.setTitle(R.string.pref_my_account_had_bind_mobile);
            changeBindPref.setTitle(R.string.pref_my_account_btn_change_binded_mobile);
            getPreferenceScreen().removePreference(findPreference("pref_key_my_account_remove_bind"));
        } else if ("pref_my_account_key_weibo".equals(accountKey)) {
            binded_accont_icon.setImageResource(R.drawable.mark_sina);
            titleView.setText(R.string.pref_my_account_title_weibo);
            boundPref.setTitle(R.string.pref_my_account_had_bind_weibo);
            changeBindPref.setTitle(R.string.pref_my_account_btn_change_binded_weibo);
            removeBindPref = findPreference("pref_key_my_account_remove_bind");
            removeBindPref.setOnPreferenceClickListener(this);
        } else if ("pref_my_account_key_renren".equals(accountKey)) {
            binded_accont_icon.setImageResource(R.drawable.mark_renren);
            titleView.setText(R.string.pref_my_account_title_renren);
            boundPref.setTitle(R.string.pref_my_account_had_bind_renren);
            changeBindPref.setTitle(R.string.pref_my_accoutn_btn_change_binded_renren);
            changeBindPref.setOnPreferenceClickListener(this);
            removeBindPref = findPreference("pref_key_my_account_remove_bind");
            removeBindPref.setOnPreferenceClickListener(this);
        }

        //默认显示
        boundPref.setSummary(accountValue);
        // The change row's listener is attached after the branches, so every key gets it.
        changeBindPref.setOnPreferenceClickListener(this);

        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;
        switch (id) {
            // 1143 is the bind-required dialog; its button finishes this activity as well as
            // closing the dialog.
            case 1143:
                dialog = new BindRequiredDialog(this,
                        this, R.style.Dialog_No_Board);
                break;
        }
        return dialog;
    }

    @Override
    public void onBackPressed() {
        // Saves the patched snapshot before leaving; onDestroy repeats this so it is also saved
        // when the title button calls finish instead of back.
        getCache().put(UrlBuilder.build("http://api.service.example/passport/getmyaccounts", getCurrentUserId()),
                accountsInfo);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        getCache().put(UrlBuilder.build("http://api.service.example/passport/getmyaccounts", getCurrentUserId()),
                accountsInfo);
        super.onDestroy();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        boolean handled = false;
        // Each change flow has its own request code (1024 mobile, 1023 Weibo, 1025 Renren),
        // matched in onActivityResult.
        if ("pref_key_my_account_change_bind".equals(preference.getKey())) {
            if ("pref_my_account_key_mobile".equals(accountKey)) { //手机
                Intent intent = new Intent(this, MobileChangeBindActivity.class);
                startActivityForResult(intent, 1024);
            } else if ("pref_my_account_key_weibo".equals(accountKey)) {            //微博
                Intent intent = new Intent(this, OauthActivity4Scope.class);
                intent.putExtra("weibo_action", "change_weibo");
                startActivityForResult(intent, 1023);
            } else if ("pref_my_account_key_renren".equals(accountKey)) {
                Intent intent = new Intent(this, RennLoginActivity.class);
                intent.putExtra(RennLoginActivity.ACTION_KEY,
                        RennLoginActivity.ACTION_RENN_CHANGE);
                startActivityForResult(intent, 1025);
            }
            handled = true;
        } else if ("pref_key_my_account_remove_bind".equals(preference.getKey())) {

            // A social login may be unbound only while a mobile or email remains to sign in with;
            // e.g. mobile and email both empty leads to dialog 1143 and no request.
            if ("pref_my_account_key_weibo".equals(accountKey)) {
                if (hasBindAccount()) {
                    //解除绑定 新浪微博
                    UserApi.unbindWeibo(this.userId, new WeiboUnbindCallback(this));
                } else {
                    showDialog(1143, null);
                }
            } else if ("pref_my_account_key_renren".equals(accountKey)) {
                if (hasBindAccount()) {
                    //解除绑定 人人网
                    String uid = this.userId;
                    UnbindCallback callback = new UnbindCallback(this);
                    RequestParams params = new RequestParams();
                    params.put("userId", uid);
                    // The Renren unbind posts only the user id; UnbindCallback receives the
                    // response.
                    ApiClient.postAsync("http://api.service.example/passport/rrunbind", params, callback);
                } else {
                    showDialog(1143, null);
                }
            }
        }

        return handled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A Weibo change reports result 10001; the new nickname is read from the preference keyed
        // "weiboName" plus user id, not from the returned intent.
        if (requestCode == 1023 && resultCode == 10001) {
            String weiboNickName = PreferenceUtil.getString("weiboName" + userId, "");
            if (!TextUtils.isEmpty(weiboNickName)) {
                String im = UserDao.getIm(getApplicationContext(), this.userId);
                try {
                    // The per-user IM JSON holds the social accounts, with the Weibo name in its
                    // title field; parse or save failures are only printed, and the summary and
                    // result below are still set.
                    PagedList accounts = BaseUser.parseSocialAccounts(im);
                    if (accounts == null) {
                        accounts = new PagedList();
                    }
                    accounts.title = weiboNickName;

                    String imString = BaseUser.toSocialJson(accounts);
                    UserDao.updateIm(getApplicationContext(), this.userId, imString);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                boundPref.setSummary(weiboNickName);
                // RESULT_OK is what AccountInfoActivity's request 1411 accepts, so it rereads the
                // nickname.
                setResult(Activity.RESULT_OK);
            }
        } else if (requestCode == 1024 &&
                resultCode == Activity.RESULT_OK) {
            Intent res = new Intent();
            if (data != null) {
                // The new number arrives as "new_name" and goes back to the caller as the "mobile"
                // extra that AccountInfoActivity reads.
                String newMobile = data.getStringExtra("new_name");
                if (accountsInfo != null) {
                    accountsInfo.setMobile(newMobile);
                }
                boundPref.setSummary(newMobile);
                //用户如果使用手机号作为用户名，刷新
                if (accountsInfo != null && accountsInfo.getMainType() == 1) {
                    PreferenceUtil.putString("username", newMobile);
                    PreferenceUtil.commit();
                }
                res.putExtra("mobile", newMobile);
            }

            // RESULT_OK is sent even when no data came back, in which case the returned intent has
            // no extras.
            setResult(Activity.RESULT_OK, res);
        } else if (requestCode == 1025 &&
                resultCode == RennLoginActivity.REQUEST_CHANGE) {

            // After a Renren change, the accounts are fetched again from the server rather than
            // patched locally.
            UserApi.getMyAccounts(getCurrentUserId(), new BindSaveCallback(this));
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 是否绑定了邮箱或者手机
     *
     * @return true 可以解除绑定
     */
    private boolean hasBindAccount() {
        // True only for a loaded snapshot with a non-empty mobile or email; a null snapshot gives
        // false.
        if (accountsInfo != null) {
            if (!TextUtils.isEmpty(accountsInfo.getMobile()) ||
                    !TextUtils.isEmpty(accountsInfo.getEmail())) {
                return true;
            }
        }

        return false;
    }

}

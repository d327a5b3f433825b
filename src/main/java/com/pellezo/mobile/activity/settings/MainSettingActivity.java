/*
 * Shows the main settings screen as a list of preferences and sends every top-level entry to one
 * click handler. That handler routes each click by preference key to a sub-screen, a dialog, an
 * update check or a local toggle. On creation it builds two per-user stores from PreferenceFactory
 * and paints badges and the follow check box from them and from local preferences. It then asks
 * the server about the company-follow state. The follow toggle is written only locally while the
 * screen is open; leaving by the title-bar back button or the system back key sends the stored
 * value to the server once, if it was toggled.
 */
package com.pellezo.mobile.activity.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BasePreferenceActivity;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.util.ActivityUpdateCallback;
import com.pellezo.mobile.util.AppUpdateChecker;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.NetworkUtil;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ToastUtil;
import com.pellezo.mobile.view.AlertDialogBuilder;
import com.pellezo.mobile.view.JwAlertDialog;
import com.loopj.android.http.RequestParams;

/**
 * 描述：设置主页Activity
 */
@SuppressWarnings("deprecation")
public class MainSettingActivity extends BasePreferenceActivity implements Preference.OnPreferenceClickListener {
    /**
     * Replaced with a new checker each time the version entry is clicked.
     */
    AppUpdateChecker updateChecker;
    /**
     * Per-user store (factory kind 3) read through getCheckNew to decide the new-version badge in
     * refreshPreferences.
     */
    CheckNewPreference versionConfig;

    /**
     * Set by the first follow toggle and never cleared, so every later exit sends the follow
     * state, even if it was toggled back to where it started.
     */
    boolean followChanged;
    /**
     * Per-user store (factory kind 4) of the follow-company flag; toggled locally and sent to the
     * server only on exit.
     */
    FollowCompanyPreference followSettings;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_root);
        addPreferencesFromResource(R.xml.settings_main);

        TextView title = (TextView) findViewById(R.id.settings_title);
        title.setText(R.string.pref_main_title);
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// Same exit rule as onBackPressed: the server update is started just before
            	// finishing, and nothing here waits for its reply.
            	if (followChanged) {
            		saveFollowCompany();
            	}
                finish();
            }
        });

        getApplicationContext();
        // Both stores must exist before refreshPreferences runs, because it reads them for the
        // badge and the check box.
        versionConfig = (CheckNewPreference) PreferenceFactory.createPreference(getCurrentUserId(), 3);

        getApplicationContext();
        followSettings = (FollowCompanyPreference) PreferenceFactory.createPreference(getCurrentUserId(), 4);
        refreshPreferences();
        
        String userId = getCurrentUserId();
        UpdateStatusCallback cb = new UpdateStatusCallback(this);
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        String url = "http://api.social.example/follow/isassociatecompany";
        // The reply goes to UpdateStatusCallback, which holds this activity; while the request is
        // pending the check box shows the locally stored state painted above.
        ApiClient.get(url, params, cb);
    }

    @Deprecated
    @Override
    protected Dialog onCreateDialog(final int id, final Bundle args) {
        JwAlertDialog dialog = null;
        // Dialog ids match the showDialog calls in onPreferenceClick: 1314 about, 1318 logout
        // confirm, 1317 share; any other id returns null.
        switch (id) {
            case 1314:
                dialog = new AlertDialogBuilder(this)
                        .setTitle(getString(R.string.pref_about_desc) + "\n" + getString(R.string.pref_about_copyright))
                        .setMessage(getString(R.string.pref_about_version, JwApplication.getInstance().getVersionName()))
                        .setIcon(R.drawable.jw_logo).setItems(new String[]{"确定"}, new MainSettingDismissListener(this))
                        .create();
                break;
            case 1318:
                dialog = new AlertDialogBuilder(this).setMessage(R.string.pref_main_message_logout_confirm)
                        .setCancelable(true)
                        .setPositiveButton(R.string.menu_exit, new LogoutDialogListener(this))
                        .setNegativeButton(R.string.pref_main_btn_cancel, null).create();
                break;
            case 1317:
                String[] items = new String[]{this.getString(R.string.SMS), this.getString(R.string.shareappbyemail),
                        this.getString(R.string.shareappbywechat), getString(R.string.cancel)};
                dialog = new AlertDialogBuilder(this).setTitle(R.string.share_way)
                        .setItems(items, new ShareDialogListener(this)).create();
                break;
        }
        return dialog;
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Clears the read-visibility flag whenever this screen is destroyed, followed by commit as
    	// with every PreferenceUtil write in this file.
    	PreferenceUtil.putBoolean("setting_read_visible", false);
    	PreferenceUtil.commit();
    }

    final void refreshPreferences() {
        // Walks only the direct children of the screen, so entries nested in categories get
        // neither this listener nor their badges.
        int count = getPreferenceScreen().getPreferenceCount();
        for (int i = 0; i < count; i++) {
            Preference preference = getPreferenceScreen().getPreference(i);
            preference.setOnPreferenceClickListener(this);
            if ("preference_key_checknew".equals(preference.getKey())) {
                // Version names are compared part by part, numerically where both parts are numbers.
                // The new-version badge shows only when the stored value sorts after the installed
                // name. The default "0" sorts before any non-empty name, so when nothing is stored
                // there is no badge.
                if (ActivityUpdateCallback.compareVersions(JwApplication.getInstance().getVersionName(), versionConfig.getCheckNew("0")) < 0) {
                    ((TextValuePreference) preference).setImageResId(R.drawable.new_version);
                } else {
                    ((TextValuePreference) preference).setImageResId(-1);
                }
            } else if ("preference_key_follow_company".equals(preference.getKey())) {
                CheckBoxPreference follow = (CheckBoxPreference) preference;
                // Defaults to true when nothing is stored, the same default the toggle in
                // onPreferenceClick uses.
                follow.setChecked(followSettings.isFollowCompany(true));
                follow.setOnPreferenceClickListener(this);
            } else if ("preference_key_sharefriend".equals(preference.getKey())) {
            	// A stored "1" adds the hot badge; any other value leaves the current image as it
            	// is, and the share click is what clears the badge.
            	String visible = PreferenceUtil.getString("redpoint_recommend", "0");
            	if (visible.equals("1")) {
            		((TextValuePreference) preference).setImageResId(R.drawable.hot);
            	}
            } else if ("preference_key_read_set".equals(preference.getKey())) {
            	((ReadSetPreference) preference).setActivity(this);
            }
        }

    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
    	// A too-quick repeat click is ignored before any key is read.
    	if (CommonUtil.isDoubleTap())
            return false;
        String key = preference.getKey();
        // Preferences without a key are ignored.
        if (TextUtils.isEmpty(key))
            return false;
        if (key.equals("preference_key_my_account")) {
            // The account, notification and privacy screens open only when a network is available;
            // otherwise a short toast is shown and nothing opens.
            if (NetworkUtil.isNetworkAvailable(this)) {
                startActivity(new Intent(this, AccountInfoActivity.class));
            } else {
                ToastUtil.showMessageRes(this, R.string.networkerror, Toast.LENGTH_SHORT);

            }
        } else if (key.equals("preference_key_notification")) {
            if (NetworkUtil.isNetworkAvailable(this)) {
                startActivity(new Intent(this, NotificationsettingActivity.class));
            } else {
                ToastUtil.showMessageRes(this, R.string.networkerror, Toast.LENGTH_SHORT);
            }
        } else if (key.equals("preference_key_privacy")) {
            if (NetworkUtil.isNetworkAvailable(this)) {
                startActivity(new Intent(this, PrivacySettingActivity.class));
            } else {
                ToastUtil.showMessageRes(this, R.string.networkerror, Toast.LENGTH_SHORT);
            }
        } else if (key.equals("preference_key_feedback")) {
            startActivity(new Intent(this, FeedBackActivity.class));
        } else if (key.equals("preference_key_sharefriend")) {
        	((TextValuePreference) preference).setImageResId(-1);
        	PreferenceUtil.putString("redpoint_recommend", "0");
            PreferenceUtil.commit();
            showDialog(1317, null);
        } else if (key.equals("preference_key_checknew")) {
            updateChecker = new AppUpdateChecker(this);
            // Stores "0" under INIT before each manual check; the result goes to
            // VersionCheckCallback together with the clicked entry.
            PreferenceUtil.putString("INIT", "0");
            PreferenceUtil.commit();
            updateChecker.checkUpdate(getCurrentUserId(), new VersionCheckCallback(this, preference));
        } else if (key.equals("preference_key_about")) {
            showDialog(1314, null);
        } else if (key.equals("preference_key_apprecommand")) {
            startActivity(new Intent(this, AppRecommendActivity.class));
        } else if (key.equals("preference_key_logout")) {
            // The one-argument showDialog still reaches the two-argument onCreateDialog above with
            // id 1318.
            showDialog(1318);
        } else if (key.equals("preference_key_follow_company")) {
            // This flips the stored state, reading true when nothing is stored, as the display
            // does. The check box toggles its own mark before this listener runs.
            followChanged = true;
            boolean newState = !followSettings.isFollowCompany(true);
            followSettings.setFollowCompany(newState);
        }
        // Returns false on every path, including clicks that were handled.
        return false;
    }


    /**
     * A forced update offers only the update item, handled by ClearCacheDialogListener; otherwise
     * update and cancel items go to ConfirmClearCacheListener.
     */
    public final void showUpdateDialog(final boolean isForceUpdate) {
        if (isForceUpdate) {
            new AlertDialogBuilder(this).setTitle(R.string.pref_main_message_has_new).setIcon(R.drawable.jw_logo)
                    .setItems(new String[]{"立即更新"}, new ClearCacheDialogListener(this)).create().show();
        } else {
            // @formatter:off
            new AlertDialogBuilder(this).setTitle(R.string.pref_main_message_has_new).setIcon(R.drawable.jw_logo)
                    .setItems(new String[]{"立即更新", "取消"}, new ConfirmClearCacheListener(this)).create().show();
            // @formatter:on
        }
    }
    
    final void saveFollowCompany() {
    	String userId = getCurrentUserId();
    	// Reads with a default of false, unlike the display's true; it runs only after a toggle
    	// has called setFollowCompany, and the flag is sent as "1" or "0".
    	String onoff = followSettings.isFollowCompany(false) ? "1" : "0";
    	String url = "http://api.social.example/follow/updateassociatecompany";
    	EmptyCallback cb = new EmptyCallback(this);
    	RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("onoff", onoff);
		ApiClient.get(url, params, cb);
    }
    
    @Override
	public void onBackPressed() {
    	// Sends the follow state before the default back handling finishes the activity.
    	if (followChanged) {
    		saveFollowCompany();
    	}
    	super.onBackPressed();
	}
}

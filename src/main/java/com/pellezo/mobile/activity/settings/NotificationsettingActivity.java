/*
 * Edits per-user push notification settings: six on/off switches and a quiet-time range of hours.
 * Switch states live in an in-memory map keyed by preference key. The map is filled first from the
 * local per-user store, and then the screen asks the server for its copy through
 * NotificationSettingLoadCallback. Clicks flip map entries or open a bottom popup for picking
 * quiet hours, and both mark the screen as changed. On leaving by either back path the whole state
 * is posted to the server once, if a network is available. loadSettings must run before
 * initPreferences, which unboxes the map value for every key.
 */
package com.pellezo.mobile.activity.settings;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BasePreferenceActivity;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.model.response.PushSettingsResponse;
import com.pellezo.mobile.util.DateFormatter;
import com.pellezo.mobile.util.NetworkUtil;
import com.pellezo.mobile.util.ToastUtil;

import java.util.HashMap;
import com.loopj.android.http.RequestParams;

/**
 * 描述：推送设置Activity
 */
public class NotificationsettingActivity extends BasePreferenceActivity implements Preference.OnPreferenceClickListener,
		OnQuietTimeSelectedListener {

	/**
	 * Built on the first quiet-time click and reused after that.
	 */
	QuietTimeSelectDialog quietTimeDialog;
    /**
     * Holds one entry per switch key, filled by loadSettings; unboxing a missing key in
     * initPreferences, onPreferenceClick or saveSettings throws.
     */
    HashMap<String, Boolean> switchStates;
    /**
     * Quiet hours default to 20 and 8, so the range crosses midnight; stored or server values
     * replace both.
     */
    int quietStartHour = 20;
    int quietEndHour = 8;
    /**
     * Set by any switch click or quiet-time selection and never cleared; it decides whether
     * leaving posts to the server.
     */
    boolean settingsChanged = false;
    NotificationPreference pushSettings;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_root);
        addPreferencesFromResource(R.xml.preference_notification);

        TextView title = (TextView) findViewById(R.id.settings_title);
        title.setText(R.string.pref_notification_title);
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (settingsChanged) {
                    saveSettings();
                }
                finish();
            }
        });

        getApplicationContext();
        pushSettings =
                (NotificationPreference) PreferenceFactory.createPreference(getCurrentUserId(), 2);
        // Reads the local store first, so the screen has values before the server replies.
        loadSettings(pushSettings);

        initPreferences();
        
        String userId = getCurrentUserId();
        NotificationSettingLoadCallback cb = new NotificationSettingLoadCallback(this);
        RequestParams params = new RequestParams();
		params.put("userId", userId);
		String url = "http://api.social.example/profile/getUserPushSetting";
        // The server reply goes to NotificationSettingLoadCallback, which holds this activity.
        ApiClient.get(url, params, cb);
    }
    
    @Override
	public void onBackPressed() {
    	if (settingsChanged) {
    		saveSettings();
    	}
    	super.onBackPressed();
	}

    // @formatter:off
    void loadSettings(Object settings) {
        // Takes either the local store or a server response; any other object resets all six
        // switches to true and leaves the hours unchanged. The map is created once and reused, so
        // later calls overwrite every key.
        if (switchStates == null) {
            switchStates = new HashMap<String, Boolean>();
        }
        // Each switch defaults to on.
        boolean news = true;
        boolean follow = true;
        boolean sixin = true;
        boolean forward = true;
        boolean comment = true;
        boolean friends = true;

        if (settings instanceof NotificationPreference) {
            NotificationPreference preference = (NotificationPreference) settings;
            // Local switches default to on when unset, and the hours fall back to their current
            // field values, 20 and 8 on the first load.
            news = preference.isNewsEnabled(true);
            follow = preference.isFollowEnabled(true);
            sixin = preference.isMessageEnabled(true);
            forward = preference.isForwardEnabled(true);
            comment = preference.isCommentEnabled(true);
            friends = preference.isFriendsEnabled(true);
            quietStartHour = preference.getQuietTimeStart(quietStartHour);
            quietEndHour = preference.getQuietTimeEnd(quietEndHour);
        } else if (settings instanceof PushSettingsResponse) {
            PushSettingsResponse response = (PushSettingsResponse) settings;
            // From the server only a value of exactly 1 counts as on; 0 or any other number is
            // off.
            news = response.getMyNewsP() == 1;
            follow = response.getFollowP() == 1;
            sixin = response.getLetterP() == 1;
            forward = response.getForwardP() == 1;
            comment = response.getCommentP() == 1;
            friends = response.getRenmaiP() == 1;
            quietStartHour = response.getStartHour();
            quietEndHour = response.getEndHour();
            // Server hours are copied into the local store here, while the six switches stay only
            // in the map until saveLocalSettings runs.
            pushSettings.setQuietTimeStart(quietStartHour);
            pushSettings.setQuietTimeEnd(quietEndHour);
        }
        switchStates.put("preference_notification_key_news", news);
        switchStates.put("preference_notification_key_follow", follow);
        switchStates.put("preference_notification_key_sixin", sixin);
        switchStates.put("preference_notification_key_forward", forward);
        switchStates.put("preference_notification_key_comment", comment);
        switchStates.put("preference_notification_key_friends", friends);
    }
    // @formatter:on

    /**
     * Writes the current switch states and quiet time to the local notification preferences.
     */
    void saveLocalSettings() {
        // Unlike saveSettings, this reads through isSwitchOn, so a missing map or key is saved as
        // on.
        boolean news = isSwitchOn("preference_notification_key_news");
        boolean follow = isSwitchOn("preference_notification_key_follow");
        boolean sixin = isSwitchOn("preference_notification_key_sixin");
        boolean forward = isSwitchOn("preference_notification_key_forward");
        boolean comment = isSwitchOn("preference_notification_key_comment");
        boolean friends = isSwitchOn("preference_notification_key_friends");
        pushSettings.setNewsEnabled(news);
        pushSettings.setFollowEnabled(follow);
        pushSettings.setMessageEnabled(sixin);
        pushSettings.setForwardEnabled(forward);
        pushSettings.setCommentEnabled(comment);
        pushSettings.setFriendsEnabled(friends);
        pushSettings.setQuietTimeStart(quietStartHour);
        pushSettings.setQuietTimeEnd(quietEndHour);
    }

    final void initPreferences() {
        String[] keys = new String[]{
                "preference_notification_key_news",
                "preference_notification_key_follow",
                "preference_notification_key_sixin",
                "preference_notification_key_forward",
                "preference_notification_key_comment",
                "preference_notification_key_friends"};
        for (String key : keys) {
            // Each key must exist in the preference XML, or findPreference returns null here.
            CheckBoxPreference pref = (CheckBoxPreference) findPreference(key);
            String prefKey = pref.getKey();
            // Unboxes the map value, so loadSettings must already have put this key.
            pref.setChecked(switchStates.get(prefKey));
            pref.setOnPreferenceClickListener(this);
        }
        Preference pref = findPreference("preference_notification_key_quiet_time");
        // The quiet-time entry gets its summary and its click listener through
        // updateQuietTimeSummary.
        updateQuietTimeSummary(pref);
    }

    private void updateQuietTimeSummary(Preference pref) {
        // The summary is the start label, a dash and the end label, with each hour formatted by
        // DateFormatter.formatHourLabel.
        pref.setSummary(DateFormatter.formatHourLabel(quietStartHour) + " - "
                + DateFormatter.formatHourLabel(quietEndHour));
        // Every summary refresh also re-attaches the click listener.
        pref.setOnPreferenceClickListener(this);
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        String key = preference.getKey();
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        if ("preference_notification_key_quiet_time".equals(key)) {
            if (quietTimeDialog == null) {
                quietTimeDialog = new QuietTimeSelectDialog(this);
            }
            // The popup is anchored at the bottom of the notification_parent view and then given
            // the current hours and this activity as its listener.
            quietTimeDialog.showAtLocation((View) findViewById(R.id.notification_parent), Gravity.BOTTOM, 0, 0);
            quietTimeDialog.setSelection(quietStartHour, quietEndHour);
            quietTimeDialog.setListener(this);
        } else {
            // Any other keyed entry is treated as a switch and its map value is flipped, so the
            // key must already be in the map.
            settingsChanged = true;
            switchStates.put(key, !switchStates.get(key));
        }
        // Returns true for every keyed click.
        return true;
    }

	@Override
	public final void onSelected(final int start, final int end) {
		// Only the in-memory hours and the summary change here; the new hours reach the server
		// through saveSettings on exit.
		settingsChanged = true;
		quietStartHour = start;
		quietEndHour = end;
		updateQuietTimeSummary(findPreference("preference_notification_key_quiet_time"));
	}

    private boolean isSwitchOn(String key) {
        // Returns the stored flag, or true when the map is missing or lacks the key; for example,
        // an empty map gives true for every switch.
        return switchStates != null && switchStates.containsKey(key) ? switchStates.get(key)
                : true;
    }
    
    final void saveSettings() {
    	// Without a network only a toast is shown, and nothing is queued or retried here.
    	if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            // Each switch is sent as "1" for on and "0" for off.
            String newsArrival = switchStates.get("preference_notification_key_news") ? "1" : "0";
            String followArrival = switchStates.get("preference_notification_key_follow") ? "1" : "0";
            String sixinArrival = switchStates.get("preference_notification_key_sixin") ? "1" : "0";
            String forwardArrival = switchStates.get("preference_notification_key_forward") ? "1" : "0";
            String commentArrival = switchStates.get("preference_notification_key_comment") ? "1" : "0";
            String friendsArrival = switchStates.get("preference_notification_key_friends") ? "1" : "0";
            // Quiet times are sent as the same hour labels the summary shows, not as raw hour
            // numbers.
            String startTime = com.pellezo.mobile.util.DateFormatter.formatHourLabel(quietStartHour);
            String endTime = com.pellezo.mobile.util.DateFormatter.formatHourLabel(quietEndHour);
            String profileUpdate = "0";
            String userId = getCurrentUserId();
            
            NotificationSettingSaveCallback cb = new NotificationSettingSaveCallback(this);
            RequestParams params = new RequestParams();
    		params.put("userId", userId);
    		params.put("mynewsP", newsArrival);
    		params.put("followP", followArrival);
    		params.put("letterP", sixinArrival);
    		params.put("forwardP", forwardArrival);
    		params.put("commentP", commentArrival);
    		// visitProfileP and recommendFollowP are always sent as "0".
    		params.put("visitProfileP", profileUpdate);
    		params.put("recommendFollowP", "0");
    		params.put("renmaiP", friendsArrival);
    		params.put("startTime", startTime);
    		params.put("endTime", endTime);
    		String url = "http://api.social.example/profile/saveUserPushSetting";
            // Unlike the load request, the save is a POST, answered through
            // NotificationSettingSaveCallback.
            ApiClient.post(url, params, cb);
        } else {
            ToastUtil.showMessageRes(getApplicationContext(), R.string.tip_network_error, Toast.LENGTH_SHORT);
        }
    }
}

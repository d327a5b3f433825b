/*
 * Shows the user's privacy level for seven profile fields and sends changes to the server.
 * onCreate fills privacyValues from the local PrivacyPreference and draws the summaries, then
 * requests the server's levels, which PrivacySettingLoadCallback applies. Tapping a field opens
 * PrivacySelectActivity; a new level arrives as a NamedCount event that updates privacyValues and
 * sets changed. Leaving through the back key or the title-bar left button posts every level once
 * when changed is set, and PrivacySettingSaveCallback copies them into privacySettings on success.
 */
package com.pellezo.mobile.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.BasePreferenceActivity;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.data.NamedCount;
import com.pellezo.mobile.model.response.PrivacySettingsResponse;
import com.pellezo.mobile.util.NetworkUtil;
import com.pellezo.mobile.util.ToastUtil;

import java.util.HashMap;

public class PrivacySettingActivity extends BasePreferenceActivity implements
		Preference.OnPreferenceClickListener {
	PrivacyPreference privacySettings;
	/**
	 * Summary text by level; only 0, 10 and 40 have labels, so any other level gets null from the
	 * SparseArray.
	 */
	private SparseArray<String> summaryLabels;
	/**
	 * Level per preference key; applyValues puts all seven keys, so every key savePrivacy reads is
	 * present after onCreate.
	 */
	private HashMap<String, Integer> privacyValues;
	/**
	 * Set by the first picked level; it gates the save on exit and makes the load callback drop a
	 * late reply.
	 */
	boolean changed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_root);

        addPreferencesFromResource(R.xml.preference_privacy);
        ((TextView) findViewById(R.id.settings_title)).setText(R.string.pref_privacy_title);

        privacySettings = (PrivacyPreference) PreferenceFactory
                .createPreference(this.getCurrentUserId(), 1);
        if (this.summaryLabels == null) {
            this.summaryLabels = new SparseArray<String>();
        }
        this.summaryLabels.put(0,
                getString(R.string.pref_privacy_range_all));
        this.summaryLabels.put(10,
                getString(R.string.pref_privacy_range_my_followed));
        this.summaryLabels.put(40,
                getString(R.string.pref_privacy_range_only_me));

        // Local levels are shown at once, so the screen is filled while the server request below
        // is pending.
        applyValues(privacySettings);

        updateSummaries();

        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
                // 修改了隐私设置，才去请求服务器
                if (changed) {
                    savePrivacy();
                }
                finish();
            }
        });

		String uid = this.getCurrentUserId();
		JsonHandler action = new PrivacySettingLoadCallback(this);
		RequestParams params = new RequestParams();
		params.put("userId", uid);
		ApiClient.getAsync("https://api.cardbook.example/profile/getPrivacyInfo", params, action);

        // Registration lets onEventMainThread receive NamedCount events; onDestroy undoes it so no
        // event reaches a destroyed activity.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onBackPressed(){
        if (changed) {
            savePrivacy();
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

	/**
	 * Fills privacyValues from a stored PrivacyPreference, whose getters take a fallback per
	 * field, from a server PrivacySettingsResponse, or from fixed levels for anything else, null
	 * included. Both fallback sets match: 0 for basic info and website, 10 for mobile, 40 for the
	 * rest.
	 */
	final void applyValues(Object object) {
		if (privacyValues == null) {
			privacyValues = new HashMap<String, Integer>();
		}
		int basic;
		int mobile;
		int email;
		int phone;
		int address;
		int website;
		int im;
		if (object instanceof PrivacyPreference) {
			PrivacyPreference privacySettings = (PrivacyPreference) object;
			basic = privacySettings
					.getMyInfoPrivacy(0);

			mobile = privacySettings.getMobilePrivacy(10);
			email = privacySettings
					.getEmailPrivacy(40);
			phone = privacySettings
					.getPhonePrivacy(40);
			address = privacySettings
					.getAddressPrivacy(40);
			website = privacySettings
					.getWebsitePrivacy(0);
			im = privacySettings
                    .getImPrivacy(40);
        } else if (object instanceof PrivacySettingsResponse){
            PrivacySettingsResponse privacySettings = (PrivacySettingsResponse) object;
            basic = privacySettings.getBasicProfilePrivacy();
            mobile = privacySettings.getMobilePrivacy();
            email = privacySettings.getEmailPrivacy();
            phone = privacySettings.getPhonePrivacy();
            address = privacySettings.getAddressPrivacy();
            website = privacySettings.getWebsitePrivacy();
            im = privacySettings.getImPrivacy();
        }else{
			basic = 0;
			mobile = 10;
			email = 40;
			phone = 40;
			address = 40;
			website = 0;
			im = 40;
		}
		privacyValues.put("preference_key_privacy_myinfo", basic);
		privacyValues.put("preference_key_privacy_mobile", mobile);
		privacyValues.put("preference_key_privacy_email", email);
		privacyValues.put("preference_key_privacy_phone", phone);
		privacyValues.put("preference_key_privacy_address", address);
		privacyValues.put("preference_key_privacy_website", website);
		privacyValues.put("preference_key_privacy_im", im);
	}

	/**
	 * Only direct children of the screen are visited, so preferences inside a category are not
	 * reached, and keyless entries are skipped. Each visited one gets this activity as click
	 * listener and a summary for its level, the label for 10 when no level is stored.
	 */
	final void updateSummaries() {
		int size = getPreferenceScreen().getPreferenceCount();
		for (int i = 0; i < size; i++) {
			Preference preference = getPreferenceScreen().getPreference(i);
			String key = preference.getKey();
			if(preference instanceof PreferenceCategory || TextUtils.isEmpty(key))
				continue;
			preference.setOnPreferenceClickListener(this);
			if (preference != null && !TextUtils.isEmpty(preference.getKey())) {
				int value = getValue(preference.getKey(),
										10);
				preference.setSummary(summaryLabels.get(value));
			}
		}
	}

	/**
	 * Returns 10 when privacyValues is missing or lacks the key, whatever defaultValue is; the 0
	 * passed from onPreferenceClick therefore still yields 10 for an unknown key.
	 */
	final int getValue(String key, int defaultValue) {
		if (privacyValues == null || !privacyValues.containsKey(key)) {
			return 10;
		}
		return privacyValues.get(key);
	}

	
	// Listener
	@Override
	public boolean onPreferenceClick(Preference preference) {
		String title = preference.getTitle().toString();
		String key = preference.getKey();
		Intent intent = new Intent(this, PrivacySelectActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("key", key);
		intent.putExtra("value", getValue(key, 0));
		// The request code is the key's hashCode, but onActivityResult here is empty, so a picked
		// level takes effect only through onEventMainThread.
		startActivityForResult(intent, preference.getKey().hashCode());
		return true;
	}

	/**
	 * Name is a preference key and count the level: name preference_key_privacy_email with count 0
	 * stores 0 and shows the label for 0. The key must match a preference on this screen, or
	 * setSummary is called on null.
	 */
	public void onEventMainThread(NamedCount namedCount) {
		String key  = namedCount.getName();
		int value   = namedCount.getCount();
		privacyValues.put(key, value);
		changed = true;
		findPreference(key).setSummary(summaryLabels.get(value));
	}
	
	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {}

	final void savePrivacy() {
		// Without a network a toast is shown and nothing is sent; both callers finish the activity
		// right after, and privacySettings keeps its old levels.
		if (!NetworkUtil.isNetworkAvailable(this.getApplicationContext())) {
			ToastUtil.showMessageRes(this.getApplicationContext(),
                    R.string.tip_network_error, Toast.LENGTH_SHORT);
			return;
		}
        String basicPrivacy = String.valueOf(privacyValues.get("preference_key_privacy_myinfo"));
        String mobilePrivacy = String.valueOf(privacyValues.get("preference_key_privacy_mobile"));
        String emailPrivacy = String.valueOf(privacyValues.get("preference_key_privacy_email"));
        String phonePrivacy = String.valueOf(privacyValues.get("preference_key_privacy_phone"));
        String addressPrivacy = String.valueOf(privacyValues.get("preference_key_privacy_address"));
        String websitePrivacy = String.valueOf(privacyValues.get("preference_key_privacy_website"));
        String imPrivacy = String.valueOf(privacyValues.get("preference_key_privacy_im"));
		// The search and news flags are always sent as 0 from this screen.
		int allowSearch = 0;
		int pushNews = 0;
        String allowSearchPrivacy = String.valueOf(allowSearch);
        String pushNewsPrivacy = String.valueOf(pushNews);
		String uid = this.getCurrentUserId();
		JsonHandler action = new PrivacySettingSaveCallback(this);
		RequestParams params = new RequestParams();
		params.put("userId", uid);
		params.put("basePrivacy", basicPrivacy);
		params.put("mobilePrivacy", mobilePrivacy);
		params.put("emailPrivacy", emailPrivacy);
		params.put("phonePrivacy", phonePrivacy);
		params.put("addressPrivacy", addressPrivacy);
		params.put("websitePrivacy", websitePrivacy);
		params.put("imPrivacy", imPrivacy);
        params.put("allowSearchPrivacy", allowSearchPrivacy);
        params.put("pushNewsPrivacy", pushNewsPrivacy);
		ApiClient.postAsync("https://api.cardbook.example/profile/updatePrivacy", params, action);
	}
}

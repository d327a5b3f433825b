/*
 * Applies the server's privacy levels to PrivacySettingActivity: the reply goes through
 * applyValues into privacyValues, the seven levels are read back and written to the activity's
 * PrivacyPreference, and the summaries are redrawn. A failed request changes nothing, so the
 * screen keeps the locally stored levels.
 */
package com.pellezo.mobile.activity.settings;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.PrivacySettingsResponse;

final class PrivacySettingLoadCallback extends JsonHandler<PrivacySettingsResponse> {
    final PrivacySettingActivity activity;
    
    PrivacySettingLoadCallback(PrivacySettingActivity dialog){
    	super();
    	activity = dialog;
    }
	
	@Override
	public final void onModelSuccess(PrivacySettingsResponse baseResponse) {
        // A reply that comes after the user picked a level would undo the pick: it is dropped.
        if (activity.changed) {
            return;
        }
        this.activity.applyValues(baseResponse);
        // Reading back through getValue works on the map applyValues just filled; it holds all
        // seven keys, so the fallback of 10 is never reached here.
        int basic = activity.getValue("preference_key_privacy_myinfo",
        		10);
        int mobile = activity.getValue("preference_key_privacy_mobile",
                10);
        int email = activity.getValue("preference_key_privacy_email",
        		10);
        int phone = activity.getValue("preference_key_privacy_phone",
        		10);
        int address = activity.getValue("preference_key_privacy_address",
        		10);
        int website = activity.getValue("preference_key_privacy_website",
        		10);
        int im = activity.getValue("preference_key_privacy_im",
        		10);
        // Copying the levels into privacySettings keeps it in step with what the screen now shows.
        this.activity.privacySettings.setMyInfoPrivacy(basic);
        this.activity.privacySettings.setMobilePrivacy(mobile);
        this.activity.privacySettings.setEmailPrivacy(email);
        this.activity.privacySettings.setPhonePrivacy(phone);
        this.activity.privacySettings.setAddressPrivacy(address);
        this.activity.privacySettings.setWebsitePrivacy(website);
        this.activity.privacySettings.setImPrivacy(im);
        this.activity.updateSummaries();
    }

    @Override
    public final void onRequestFailed(Throwable throwable,String content) {
    }
}

/*
 * Parses privacy settings from a reply. The base fields are read first, then ten integer settings
 * are read from the "data" object. Both parse entry points run parsePrivacy and return the same
 * instance, and the getters return the stored values.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;

import org.json.JSONObject;

public final class PrivacySettingsResponse extends BaseResponse implements
		ApiResponse, JsonParser {
    private int allowSearchPrivacy;
    private int basicProfilePrivacy;
    private int mobilePrivacy;
	private int emailPrivacy;
    private int phonePrivacy;
    private int publicProfilePrivacy;
    private int addressPrivacy;
    private int websitePrivacy;
    private int imPrivacy;
    private int pushNewsPrivacy;

	@Override
	public final ApiResponse parse(JSONObject json) {
		return parsePrivacy(json);
	}
	
	@Override
	public final BaseResponse parseBase(JSONObject json) {
		return parsePrivacy(json);
	}
	
	private PrivacySettingsResponse parsePrivacy(JSONObject json){
		super.parseBase(json);
		JSONObject dataJson = json.optJSONObject("data");
		// Without a "data" object every setting keeps its earlier value, which is 0 on a new
		// instance.
		if(dataJson != null){
		    // optInt returns 0 for a missing or non-numeric key, so an absent setting looks the
		    // same as one sent as 0. For example, a reply with only {"emailPrivacy":2} leaves the
		    // other nine settings at 0.
		    this.allowSearchPrivacy = dataJson.optInt("allowSearchPrivacy");
		    this.basicProfilePrivacy = dataJson.optInt("basicProfilePrivacy");
            this.mobilePrivacy = dataJson.optInt("mobilePrivacy");
			this.emailPrivacy = dataJson.optInt("emailPrivacy");
            this.phonePrivacy = dataJson.optInt("phonePrivacy");
            this.publicProfilePrivacy = dataJson.optInt("publicProfilePrivacy");
            this.addressPrivacy = dataJson.optInt("addressPrivacy");
            this.websitePrivacy = dataJson.optInt("websitePrivacy");
            this.imPrivacy = dataJson.optInt("imPrivacy");
            this.pushNewsPrivacy = dataJson.optInt("pushNewsPrivacy");
		}
		return this;
	}

    public final int getBasicProfilePrivacy() {
        return basicProfilePrivacy;
    }

    public final int getEmailPrivacy() {
        return emailPrivacy;
    }
    
    public final int getMobilePrivacy() {
        return mobilePrivacy;
    }

    public final int getPhonePrivacy() {
        return phonePrivacy;
    }

    public final int getAddressPrivacy() {
        return addressPrivacy;
    }

    public final int getWebsitePrivacy() {
        return websitePrivacy;
    }

    public final int getImPrivacy() {
        return imPrivacy;
    }
}

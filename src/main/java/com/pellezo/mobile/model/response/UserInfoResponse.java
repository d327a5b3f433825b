/*
 * Builds the profile of the user whose id is stored under the userID preference. The ids come from
 * that preference, the verify status goes through CommonUtil.mapErrorCode, and the contact lists
 * and profile fields come from data.userInfo. user is replaced only when data is a JSON object,
 * and parseBase calls parse.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;
import com.pellezo.mobile.model.entity.User;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取用户的个人信息
 * 
 */
public final class UserInfoResponse extends BaseResponse implements
		ApiResponse, JsonParser {
	private User user;

	@Override
	public UserInfoResponse parse(JSONObject toParse) {
		setStatus(toParse.optInt("status"));
		setMessage(toParse.optString("message"));
		Object data = toParse.opt("data");
		if (data != null && data instanceof JSONObject) {
			JSONObject dataJSON = (JSONObject) data;
			User user = new User();
			// userId and receiverId both take the stored userID, which defaults to an empty
			// string, and not a value from the reply.
			user.setUserId(PreferenceUtil.getString(
					"userID", ""));
			user.setReceiverId(PreferenceUtil.getString(
					"userID", ""));
			// The type is set to "1" on every parse.
			user.setUserType("1");
			// A missing verify_status reads as 0 before it is mapped.
			user.setVerified(CommonUtil.mapErrorCode(dataJSON.optInt("verify_status")));
			JSONObject userInfo = dataJSON.optJSONObject("userInfo");
			if (userInfo != null) {
				JSONArray emailList = userInfo.optJSONArray("emailList");
				if (emailList != null && emailList.length() > 0) {
					user.setEmail(emailList.toString());
				}
				JSONArray mobileList = userInfo.optJSONArray("mobileList");

				if (mobileList != null && mobileList.length() > 0) {
					user.setMobile(mobileList.toString());
				}
				JSONArray phoneList = userInfo.optJSONArray("phoneList");

				if (phoneList != null && phoneList.length() > 0) {
					user.setPhone(phoneList.toString());
				}
				JSONArray addressList = userInfo.optJSONArray("addressList");

				if (addressList != null && addressList.length() > 0) {
					user.setAddress(addressList.toString());
				}

				JSONArray websiteList = userInfo.optJSONArray("websiteList");
				if (websiteList != null && websiteList.length() > 0) {
					user.setWebsite(websiteList.toString());
				}

				JSONObject userProfile = userInfo.optJSONObject("userProfile");
				if (userProfile != null) {
					// company, title and department pass a single space as the default to
					// valueOrDefault, while name has no default and may be an empty string.
					user.setCompany(StringUtil.valueOrDefault(userProfile
							.optString("company"), " "));
					user.setTitle(StringUtil.valueOrDefault(
							userProfile.optString("title"), " "));
					user.setDepartment(StringUtil.valueOrDefault(userProfile
							.optString("department"), " "));
					user.setDisplayName(userProfile.optString("name"));
				}
			}

			// The user is stored even when userInfo is missing, giving one with only ids, type and
			// verify status.
			this.user = user;
		}

		return this;
	}

	@Override
	public BaseResponse parseBase(JSONObject obj) {
		return parse(obj);
	}

	public User getUser() {
		return user;
	}

}

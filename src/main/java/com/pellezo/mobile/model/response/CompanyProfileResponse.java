/*
 * Turns a company profile reply into one BaseUser held in user, which getUser returns. parse and
 * parseBase both go to parseBody. parseBody copies status and message, and only when data is a
 * JSON object does it fill the user from its fields and build the industry list. It then passes
 * the same object to parseContacts for phones, addresses and website. parseContacts writes into
 * the user field, so it must run after parseBody has created it. When data is missing or not an
 * object, user stays null.
 */
package com.pellezo.mobile.model.response;

import android.text.TextUtils;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.Industry;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户简介
 */
public final class CompanyProfileResponse extends BaseResponse implements
		ApiResponse, JsonParser {

	@Override
	public final ApiResponse parse(JSONObject json) {
		return parseBody(json);
	}

	@Override
	public final BaseResponse parseBase(JSONObject json) {
		return parseBody(json);
	}
	/**
	 * 用户简介
	 */
	private BaseUser user;




	public final BaseUser getUser() {
		return user;
	}

	/**
	 * 解析用户简介JSON
	 * 
	 * @param json
	 * @return
	 */
	private CompanyProfileResponse parseBody(JSONObject json) {
		setStatus(json.optInt("status"));
		setMessage(json.optString("message"));

		Object data = json.opt("data");
		if (data != null && data instanceof JSONObject) {

			JSONObject me = (JSONObject) data;
			user = new BaseUser();
			if (me != null) {
				// The owner id comes from the stored preference, defaulting to "", while the
				// company's own id goes through setFavorite.
				user.setUserId(PreferenceUtil.getString("userID", ""));
				user.setFavorite(me.optString("id"));
				user.setAvatar(me.optString("origLogo"));
				user.setDisplayName(me.optString("name"));
				user.toSocialJson(StringUtil.parseAccounts(me));
				// formatIndustry reads getMainIndustry here, before the industry array below is
				// parsed and stored.
				user.setIndustry(StringUtil.formatIndustry(user.getMainIndustry()));
				user.setArea(CommonUtil.joinNames(me.optString("province"),
						me.optString("city")));
				user.setGroupName(me.optString("size"));
				// 去掉简介中的空白字符
				String detail = me.optString("detail");
				// The pattern removes every whitespace character, so "Big  data\n firm" becomes
				// "Bigdatafirm"; an empty or missing detail stores "".
				user.setRemoteId(!TextUtils.isEmpty(detail) ? Pattern
						.compile("\\s|\r|\n|\t").matcher(detail).replaceAll("") : "");
				user.setAvatarPath(me.optString("orgRegisterTime"));
				user.setUserType("2");
				JSONArray industryArray = me.optJSONArray("industry");
				if (industryArray != null) {
					try {
						if (industryArray.length() > 0) {
							List<Industry> industries = new ArrayList<Industry>();
							for (int i = 0; i < industryArray.length(); i++) {
								JSONObject obj = industryArray.optJSONObject(i);
								if (obj != null) {
									// For each entry the level-two industry wins, and level one is
									// used only when level two is absent. Entries with neither are
									// skipped.
									JSONObject sub = obj.optJSONObject("levelTwoIndustry");
									if (sub != null) {
										Industry industry = new Industry();
										industry.fillFromJson(sub);
										industries.add(industry);
									} else {
										sub = obj.optJSONObject("levelOneIndustry");
										if (sub != null) {
											Industry industry = new Industry();
											industry.fillFromJson(sub);
											industries.add(industry);
										}
									}
								}
							}
							// The list is stored only after the whole loop, so an exception midway
							// leaves the user's industries unset, and so does an empty array.
							user.setIndustries(industries);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				parseContacts(me);
			}
		}
		return this;
	}
	/**
	 * 解析用户的联系方式
	 * 
	 * @param json
	 */
	private void parseContacts(JSONObject json) {
		// Telephone, address and website are read inside one try block, so an exception in an
		// earlier section skips the later ones. Missing or empty arrays leave the matching user
		// field untouched.
		try {
			JSONArray names = json.optJSONArray("telephone");
			if (names != null) {
				int size = names.length();
				String[] namesArray = null;
				if (size > 0) {
					namesArray = new String[names.length()];
					for (int i = 0; i < names.length(); i++) {
						namesArray[i] = names.optString(i);
					}
					// Phone numbers go into tags, in array order.
					user.setTags(namesArray);
				}
			}

			JSONArray codes = json.optJSONArray("address");
			if (codes != null) {
				int size = codes.length();
				String[] codesArray = null;
				if (size > 0) {
					codesArray = new String[codes.length()];
					for (int i = 0; i < codes.length(); i++) {
						codesArray[i] = codes.optString(i);
					}
					// Addresses go into aliases the same way.
					user.setAliases(codesArray);
				}
			}

			JSONArray website = json.optJSONArray("website");
			if (website != null && website.length() > 0) {
				// Only the first website is kept.
				String site = website.getString(0);
				user.setWebsite(site);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}

/*
 * Builds a full company home page as one BaseUser, holding profile details, counts, follow state,
 * a capped set of employee avatars, related companies, recent visitors and mini feeds. parse and
 * parseBase run parseBody, which creates the user whenever data is a JSON object and fills it step
 * by step. Each helper writes into that same user, so it must run after the user is created. The
 * profile block is optional, and counts, follow state, employees and the three lists are still
 * read when it is missing. Most sections catch their own exceptions, so a failure in one still
 * lets the later sections run.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.FeedParser;
import com.pellezo.mobile.model.entity.Industry;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 完整主页
 */
public final class PageProfileResponse extends BaseResponse implements ApiResponse,JsonParser {

	@Override
	public final ApiResponse parse(JSONObject json) {
		return parseBody(json);
	}

	@Override
	public final BaseResponse parseBase(JSONObject json) {
		return parseBody(json);
	}
	/** 用户简介 */
	private BaseUser user;

	public final BaseUser getUser() {
		return user;
	}


	/**
	 * 解析JSON数据
	 * 
	 * @param json
	 * @return
	 */
	private PageProfileResponse parseBody(JSONObject json) {
		setStatus(json.optInt("status"));
		setMessage(json.optString("message"));
		Object data = json.opt("data");
		if (data != null && data instanceof JSONObject) {
			JSONObject dataJson = (JSONObject) data;
			user = new BaseUser();
			if (dataJson != null) {
				JSONObject profile = dataJson.optJSONObject("pageProfile");
				// Without pageProfile the user gets no id, name, industries or contact details,
				// but the sections below still fill it.
				boolean hasProfile=profile != null;
				if (hasProfile) {
					user.setUserId(PreferenceUtil.getString("userID", ""));
					user.setFavorite(profile.optString("id"));
					user.setAvatar(profile.optString("origLogo"));
					user.setDisplayName(profile.optString("name"));
					user.setArea(CommonUtil.joinNames(profile.optString("province"),
							profile.optString("city")));
					// Unlike CompanyProfileResponse, detail is stored as is, with whitespace kept.
					user.setRemoteId(profile.optString("detail"));
					user.setGroupName(profile.optString("size"));
					user.setAvatarPath(profile.optString("orgRegisterTime"));
					user.setUserType("2");
					user.toSocialJson(StringUtil.parseAccounts(profile));
					// The industry text is computed before parseIndustries stores the list.
					user.setIndustry(StringUtil.formatIndustry(user.getMainIndustry()));
					parseIndustries(profile.optJSONArray("industry"));
					parseContacts(profile);
				}
				JSONObject count = dataJson.optJSONObject("count");
				if (count != null) {
					try{
						// Each count is clamped at zero, so -3 becomes 0 and 12 stays 12. The four
						// counts go into the user's setFlags, setPriority, setGender and
						// setStatus, not into this response's own status.
						user.setFlags(count.optInt("fansCount")>0?count.optInt("fansCount"):0);
						user.setPriority(count.optInt("followersCount")>0?count.optInt("followersCount"):0);
						user.setGender(count.optInt("feedCount")>0?count.optInt("feedCount"):0);
						user.setStatus(count.optInt("newsCount")>0?count.optInt("newsCount"):0);
					}catch(Exception e){
					e.printStackTrace();	
					}
				}
				String followType = dataJson.optString("followType");
				// Set on every parse, even when followType is missing, in which case
				// followStateCode gets "".
				user.setFollowType(CommonUtil.followStateCode(followType));
				JSONArray employee = dataJson.optJSONArray("employee");
					try {
						if (employee != null && employee.length() > 0) {
							List<BaseUser> employees = new ArrayList<BaseUser>();
							// 计算最多显示的头像数量
							int maxSize = CommonUtil.columnCount(50f, 20f, 16f);
							for (int i = 0; i < (employee.length() > maxSize ? maxSize
									: employee.length()); i++) {
								// getJSONObject throws on a non-object element. The catch then
								// drops the whole team list, since setTeamMembers comes after the
								// loop.
								JSONObject jsonObject = employee.getJSONObject(i);
								if (jsonObject != null) {
									BaseUser employ = new BaseUser();
									// Avatar and name go through setServerId and setSyncKey, and
									// the user id through setFavorite.
									employ.setServerId(jsonObject.optString("headUrl"));
									employ.setSyncKey(jsonObject.optString("name"));
									employ.setFavorite(jsonObject.optString("userId"));
									employees.add(employ);
								}
	
							}
							user.setTeamMembers(employees);
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				// These three run whether or not a profile was present.
				parseRelCompanies(dataJson.optJSONArray("relCompanys"));
				parseFootprint(dataJson.optJSONArray("footprint"));
				parseMiniFeeds(dataJson.optJSONArray("miniFeed"));
			}
		}
		return this;
	}
	/**
	 * 解析关联公司
	 * @param ja
	 */
	private void parseRelCompanies(JSONArray ja) {
		try {
			if (ja != null && ja.length() > 0) {
				List<BaseUser> companies = new ArrayList<BaseUser>();
				// 计算最多显示的公司数量
				int maxSize = CommonUtil.columnCount(75.5f, 15f, 14f);
				for (int i = 0; i < (ja.length() > maxSize ? maxSize : ja.length()); i++) {
					JSONObject jsonObject = ja.getJSONObject(i);
					if (jsonObject != null) {
						BaseUser company = new BaseUser();
						company.setAvatar(jsonObject.optString("middleLogo"));
						company.setDisplayName(jsonObject.optString("name"));
						company.setFavorite(jsonObject.optString("resourceId"));
						// Only the first industry entry's level-one id is read, and "01" stays
						// when that chain is missing.
						String industry="01";//默认行业
						JSONArray industries= jsonObject.optJSONArray("industry");
						if(industries!=null && industries.length()>0){
							JSONObject in = industries.optJSONObject(0);
							if(in!=null){
								JSONObject obj=in.optJSONObject("levelOneIndustry");
								if(obj!=null){
									industry=obj.optString("id");
								}
							}
						}
						company.setIndustry(industry);
						companies.add(company);
					}

				}
				user.setSubordinates(companies);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	/**
	 * 解析访客
	 * @param ja
	 */
	private void parseFootprint(JSONArray ja) {
		try {
			if (ja != null && ja.length() > 0) {
				List<BaseUser> contacts = new ArrayList<BaseUser>();
				//最多5条记录
				int size = ja.length() > 5 ? 5 : ja.length();
				for (int i = 0; i < size; i++) {
					JSONObject jsonObject = ja.optJSONObject(i);
					if (jsonObject != null) {
						JSONObject obj=jsonObject.optJSONObject("user");
						if(obj!=null){
							BaseUser footprint = new BaseUser();
							footprint.setSyncKey(obj.optString("name"));
							footprint.setServerId(obj.optString("middleUrl"));
							contacts.add(footprint);
						}
					}

				}
				user.setContacts(contacts);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	/**
	 * 解析微动态
	 * @param ja
	 */
	private void parseMiniFeeds(JSONArray ja) {

		// This helper has no try/catch, so anything thrown while parsing a feed propagates out of
		// parse.
		if (ja != null && ja.length() > 0) {
			List<Feed> list = new ArrayList<Feed>();
			for (int i = 0; i < ja.length(); i++) {
				JSONObject feed = ja.optJSONObject(i);
				if (feed != null) {
					Feed miniFeed = FeedParser.parseFeed(feed);
					list.add(miniFeed);
				}
			}
			user.setFeeds(list);
		}
	
	}

	/**
	 * 解析所在行业
	 * @param ia
	 */
	private void parseIndustries(JSONArray ia) {
		// Follows the same rule as the company profile parser: level two is preferred, level one
		// is the fallback, and the list is stored only if the loop finishes.
		try {
			if (ia != null && ia.length() > 0) {
				List<Industry> industries = new ArrayList<Industry>();
				Industry industry = null;
				JSONObject obj = null, sub = null;
				for (int i = 0; i < ia.length(); i++) {
					obj = ia.optJSONObject(i);
					if (obj != null) {
						sub = obj.optJSONObject("levelTwoIndustry");
						if (sub != null) {
							industry = new Industry();
							industry.fillFromJson(sub);
							industries.add(industry);
						} else {
							sub = obj.optJSONObject("levelOneIndustry");
							if (sub != null) {
								industry = new Industry();
								industry.fillFromJson(sub);
								industries.add(industry);
							}
						}
					}
				}
				user.setIndustries(industries);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 解析联系方式
	 * @param json
	 */
	private void parseContacts(JSONObject json) {
		// Telephones go to tags, addresses to aliases and the first website to setWebsite. One try
		// block covers all three, so an exception skips the later sections.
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
					user.setAliases(codesArray);
				}
			}

			JSONArray website = json.optJSONArray("website");
			if (website != null && website.length() > 0) {
				String site = website.getString(0);
				user.setWebsite(site);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

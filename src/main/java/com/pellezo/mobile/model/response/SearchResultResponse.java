/*
 * Parses a search reply into paging counts, a list of BaseUser hits and three string values, all
 * read from the "data" object. Status comes from the top level and message from inside "data",
 * without going through the base parser. Each hit becomes a BaseUser. Its "industry" array is
 * turned into Industry objects by parseIndustries, which adds the level-one entry of each element
 * before its level-two entry.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.Industry;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SearchResultResponse extends BaseResponse implements
        ApiResponse, JsonParser {
	
	private int count;
	private int current;
	private int total;
	private int limit;
	private int offset;
	
	private List<BaseUser> users;
	/**
	 * These public fields are filled from epay_level, epay_level_name and max_count. Each is an
	 * empty string when its key is missing and stays null when the reply has no "data".
	 */
	public String epayLevel;
	public String epayLevelName;
	public String maxCount;
	
	@Override
	public final ApiResponse parse(JSONObject json) {
		return parseResult(json);
	}
	
	@Override
	public final BaseResponse parseBase(JSONObject json) {
		return parseResult(json);
	}
	
	private SearchResultResponse parseResult(JSONObject json){
		// A null reply leaves every field as it was and returns this instance.
		if(json != null){
			this.setStatus(json.optInt("status"));
			JSONObject data = json.optJSONObject("data");
			if(data != null){
				// Message is read from inside "data"; a top-level "message" key is not read here.
				this.setMessage(data.optString("message"));
				JSONObject pager = data.optJSONObject("pager");
				if(pager != null){
					count = pager.optInt("count");
					current = pager.optInt("current");
					limit = pager.optInt("limit");
					offset = pager.optInt("offset");
					total = pager.optInt("total");
				}
				
				JSONObject detail = data.optJSONObject("detail");
				if(detail != null){
					JSONArray hitArray = detail.optJSONArray("hits");
					// users stays null when "detail" or "hits" is missing or the array is empty.
					// It is created only when at least one hit exists.
					if(hitArray != null && hitArray.length() >0){
						users = new ArrayList<BaseUser>();
						
						int length = hitArray.length();
						for(int i=0; i<length; i++){
							JSONObject hit = hitArray.optJSONObject(i);
							if(hit != null){
								BaseUser user = new BaseUser();
								user.setFollowType(CommonUtil.followStateCode(hit.optString("followed")));
								user.setId(hit.optString("id"));
								user.setDisplayName(hit.optString("name"));
								// The name is stored as both display name and company, and "type"
								// is stored as rank.
								user.setCompany(hit.optString("name"));
								user.setAvatar(hit.optString("img"));
								user.rank = hit.optInt("type");
								user.setIndustries(parseIndustries(hit.optJSONArray("industry")));
								user.parseSocialAccounts(StringUtil.socialAccountsJson(hit));
								// Runs after setIndustries and parseSocialAccounts, so
								// getMainIndustry reads whatever state those two calls leave.
								user.setIndustry(StringUtil.industryName(user.getMainIndustry()));
								user.setGroupName(hit.optString("size"));
								user.primary = true;
								users.add(user);
							}
						}
					}
				}
				this.epayLevel = data.optString("epay_level");
				this.epayLevelName = data.optString("epay_level_name");
				this.maxCount = data.optString("max_count");
			}
		}
		return this;
	}

	/**
	 * Returns null for a null or empty array, and otherwise a list with up to two entries per
	 * element. For example, [{levelOneIndustry:{…},levelTwoIndustry:{…}},{levelOneIndustry:{…}}]
	 * gives three entries, each element's level one before its level two. Elements that are not
	 * objects are skipped. An exception from fillFromJson is caught, and the entries built so far
	 * are returned.
	 */
	private static List<Industry> parseIndustries(JSONArray industryArray){
        List<Industry> industries = null;
        try {
            if(industryArray != null && industryArray.length() >0){
                industries = new ArrayList<Industry>();
                for(int i=0; i<industryArray.length(); i++){
                    JSONObject json = industryArray.optJSONObject(i);
                    if(json != null){
                        if(json.has("levelOneIndustry")){
                            JSONObject industry = json.optJSONObject("levelOneIndustry");
                            if(industry != null){
                                Industry levelOne = new Industry();
                                levelOne.fillFromJson(industry);
                                industries.add(levelOne);
                            }
                        }
                        if(json.has("levelTwoIndustry")){
                            JSONObject industry = json.optJSONObject("levelTwoIndustry");
                            if(industry != null){
                                Industry levelTwo = new Industry();
                                levelTwo.fillFromJson(industry);
                                industries.add(levelTwo);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return industries;
    }
	
	public final List<BaseUser> getUsers() {
		return users;
	}

	public final int getCount() {
		return count;
	}

	public final int getCurrent() {
		return current;
	}

	public final int getTotal() {
		return total;
	}

}

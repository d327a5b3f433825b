/*
 * Parses a user search reply whose "data" is a flat array of users, after the base fields and the
 * top-level current and total counts. Each element becomes a BaseUser filled field by field. Its
 * "industry" array is converted by parseIndustries into a list of Industry objects, with each
 * element's level one before its level two.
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
import org.json.JSONException;
import org.json.JSONObject;

public final class SearchUserResponse extends BaseResponse implements
        ApiResponse, JsonParser {    
    private int current;
    private int total;
    private List<BaseUser> users;
    
    @Override
    public final ApiResponse parse(JSONObject json) {
        return parseUsers(json);
    }
    
    @Override
    public final BaseResponse parseBase(JSONObject json) {
        return parseUsers(json);
    }
    
    private SearchUserResponse parseUsers(JSONObject json){
        try {
            super.parseBase(json);
            this.current = json.optInt("current");
            this.total = json.optInt("total");
            
            // Built fresh and stored only after the whole array parses, so a reply without a
            // "data" array yields an empty list, not null.
            List<BaseUser> userList = new ArrayList<BaseUser>();
            
            JSONArray arr = json.optJSONArray("data");
            if(arr != null){
                for(int i=0, il=arr.length(); i<il; i++){
                    // An element that is not an object makes getJSONObject throw. The catch then
                    // skips the assignment, so users keeps its earlier value, which is null on a
                    // new instance.
                    JSONObject userJson = arr.getJSONObject(i);
                    BaseUser user = new BaseUser();
                    user.setId(userJson.optString("id"));
                    user.setDisplayName(userJson.optString("name"));
                    // The name is stored as both display name and company, and "type" is stored as
                    // rank.
                    user.setCompany(userJson.optString("name"));
                    user.setAvatar(userJson.optString("img"));
                    user.rank = userJson.optInt("type");
                    user.setIndustries(parseIndustries(userJson.optJSONArray("industry")));
                    user.parseSocialAccounts(StringUtil.socialAccountsJson(userJson));
                    // Must come after setIndustries and parseSocialAccounts, since it reads
                    // getMainIndustry once they have run.
                    user.setIndustry(StringUtil.industryName(user.getMainIndustry()));
                    user.setGroupName(userJson.optString("size"));
                    user.setFollowType(CommonUtil.followStateCode(userJson.optString("followed")));
                    user.primary = true;
                    user.vcard = userJson.optString("r");
                    userList.add(user);
                }
            }
            users = userList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
    
    /**
     * Returns null for a null or empty array. Otherwise it gives up to two Industry entries per
     * object element, level one then level two, so two elements with both levels give four
     * entries. An exception from fillFromJson is caught, and the entries built so far are
     * returned.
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

    public final int getCurrent() {
        return current;
    }

    public final int getTotal() {
        return total;
    }

    public final List<BaseUser> getUsers() {
        return users;
    }
}

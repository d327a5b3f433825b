/*
 * Builds a page of users who liked something from a reply's "data" object: after the inherited
 * paging parse it reads total and turns each object in "userList" into a BaseUser. Each user
 * carries the locally stored user id next to the listed user's own id, profile fields and a
 * display form of the time. All three parse entry points lead to one routine that returns this
 * instance.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.util.DateFormatter;
import com.pellezo.mobile.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LikeDetailsResponse extends PagedResponse<BaseUser> {

    public LikeDetailsResponse() {
        super();
    }

    private LikeDetailsResponse parseData(JSONObject jsonObject) {
        super.parseBase(jsonObject);
        JSONObject data = jsonObject.optJSONObject("data");
        if (data != null) {
            JSONArray jsonArray = data.optJSONArray("userList");			
			setTotal(data.optInt("total"));
            // An absent or empty userList leaves items unchanged, which is null on a fresh
            // instance, while total is still set.
            if (jsonArray != null && jsonArray.length() > 0) {								
                List<BaseUser> users = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // optJSONObject yields null for an entry that is not an object, and such
                    // entries are skipped.
                    JSONObject userJson = jsonArray.optJSONObject(i);
                    if (userJson != null) {
                        BaseUser user = new BaseUser();
						// The viewer's own id comes from the "userID" preference, while the listed
						// user's id goes into targetUserId.
						user.setUserId(PreferenceUtil.getString("userID",""));
                        user.setTargetUserId(userJson.optString("userId"));
                        user.setDisplayName(userJson.optString("userName"));						
                        user.setAvatar(userJson.optString("headUrl"));
                        user.setTitle(userJson.optString("title"));
                        user.setCompany(userJson.optString("company"));
                        user.setDepartment(userJson.optString("department"));                     
						user.setFlags(userJson.optInt("fansCount"));
						user.setGender(userJson.optInt("dynamicCount"));	
						user.setFollowType(userJson.optInt("followType"));
						user.setFavorite(userJson.optBoolean("vip"));	
						user.setSortName(userJson.optString("time"));
						user.setSourceType(DateFormatter.formatDisplayTime(userJson.optString("time"),true));
                        users.add(user);
                    }
                }
                setItems(users);
            }
        }
        return this;
    }

    @Override
    public ApiResponse parse(JSONObject jsonObject) {
        return parseData(jsonObject);
    }

    @Override
    public PagedResponse<BaseUser> parseBase(JSONObject jsonObject) {
        return parseData(jsonObject);
    }

    @Override
    public BaseResponse parseResponse(JSONObject jsonObject) {
        return parseData(jsonObject);
    }
}

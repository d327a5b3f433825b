/*
 * Builds a list of BaseUser from a reply whose "data" is an array of user objects. Before that it
 * parses the base fields and the top-level paging values current, total and serialNo. Each array
 * element maps field by field onto a new BaseUser, and users is replaced only when the whole array
 * parses.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RecommendUserListResponse extends BaseResponse implements
		ApiResponse, JsonParser {
	private int current;
	private int total;
	
	private String serialNo;
	private List<BaseUser> users;
	
	@Override
	public final ApiResponse parse(JSONObject json) {
		return parseFollowers(json);
	}
	
	@Override
	public final BaseResponse parseBase(JSONObject json) {
		return parseFollowers(json);
	}
	
	private RecommendUserListResponse parseFollowers(JSONObject json){
		try {
			super.parseBase(json);
			// These are read from the top level of the reply, not from "data". Absent keys give 0,
			// and an absent serialNo gives an empty string.
			this.current = json.optInt("current");
			this.total = json.optInt("total");
			
			this.serialNo = json.optString("serialNo");
			
			List<BaseUser> userList = new ArrayList<BaseUser>();
			
			JSONArray arr = json.optJSONArray("data");
			if(arr != null){
				for(int i=0, il=arr.length(); i<il; i++){
					// getJSONObject throws JSONException for an element that is not an object.
					// That skips the assignment to users below, so users keeps its earlier value,
					// which is null on a new instance.
					JSONObject userJson = arr.getJSONObject(i);
					BaseUser user = new BaseUser();
					user.setGender(userJson.optInt("feed"));
					int flags = userJson.optInt("follower");
					// A negative follower value is clamped to zero. For example, -3 becomes 0
					// while 5 stays 5.
					user.setFlags(flags<0?0:flags);
					user.setStatus(userJson.optInt("news"));
					user.setAvatar(userJson.optString("headURL"));
					user.setId(userJson.optString("id"));
					user.setDisplayName(userJson.optString("name"));
					user.setIndustry(userJson.optString("industry"));
					user.setTitle(userJson.optString("title"));
					user.setCompany(userJson.optString("company"));
					user.setDepartment(userJson.optString("department"));
					user.setFollowType(CommonUtil.followStateCode(userJson.optString("followed")));
					user.vcard = userJson.optString("r");
					boolean favorite = false;
					// Only a vip value of exactly 1 marks the user as favorite; 0, 2 or a missing
					// key leave it false.
					if(userJson.optInt("vip") == 1){
						favorite = true;
					}
					user.setFavorite(favorite);
					userList.add(user);
				}
			}
			users = userList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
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

	public final String getSerialNo() {
		return serialNo;
	}
	
}

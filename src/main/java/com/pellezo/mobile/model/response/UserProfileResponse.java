/*
 * Builds a BaseUser profile from the reply's "data". Status and message are read directly, and a
 * new BaseUser is filled from counts, like status, follow state, recent feeds and basic info. The
 * private helpers add job and school lists, and contact lists follow. Many values go into BaseUser
 * setters whose names do not match the data, so anything reading the user must use the same
 * mapping.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.Education;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.FeedParser;
import com.pellezo.mobile.model.entity.Profession;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.StringUtil;
import com.pellezo.mobile.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人名片资料返回实体类
 */
public final class UserProfileResponse extends BaseResponse implements ApiResponse, JsonParser {

	private BaseUser user;
	
	@Override
	public final ApiResponse parse(JSONObject json) {
		return parseJson(json);
	}
	
	@Override
	public final BaseResponse parseResponse(JSONObject json) {
		return parseJson(json);
	}
	
	public final BaseUser getUser() {
		return user;
	}

	private UserProfileResponse parseJson(JSONObject json){
		setStatus(json.optInt("status"));
		setMessage(json.optString("message"));
		Object obj = json.opt("data");
		// When "data" is not a JSON object, user stays null and getUser returns null.
		if(obj != null && obj instanceof JSONObject)
		{
			JSONObject data = (JSONObject)obj;
			user = new BaseUser();
			if(data != null)
			{
				JSONObject count = data.optJSONObject("count");
				if(count != null)
				{
					// Each count is clamped at 0, so -3 becomes 0. fansCount goes to flags,
					// followersCount to priority, feedCount to gender and newsCount to status.
					user.setFlags(count.optInt("fansCount") > 0 ? count.optInt("fansCount") : 0);
					user.setPriority(count.optInt("followersCount") > 0 ? count.optInt("followersCount") : 0);
					user.setGender(count.optInt("feedCount") > 0 ? count.optInt("feedCount") : 0);
					user.setStatus(count.optInt("newsCount") > 0 ? count.optInt("newsCount") : 0);
				}				

				JSONObject like = data.optJSONObject("like");
				if(like != null)
				{
					int likeCount = like.optInt("count");
					// The like count is stored in version, and ratingStatus.liked in verified.
					user.setVersion(likeCount);
					JSONObject jo = like.optJSONObject("ratingStatus");
					if(jo != null)
					{
						boolean liked = jo.optBoolean("liked");
						user.setVerified(liked);
					}
				}
				
				String followType = data.optString("followType");
				// The follow state text is converted to a code by CommonUtil.followStateCode.
				user.setFollowType(CommonUtil.followStateCode(followType));
				
				JSONArray fs = data.optJSONArray("miniFeed");
				// Feeds are set only for a non-empty array. Unlike FeedTimelineResponse, a null
				// result from FeedParser is still added to the list.
				if(fs != null && fs.length() > 0)
				{
					List<Feed> feeds = new ArrayList<Feed>();
					Feed feed = null;
					JSONObject feedJo = null;
					for(int i = 0; i < fs.length(); i ++)
					{
						feedJo = fs.optJSONObject(i);
						if(feedJo != null)
						{
							feed = FeedParser.parseFeed(feedJo);
							feeds.add(feed);
						}
					}
					user.setFeeds(feeds);
				}

				JSONObject userBasic = data.optJSONObject("userBasic");
				if(userBasic != null)
				{
					// Any exception in this block is printed and swallowed, so setters that
					// already ran keep their values and the rest are skipped.
					try{
						if(userBasic != null){
							// userId comes from the stored "userID" preference (default ""), while
							// the profile's own "userId" value is kept as text in userIdText.
							user.setUserId(PreferenceUtil.getString("userID", ""));
							user.setUserIdText(String.valueOf(userBasic.opt("userId")));
							user.setDisplayName(userBasic.optString("name"));
							user.setAvatar(userBasic.optString("xUrl"));
							
							user.setCompany(StringUtil.normalize(userBasic.optString("company")));
							user.setDepartment(StringUtil.normalize(userBasic.optString("department")));
							
							String area = CommonUtil.joinNames(userBasic.optString("province"), userBasic.optString("city"));
							user.setArea(area);
							user.setLevel(userBasic.optString("level"));
							user.setTitle(StringUtil.normalize(userBasic.optString("title")));
							// userType is always "0", vip goes to favorite, and a missing
							// updateTime becomes "0".
							user.setUserType("0");
							user.setFavorite(userBasic.optBoolean("vip"));
							user.setUpdateTime(String.valueOf(userBasic.optLong("updateTime")));								
							
							String industry = "";
							JSONObject industryJson = userBasic.optJSONObject("industry"); 
							if(industryJson != null){
								JSONObject levelOneIndustryJo = industryJson.optJSONObject("levelOneIndustry") ;
								String levelOneIndustryStr = levelOneIndustryJo != null ? levelOneIndustryJo.optString("name") : "";
								JSONObject levelTwoIndustryJo = industryJson.optJSONObject("levelTwoIndustry");
								String levelTwoIndustryStr = levelTwoIndustryJo != null ? levelTwoIndustryJo.optString("name") : "";
								
								// The two industry levels are joined with three spaces, so a
								// missing second level leaves trailing spaces. Industry is set
								// only when the "industry" object exists.
								industry = levelOneIndustryStr + "   " + levelTwoIndustryStr; 

								user.setIndustry(industry);
							}
							
							user = user;
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
					
				JSONArray userCompanyList = data.optJSONArray("userCompanyList");
				// Both helpers write into user, which is already non-null at this point.
				parseProfessions(userCompanyList);
				
				JSONArray userSchoolList = data.optJSONArray("userSchoolList");
				parseEducations(userSchoolList);
				
				JSONArray mobileList = data.optJSONArray("mobileList");
				// Each contact list is stored as its raw JSON text, and only when it is non-empty.
				if(mobileList!=null && mobileList.length()>0)
					user.setMobile(mobileList.toString());
				
				JSONArray emailList = data.optJSONArray("emailList");
				if(emailList!=null && emailList.length()>0)
					user.setEmail(emailList.toString());
				
				JSONArray phoneList = data.optJSONArray("phoneList");
				if(phoneList!=null && phoneList.length()>0)
					user.setPhone(phoneList.toString());
				
				JSONArray addressList = data.optJSONArray("addressList");
				if(addressList!=null && addressList.length()>0)
					user.setAddress(addressList.toString());
				
				JSONArray websiteList = data.optJSONArray("websiteList");
				if(websiteList!=null && websiteList.length()>0)
					user.setWebsite(websiteList.toString());
				
				JSONObject imMap = data.optJSONObject("imMap");
				if(imMap!=null && imMap.length()>0)
					user.setIm(imMap.toString());
				
				user = user;
			}
		}
		return this;
	}
	
	/**
	 * 获取工作经历列表
	 * @param professionArray
	 */
	private void parseProfessions(JSONArray professionArray) {
		// getJSONObject throws for an element that is not an object. The catch then drops the
		// whole list, because setProfessions is never reached.
		try {
			if(professionArray!=null && professionArray.length()>0){
				List<Profession> professionlist = new ArrayList<Profession>();
				for(int i=0; i<professionArray.length(); i++){
					JSONObject jo = professionArray.getJSONObject(i);
					if(jo!=null){
						Profession profession = new Profession();
						profession.fromJson(jo);
						professionlist.add(profession);
					}
						
				}
				user.setProfessions(professionlist);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取教育经历列表
	 * @param educationArray
	 */
	private void parseEducations(JSONArray educationArray) {
		// optJSONObject returns null for an element that is not an object, so such elements are
		// skipped and the rest of the list is kept.
		try {
			if(educationArray!=null && educationArray.length()>0){
				List<Education> educations = new ArrayList<Education>();
				for(int i=0; i<educationArray.length(); i++){
					JSONObject jo = educationArray.optJSONObject(i);
					if(jo!=null){
						Education education = new Education();
						education.parseJson(jo);
						educations.add(education);
					}
				}
				user.setEducations(educations);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

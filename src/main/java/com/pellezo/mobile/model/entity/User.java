/*
 * Fills a User from a profile JSON response, taking each optional section in turn: bound contacts,
 * counters, a capped list of visitor cards, a like count, at most one mini feed, the detailed
 * profile with contact lists, and work and education history. A missing section is skipped and
 * leaves the earlier value untouched, so parsing into a reused object can mix old and new data.
 * Several sections sit in catch-all blocks that print the error and continue, so a malformed part
 * stops only its own section. Mini feeds go through FeedParser.parseFeed, and the avatar choice
 * depends on the locally stored self user from UserDao. updateIndustry separately rebuilds the
 * industry field as JSON from two Industry levels.
 */
package com.pellezo.mobile.model.entity;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户实体类
 */

public class User extends BaseUser implements ApiResponse, JsonParser {

    /**
     * Forwards to parseUser, so both return this same object.
     */
    @Override
    public final ApiResponse parse(JSONObject jsonObj) {
        return parseUser(jsonObj);
    }

    public final User parseUser(JSONObject response) {
        // A null response returns this object unchanged.
        if (response != null) {
            // 绑定信息
            JSONObject bindInfoObj = response.optJSONObject("bindInfo");
            if (bindInfoObj != null) {
                setBoundMobile(bindInfoObj.optString("mobile"));
                setBoundEmail(bindInfoObj.optString("email"));
            }
            // 用户关注信息
            JSONObject commonCountObj = response.optJSONObject("commonCount");
            if (commonCountObj != null) {
                // Each count is clamped so that a negative or missing value becomes 0. The fan
                // count goes through setFlags, followers through setPriority, feeds through
                // setGender and news through setStatus. The visitor cards below use the same
                // mapping.
                setFlags(commonCountObj.optInt("fansCount") > 0 ? commonCountObj.optInt("fansCount") : 0);
                setPriority(commonCountObj.optInt("followersCount") > 0 ? commonCountObj.optInt("followersCount") : 0);
                setGender(commonCountObj.optInt("feedCount") > 0 ? commonCountObj.optInt("feedCount") : 0);
                setStatus(commonCountObj.optInt("newsCount") > 0 ? commonCountObj.optInt("newsCount") : 0);
            }
            // 印象名片浏览列表
            JSONObject footPrintObj = response.optJSONObject("footPrint");
            if (footPrintObj != null) {
                // Any exception in the visitor-card block is printed and dropped, and setContacts
                // is then never reached, so the contacts keep their previous value.
                try {
                    JSONArray jsonArray = footPrintObj.optJSONArray("detail");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        List<BaseUser> users = new ArrayList<BaseUser>();
                        // 如果列表长度超过一屏 只显示一屏个名片
                        int length = jsonArray.length();
                        // The list is cut to the count CommonUtil.columnCount returns. For
                        // example, ten cards with a count of six keep only the first six.
                        int columnCount = CommonUtil.columnCount(50.0F, 20.0F, 16.0F);
                        if (length > columnCount) {
                            length = columnCount;
                        }
                        for (int i = 0; i < length; i++) {
                            // getJSONObject throws on an entry that is not an object, which ends
                            // the whole block through the catch, so no card list is set at all.
                            JSONObject userObj = jsonArray.getJSONObject(i);
                            if (userObj != null) {
                                BaseUser user = new BaseUser();
                                JSONObject countJsonObject = userObj.optJSONObject("count");
                                if (countJsonObject != null) {
                                    // If both the count object and the user object carry a userId,
                                    // the one in user wins, because it is read later.
                                    user.setUserIdText(countJsonObject.optString("userId"));
                                    user.setFlags(countJsonObject.optInt("fansCount") > 0 ? countJsonObject
                                            .optInt("fansCount") : 0);
                                    user.setPriority(countJsonObject.optInt("followersCount") > 0 ? countJsonObject
                                            .optInt("followersCount") : 0);
                                    user.setGender(countJsonObject.optInt("feedCount") > 0 ? countJsonObject
                                            .optInt("feedCount") : 0);
                                    user.setStatus(countJsonObject.optInt("newsCount") > 0 ? countJsonObject
                                            .optInt("newsCount") : 0);
                                }
                                user.setFollowType(CommonUtil.followStateCode(userObj.optString("followType")));
                                JSONObject contact = userObj.optJSONObject("user");
                                if (contact != null) {
                                    user.setUserIdText(contact.optString("userId"));
                                    // The name is also used as the sync key, and middleUrl serves
                                    // as both the server id and the avatar.
                                    user.setSyncKey(contact.optString("name"));
                                    user.setServerId(contact.optString("middleUrl"));
                                    user.setDisplayName(contact.optString("name"));
                                    user.setTitle(contact.optString("title"));
                                    user.setDepartment(contact.optString("department"));
                                    user.setCompany(contact.optString("company"));
                                    user.setAvatar(contact.optString("middleUrl"));
                                    user.setFavorite(contact.optBoolean("vip"));
                                }
                                // Visitor cards get user type "0", while the profile owner below
                                // gets "1".
                                user.setUserType("0");
                                users.add(user);
                            }
                        }
                        setContacts(users);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            JSONObject likeObj = response.optJSONObject("like");
            if (likeObj != null) {
                // The like count is stored through setVersion.
                setVersion(likeObj.optInt("count"));
            }
            // Feed列表
            JSONArray miniFeedArray = response.optJSONArray("miniFeed");
            // Called even when miniFeed is absent; parseMiniFeeds does nothing for a null or empty
            // array.
            parseMiniFeeds(miniFeedArray);
            JSONObject userDetail = response.optJSONObject("userDetail");
            if (userDetail != null) {
                JSONObject userProfileWrap = userDetail.optJSONObject("userProfileWrap");
                if (userProfileWrap != null) {
                    try {
                        // Each list is stored as its raw JSON array text, and only when it is
                        // non-empty. The userProfile block below runs later and may overwrite
                        // mobile, email, phone and im with its own arrays.
                        JSONArray mobileArray = userProfileWrap.optJSONArray("mobileList");
                        if (mobileArray != null && mobileArray.length() > 0) {
                            setMobile(mobileArray.toString());
                        }
                        JSONArray emailArray = userProfileWrap.optJSONArray("emailList");
                        if (emailArray != null && emailArray.length() > 0) {
                            setEmail(emailArray.toString());
                        }
                        JSONArray phoneArray = userProfileWrap.optJSONArray("phoneList");
                        if (phoneArray != null && phoneArray.length() > 0) {
                            setPhone(phoneArray.toString());
                        }
                        JSONObject immJsonObj = userProfileWrap.optJSONObject("imMap");
                        if (immJsonObj != null && immJsonObj.length() > 0) {
                            setIm(immJsonObj.toString());
                        }
                        JSONArray addressArray = userProfileWrap.optJSONArray("addressList");
                        if (addressArray != null && addressArray.length() > 0) {
                            setAddress(addressArray.toString());
                        }
                        JSONArray blogArray = userProfileWrap.optJSONArray("websiteList");
                        if (blogArray != null && blogArray.length() > 0) {
                            setWebsite(blogArray.toString());
                        }
                        JSONObject userProfileObj = userProfileWrap.optJSONObject("userProfile");
                        if (userProfileObj != null) {
                            // String.valueOf on opt gives the text "null" when the key is missing,
                            // not an empty string.
                            setUserIdText(String.valueOf(userProfileObj.opt("userId")));
                            setDisplayName(userProfileObj.optString("name"));
                            // orEmpty is applied to company, department and title. Name and level
                            // are stored exactly as optString returns them.
                            setCompany(StringUtil.orEmpty(userProfileObj.optString("company")));
                            setDepartment(StringUtil.orEmpty(userProfileObj.optString("department")));
                            setLevel(userProfileObj.optString("level"));
                            setTitle(StringUtil.orEmpty(userProfileObj.optString("title")));
                            setFavorite(userProfileObj.optBoolean("vip"));
                            setUserType("1");

                            // The stored self id defaults to "0". Sync flags from the local self
                            // user are copied onto this object before isSyncLocal is called on it
                            // in the next step.
                            String selfId = PreferenceUtil.getString("userID", "0");
                            User user = UserDao.getSelfUser(JwApplication.getAppContext(), selfId);
                            if (user != null) {
                                setSyncFlags(user.getSyncFlags());
                            }
                            // With a local self user and isSyncLocal true, the locally stored
                            // avatar is kept. Otherwise the server's xUrl is used, which includes
                            // the case where no local user exists.
                            if (user != null && this.isSyncLocal()) {
                                setAvatar(user.getAvatar());
                            } else {
                                setAvatar(userProfileObj.optString("xUrl"));
                            }
                            // CommonUtil.joinNames combines province and city into one area
                            // string.
                            setArea(CommonUtil.joinNames(userProfileObj.optString("province"), userProfileObj.optString("city")));
                            // optLong gives 0 for a missing updateTime, so it is stored as "0".
                            setUpdateTime(String.valueOf(userProfileObj.optLong("updateTime")));
                            JSONObject industryObj = userProfileObj.optJSONObject("industry");
                            if (industryObj != null) {
                                setIndustry(industryObj.toString());
                            }
                            JSONArray mobileArray2 = userProfileObj.optJSONArray("mobileList");
                            if (mobileArray2 != null && mobileArray2.length() > 0) {
                                setMobile(mobileArray2.toString());
                            }
                            JSONArray emailArray2 = userProfileObj.optJSONArray("email");
                            if (emailArray2 != null && emailArray2.length() > 0) {
                                setEmail(emailArray2.toString());
                            }
                            JSONArray imArray = userProfileObj.optJSONArray("im");
                            if (imArray != null && imArray.length() > 0) {
                                setIm(imArray.toString());
                            }
                            JSONArray phoneArray2 = userProfileObj.optJSONArray("phoneCompany");
                            if (phoneArray2 != null && phoneArray2.length() > 0) {
                                setPhone(phoneArray2.toString());
                            }
                        }
                    } catch (Exception e) {
                        // An exception here stops the rest of the profile block, but work and
                        // education history below are still parsed.
                        e.printStackTrace();
                    }
                }
                // 执业经历列表
                JSONArray professionArray = userDetail.optJSONArray("userCompanyList");
                parseProfessions(professionArray);
                // 教育经历
                JSONArray educationArray = userDetail.optJSONArray("userSchoolList");
                parseEducations(educationArray);
            }
        }
        return this;
    }

    /**
     * 教育经历
     * 
     * @param educationArray
     */
    private void parseEducations(JSONArray educationArray) {
        // Entries that are not objects are skipped through optJSONObject. The list is set only
        // when the array is non-empty.
        try {
            if (educationArray != null && educationArray.length() > 0) {
                List<Education> educations = new ArrayList<Education>();
                for (int i = 0; i < educationArray.length(); i++) {
                    JSONObject jsonObject = educationArray.optJSONObject(i);
                    if (jsonObject != null) {
                        Education education = new Education();
                        education.parseJson(jsonObject);
                        educations.add(education);
                    }
                }
                setEducations(educations);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 执业经历
     * 
     * @param professionArray
     */
    private void parseProfessions(JSONArray professionArray) {
        try {
            if (professionArray != null && professionArray.length() > 0) {
                List<Profession> professions = new ArrayList<Profession>();
                for (int i = 0; i < professionArray.length(); i++) {
                    // Unlike the education loop, getJSONObject throws on an entry that is not an
                    // object. The catch then drops the whole list, and setProfessions is not
                    // called.
                    JSONObject jsonObject = professionArray.getJSONObject(i);
                    if (jsonObject != null) {
                        Profession profession = new Profession();
                        profession.fromJson(jsonObject);
                        professions.add(profession);
                    }
                }
                setProfessions(professions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 迷你动态
     * 
     * @param miniFeedArray
     */
    private void parseMiniFeeds(JSONArray miniFeedArray) {
        if (miniFeedArray != null && miniFeedArray.length() > 0) {
            List<Feed> feeds = new ArrayList<Feed>();
            // 最多解析一条
            int feedLength = miniFeedArray.length() > 1 ? 1 : miniFeedArray
                    .length();
            // Only the first entry is parsed. If it is not an object or parseFeed returns null,
            // setFeeds still receives an empty list that replaces the previous feeds.
            for (int i = 0; i < feedLength; i++) {
                JSONObject feedJsonObject = miniFeedArray.optJSONObject(i);
                if (feedJsonObject != null) {
                    Feed feed = FeedParser.parseFeed(feedJsonObject);
                    if (feed != null) {
                        feeds.add(feed);
                    }

                }
            }
            setFeeds(feeds);
        }
    }

    public final void updateIndustry(Industry levelOne, Industry levelTwo) {
        JsonObject rootObj = new JsonObject();
        // A level is added only when it exists and has a non-empty name. With only level one, the
        // root is {"levelOneIndustry":{"id":...,"name":...,"parentId":...}}.
        if (levelOne != null && !TextUtils.isEmpty(levelOne.getIndustryName())) {
            JsonObject levelOneIndustryObj = new JsonObject();
            levelOneIndustryObj.addProperty("id", levelOne.getIndustryId());
            levelOneIndustryObj.addProperty("name", levelOne.getIndustryName());
            levelOneIndustryObj.addProperty("parentId",
                    levelOne.getParentId());
            rootObj.add("levelOneIndustry", levelOneIndustryObj);
        }
        if (levelTwo != null && !TextUtils.isEmpty(levelTwo.getIndustryName())) {
            JsonObject levelTwoIndustryObj = new JsonObject();
            levelTwoIndustryObj.addProperty("id", levelTwo.getIndustryId());
            levelTwoIndustryObj.addProperty("name", levelTwo.getIndustryName());
            levelTwoIndustryObj.addProperty("parentId",
                    levelTwo.getParentId());
            rootObj.add("levelTwoIndustry", levelTwoIndustryObj);
        }
        if (rootObj.isJsonNull()) {
            setIndustry("");
        } else {
            Logger.verbose("test", "rootObj.toString()" + rootObj.toString());
            // The industry is stored as the Gson JSON text of the root object.
            setIndustry(rootObj.toString());
        }
    }
}

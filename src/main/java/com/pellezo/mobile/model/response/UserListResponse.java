/*
 * Parses a reply whose data object may hold up to three user arrays, userList, detail and list,
 * each with its own field names. All of them are appended into one BaseUser list in that order.
 * fromJson and parse both delegate to parseResponse, which fills this instance and returns it.
 * Alongside the users it derives a page count and reads a timestamp. Entries are stamped with the
 * id stored in preferences under userID, while the listed person's id goes into the target id.
 */
package com.pellezo.mobile.model.response;

import android.text.TextUtils;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.DateFormatter;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UserListResponse extends BaseResponse implements ApiResponse, JsonParser
{
    /**
     * Created empty once data is a JSON object, so it is null only when data is missing or not an
     * object, and empty when no array yields an entry.
     */
    private List<BaseUser> users;
    private int total;
    private int pageCount;
    private long timestamp;

    @Override
    public final ApiResponse fromJson(JSONObject jsonObj)
    {
        return parseResponse(jsonObj);
    }

    @Override
    public final BaseResponse parse(JSONObject jsonObj)
    {
        return parseResponse(jsonObj);
    }

    public final long getTimestamp()
    {
        return timestamp;
    }

    public final int getPageCount()
    {
        return pageCount;
    }

    public final List<BaseUser> getUsers()
    {
        return users;
    }

    public UserListResponse parseResponse(JSONObject jsonObj)
    {
        if (null != jsonObj)
        {
            setStatus(jsonObj.optInt("status"));
            setMessage(jsonObj.optString("message"));

            // opt plus instanceof accepts only a JSON object; a data array, a string or JSON null
            // leaves every field except status and message untouched.
            final Object dataObj = jsonObj.opt("data");
            if ((dataObj != null) && (dataObj instanceof JSONObject))
            {
                users = new ArrayList<BaseUser>();
                final JSONObject dataJson = (JSONObject) dataObj;
                // A server-sent pageCount wins. Otherwise total is stored and pageCount is
                // computed as total / 20 + 1, so a total of 45 gives 2 + 1 = 3 and a total of 0
                // gives 1. With neither key, both keep their earlier values.
                if (dataJson.has("pageCount"))
                    pageCount = dataJson.optInt("pageCount");
                else if (dataJson.has("total"))
                {
                    total = dataJson.optInt("total");
                    final String PAGE_SIZE = "20";
                    pageCount = dataJson.optInt("total") / Integer.parseInt(PAGE_SIZE) + 1;
                }
                // A missing timestamp reads as 0.
                timestamp = dataJson.optLong("timestamp");
                // This local array shadows the users field, which is why the adds below go through
                // this.users.
                JSONArray users = dataJson.optJSONArray("userList");
                if ((null != users) && (users.length() > 0))
                {
                    for (int i = 0; i < users.length(); i++)
                    {
                        JSONObject userJson = users.optJSONObject(i);
                        if (null != userJson)
                        {
                            BaseUser user = new BaseUser();
                            user.setUserId(PreferenceUtil.getString("userID", ""));
                            user.setTargetUserId(userJson.optString("userId"));
                            user.setDisplayName(userJson.optString("userName"));
                            user.setAvatar(userJson.optString("headUrl"));
                            user.setTitle(userJson.optString("title"));
                            user.setCompany(userJson.optString("company"));
                            user.setDepartment(userJson.optString("department"));
                            // fansCount goes to setFlags and dynamicCount to setGender; followType
                            // is already a number here and is stored without decoding.
                            user.setFlags(userJson.optInt("fansCount"));
                            user.setGender(userJson.optInt("dynamicCount"));
                            user.setFollowType(userJson.optInt("followType"));
                            user.setFavorite(userJson.optBoolean("vip"));
                            // The raw time text becomes the sort name, while the source type gets
                            // DateFormatter's display form of the same text.
                            user.setSortName(userJson.optString("time"));

                            String timeStamp = userJson.optString("time");
                            String formatDateStr = DateFormatter.formatDisplayTime(timeStamp, true);
                            user.setSourceType(formatDateStr);

                            this.users.add(user);
                        }
                    }
                    this.users = this.users;
                }

                // Detail entries take counters from a nested count object and identity from a
                // nested user object. When user is absent, the entry is still added with only
                // counters, follow type and visit time.
                JSONArray details = dataJson.optJSONArray("detail");
                if ((null != details) && (details.length() > 0))
                {
                    for (int i = 0; i < details.length(); i++)
                    {
                        JSONObject detailJson = details.optJSONObject(i);
                        if (null != detailJson)
                        {
                            BaseUser user = new BaseUser();
                            JSONObject countJson = detailJson.optJSONObject("count");
                            if (null != countJson)
                            {
                                user.setFlags(countJson.optInt("fansCount"));
                                user.setGender(countJson.optInt("feedCount"));
                            }

                            JSONObject userJson = detailJson.optJSONObject("user");
                            if (null != userJson)
                            {
                                user.setCompany(userJson.optString("company"));
                                user.setTitle(userJson.optString("title"));
                                user.setDepartment(userJson.optString("department"));
                                user.setDisplayName(userJson.optString("name"));
                                user.setFavorite(userJson.optBoolean("vip"));
                                user.setAvatar(userJson.optString("middleUrl"));
                                user.setTargetUserId(userJson.optString("userId"));
                                // The preferences id is stamped only when the nested user object
                                // exists.
                                user.setUserId(PreferenceUtil.getString("userID", ""));
                            }
                            // Here followType is text and is decoded by
                            // CommonUtil.followStateCode, unlike the numeric value in userList.
                            int followType = CommonUtil.followStateCode(detailJson.optString("followType"));
                            user.setFollowType(followType);
                            // visit_time is stored as sent, without the DateFormatter step used
                            // for userList.
                            user.setSourceType(detailJson.optString("visit_time"));
                            this.users.add(user);
                        }
                    }
                    this.users = this.users;
                }

                JSONArray listArray = dataJson.optJSONArray("list");
                if ((null != listArray) && (listArray.length() > 0))
                {
                    for (int i = 0; i < listArray.length(); i++)
                    {
                        JSONObject listJson = listArray.optJSONObject(i);
                        if (null != listJson)
                        {
                            BaseUser user = new BaseUser();
                            // The preferences lookup falls back to "0" here instead of the default
                            // used in the other two arrays.
                            user.setUserId(PreferenceUtil.getString("userID", "0"));
                            // The target id prefers userId and falls back to id when userId is
                            // empty or missing; the avatar likewise prefers midHeadUrl over
                            // logoUrl.
                            user.setTargetUserId(TextUtils.isEmpty(listJson.optString("userId")) ? listJson.optString("id") : listJson.optString("userId"));
                            String head = listJson.optString("midHeadUrl");
                            if (TextUtils.isEmpty(head))
                                head = listJson.optString("logoUrl");
                            user.setAvatar(head);
                            user.setDisplayName(listJson.optString("name"));
                            user.setCompany(listJson.optString("company"));
                            user.setTitle(listJson.optString("title"));
                            user.setDepartment(listJson.optString("department"));
                            int followType = listJson.optInt("followType");

                            // For example, account type 2 with a followType of 0 stores -1, while
                            // type 2 with a followType of 1 keeps 1.
                            int accout_type = CommonUtil.accountType(user.getAccountId());
                            // a zero follow type counts as unknown for account types 2 and 3
                            if ((accout_type == 2 || accout_type == 3) && followType == 0)
                            {
                                followType = -1;
                            }

                            user.setFollowType(followType);
                            // The entry's status number is stored through setAccountType, and the
                            // computed account type is stored as text through setUserType further
                            // down.
                            user.setAccountType(listJson.optInt("status"));
                            user.setFavorite(listJson.optBoolean("vip"));
                            user.setMainIndustry(StringUtil.parseMainIndustry(listJson));
                            user.setIndustry(StringUtil.formatIndustry(user.getMainIndustry()));

                            // The number field is stored through setGroupName.
                            user.setGroupName(listJson.optString("number"));

                            user.setUserType("" + CommonUtil.accountType(user.getAccountId()));

                            // The avatar path gets the later of updateTime and createTime as
                            // decimal text: a createTime of 100 and an updateTime of 250 give
                            // "250". Equal values or a missing update give createTime, and missing
                            // values read as 0.
                            Long createTime = listJson.optLong("createTime");
                            Long updateTime = listJson.optLong("updateTime");
                            if (updateTime > createTime)
                            {
                                user.setAvatarPath(String.valueOf(updateTime));
                            } else
                            {
                                user.setAvatarPath(String.valueOf(createTime));
                            }

                            this.users.add(user);
                        }
                    }
                    this.users = this.users;
                }
            }
        }
        return this;
    }

}

/*
 * Parses a follower list reply into paging numbers, a list of BaseUser entries and three
 * account-level strings. fromJson and parse both hand the object to parseResponse, which writes
 * into this instance and returns it, so a reused instance keeps any field the new reply lacks.
 * Status comes from the top level, while message, pager, detail hits and the epay values all come
 * from the data object.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FollowerListResponse extends BaseResponse implements ApiResponse, JsonParser
{
    /**
     * Null until a non-empty hits array is parsed; then it holds one entry per object hit, in
     * array order, with non-object hits skipped.
     */
    private List<BaseUser> users;

    private int count;
    private int current;
    private int limit;
    private int offset;
    private int total;
    private int numHits;

    public String epayLevel;
    public String epayLevelName;
    public String maxCount;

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

    public FollowerListResponse parseResponse(JSONObject jsonObj)
    {
        if (null != jsonObj)
        {
            setStatus(jsonObj.optInt("status"));
            JSONObject dataJson = jsonObj.optJSONObject("data");
            if (null != dataJson)
            {
                // The message is read inside data here, so a reply without data leaves it unset.
                setMessage(dataJson.optString("message"));
                JSONObject pagerJson = dataJson.optJSONObject("pager");
                if (null != pagerJson)
                {
                    count = pagerJson.optInt("count");
                    current = pagerJson.optInt("current");
                    limit = pagerJson.optInt("limit");
                    offset = pagerJson.optInt("offset");
                    total = pagerJson.optInt("total");
                }

                JSONObject detailJson = dataJson.optJSONObject("detail");
                if (null != detailJson)
                {
                    numHits = detailJson.optInt("numHits");
                    JSONArray hits = detailJson.optJSONArray("hits");
                    // An empty or missing hits array leaves users null rather than empty, so
                    // callers of getUsers must check for null.
                    if ((null != hits) && (hits.length() > 0))
                    {
                        users = new ArrayList<BaseUser>();
                        int hitCount = hits.length();

                        for (int i = 0; i < hitCount; i++)
                        {
                            JSONObject hitJson = hits.optJSONObject(i);
                            if (null != hitJson)
                            {
                                BaseUser user = new BaseUser();
                                user.setCompany(hitJson.optString("company"));

                                JSONObject countJson = hitJson.optJSONObject("count");
                                if (null != countJson)
                                {
                                    // Each counter is raised to 0 if negative before it is stored,
                                    // so -3 becomes 0 and 12 stays 12. fansCount, feedCount,
                                    // followersCount and newsCount go to setFlags, setGender,
                                    // setPriority and setStatus, in that order.
                                    int fansCount = countJson.optInt("fansCount");
                                    if (fansCount < 0)
                                        fansCount = 0;
                                    user.setFlags(fansCount);
                                    fansCount = countJson.optInt("feedCount");
                                    if (fansCount < 0)
                                        fansCount = 0;
                                    user.setGender(fansCount);
                                    fansCount = countJson.optInt("followersCount");
                                    if (fansCount < 0)
                                        fansCount = 0;
                                    user.setPriority(fansCount);
                                    fansCount = countJson.optInt("newsCount");
                                    if (fansCount < 0)
                                        fansCount = 0;
                                    user.setStatus(fansCount);
                                }

                                // The followed text is mapped to a number by
                                // CommonUtil.followStateCode, the same helper that
                                // PeopleCompanyResponse and UserListResponse use.
                                int followType = CommonUtil.followStateCode(hitJson.optString("followed"));
                                user.setFollowType(followType);

                                user.setTargetUserId(hitJson.optString("id"));
                                user.setAvatar(hitJson.optString("img"));
                                user.setDisplayName(hitJson.optString("name"));
                                user.setDepartment(hitJson.optString("department"));
                                user.setTitle(hitJson.optString("title"));
                                user.setFavorite(hitJson.optBoolean("vip"));

                                users.add(user);
                            }
                        }
                    }
                }

                // These are read whenever data exists, even with no hits, and maxCount stays text.
                epayLevel = dataJson.optString("epay_level");
                epayLevelName = dataJson.optString("epay_level_name");
                maxCount = dataJson.optString("max_count");
            }
        }
        // Returning this lets fromJson and parse pass the filled instance straight back.
        return FollowerListResponse.this;
    }

    /**
     * numHits is the server's figure and is not compared with the size of the users list.
     */
    public final int getNumHits()
    {
        return numHits;
    }

    public final List<BaseUser> getUsers()
    {
        return users;
    }

    public final int getCount()
    {
        return count;
    }

    public final int getCurrent()
    {
        return current;
    }

    public final int getTotal()
    {
        return total;
    }

}

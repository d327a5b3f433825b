/*
 * Parses a search reply into pager numbers, a list of BaseUser entries, three string arrays from
 * regMap and three account-level strings. fromJson and parse both delegate to parseResponse, which
 * fills this instance and returns it. Unlike the follower and people parsers, it decodes the
 * follow state itself and stores the hit counters without clamping negatives.
 */
package com.pellezo.mobile.model.response;

import android.text.TextUtils;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;
import com.pellezo.mobile.model.entity.BaseUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SearchResponse extends BaseResponse implements ApiResponse, JsonParser
{
    private int count;
    private int current;
    private int limit;
    private int offset;
    private int total;
    /**
     * Null unless data.detail.hits is a non-empty array; then it holds one entry per object hit,
     * in array order.
     */
    private List<BaseUser> users;

    /**
     * Each array is null unless regMap holds a non-empty array under name, company or title;
     * entries are copied by position.
     */
    public String[] names;
    public String[] companies;
    public String[] titles;

    /**
     * Read from data whenever it exists, independent of hits and regMap, and kept as text.
     */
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

    public SearchResponse parseResponse(JSONObject jsonObj)
    {
        // A null argument skips all parsing and returns this unchanged; a missing data object
        // leaves everything except status and message as it was.
        if (null != jsonObj)
        {
            setStatus(jsonObj.optInt("status"));
            setMessage(jsonObj.optString("message"));
            JSONObject dataJson = jsonObj.optJSONObject("data");
            if (null != dataJson)
            {
                // A missing pager keeps the earlier paging values, which are 0 on a new instance.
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
                    JSONArray hits = detailJson.optJSONArray("hits");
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

                                // Counters are stored as sent, negatives included: fansCount,
                                // feedCount, followersCount and newsCount go to setFlags,
                                // setGender, setPriority and setStatus.
                                JSONObject countJson = hitJson.optJSONObject("count");
                                if (null != countJson)
                                {
                                    user.setFlags(countJson.optInt("fansCount"));
                                    user.setGender(countJson.optInt("feedCount"));
                                    user.setPriority(countJson.optInt("followersCount"));
                                    user.setStatus(countJson.optInt("newsCount"));
                                }

                                // The follow state starts at -1 and is set only by exact,
                                // case-sensitive matches: FOLLOW_NULL -1, MYSELF 0, FOLLOW 1,
                                // FOLLOWED 2, FOLLOW_EACH 3. A missing, empty or unknown value
                                // such as "follow" keeps -1.
                                int followType = -1;
                                String followed = hitJson.optString("followed");
                                if (!TextUtils.isEmpty(followed))
                                {
                                    if (followed.equals("FOLLOW_NULL"))
                                    {
                                        followType = -1;
                                    } else if (followed.equals("MYSELF"))
                                    {  
                                        followType = 0;
                                    } else if (followed.equals("FOLLOW"))
                                    {     
                                        followType = 1;
                                    } else if (followed.equals("FOLLOWED"))
                                    {   
                                        followType = 2;
                                    } else if (followed.equals("FOLLOW_EACH"))
                                    {  
                                        followType = 3;
                                    }
                                }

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

                // regMap is read only inside data, and each of its three arrays is handled on its
                // own, so one missing key leaves only its own array null.
                JSONObject regMapJson = dataJson.optJSONObject("regMap");
                if (regMapJson != null)
                {
                    JSONArray nameArray = regMapJson.optJSONArray("name");
                    if ((null != nameArray) && (nameArray.length() > 0))
                    {
                        names = new String[nameArray.length()];
                        for (int i = 0; i < nameArray.length(); i++)
                        {
                            // optString gives the text form of non-string entries, so the number 7
                            // is stored as "7".
                            names[i] = nameArray.optString(i);
                        }
                    }

                    JSONArray companyArray = regMapJson.optJSONArray("company");
                    if ((null != companyArray) && (companyArray.length() > 0))
                    {
                        companies = new String[companyArray.length()];
                        for (int i = 0; i < companyArray.length(); i++)
                        {
                            companies[i] = companyArray.optString(i);
                        }
                    }

                    JSONArray titleArray = regMapJson.optJSONArray("title");
                    if ((null != titleArray) && (titleArray.length() > 0))
                    {
                        titles = new String[titleArray.length()];
                        for (int i = 0; i < titleArray.length(); i++)
                        {
                            titles[i] = titleArray.optString(i);
                        }
                    }

                }

                epayLevel = dataJson.optString("epay_level");
                epayLevelName = dataJson.optString("epay_level_name");
                maxCount = dataJson.optString("max_count");

            }
        }
        // Returning this lets both interface methods pass the filled instance straight back.
        return SearchResponse.this;
    }

    /** The answer's status: 0 found, 1000 not allowed, 5 over the level's limit. */
    public final int getResultCode()
    {
        return getStatus();
    }

    /**
     * Returns the stored list itself, or null when no hits were parsed.
     */
    public final List<BaseUser> getUsers()
    {
        return users;
    }

    public final int getCurrent()
    {
        return current;
    }

    /**
     * total and current come from the pager, not from the size of the users list.
     */
    public final int getTotal()
    {
        return total;
    }
}

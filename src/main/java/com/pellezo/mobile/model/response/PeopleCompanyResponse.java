/*
 * Parses a combined search reply into two separate BaseUser lists plus three account-level
 * strings. The reply holds a people section and a company section, each with its own pager and
 * hits array. Both interface methods delegate to parseResponse, which fills this instance and
 * returns it. People hits are mapped like FollowerListResponse entries; company hits carry a name,
 * size, type and industry data instead, with industries flattened by parseIndustries. Status and
 * message come from the top level, and the epay values come from a separate data object.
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

public final class PeopleCompanyResponse extends BaseResponse implements ApiResponse, JsonParser
{
	/**
	 * People pager values; when peopleData or its pager is absent they keep their earlier values,
	 * which are 0 on a new instance.
	 */
	private int peopleCount;
	private int peopleCurrent;
	private int peopleLimit;
	private int peopleOffset;
	private int peopleTotal;
	
	/**
	 * Null unless peopleData.detail.hits is a non-empty array, so getPeopleUsers can return null.
	 */
	private List<BaseUser> peopleUsers;
	
	/**
	 * Company pager values, filled only from companyData and independent of the people ones.
	 */
	private int companyCount;
	private int companyCurrent;
	private int companyLimit;
	private int companyOffset;
	private int companyTotal;
	
	/**
	 * Null unless companyData.detail.hits is a non-empty array; either list can be filled while
	 * the other stays null.
	 */
	private List<BaseUser> companyUsers;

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

	public PeopleCompanyResponse parseResponse(JSONObject jsonObj)
	{
		// A null argument skips all parsing and returns this unchanged.
		if (null != jsonObj)
		{
			setStatus(jsonObj.optInt("status"));
			setMessage(jsonObj.optString("message"));
			JSONObject data = jsonObj.optJSONObject("peopleData");
			if (null != data)
			{
				JSONObject pagerJson = data.optJSONObject("pager");
				if (null != pagerJson)
				{
					peopleCount = pagerJson.optInt("count");
					peopleCurrent = pagerJson.optInt("current");
					peopleLimit = pagerJson.optInt("limit");
					peopleOffset = pagerJson.optInt("offset");
					peopleTotal = pagerJson.optInt("total");
				}
				JSONObject detailJson = data.optJSONObject("detail");
				if (null != detailJson)
				{
					JSONArray hits = detailJson.optJSONArray("hits");
					if ((null != hits) && (hits.length() > 0))
					{
						peopleUsers = new ArrayList<BaseUser>();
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
								    // fansCount, feedCount, followersCount and newsCount go to
								    // setFlags, setGender, setPriority and setStatus, in that
								    // order. Each is raised to 0 if negative, so a feedCount of -1
								    // stores 0.
								    int fansCount = countJson.optInt("fansCount");
                                    if(fansCount < 0)
                                        fansCount = 0;
                                    user.setFlags(fansCount);
                                    fansCount = countJson.optInt("feedCount");
                                    if(fansCount < 0)
                                        fansCount = 0;
                                    user.setGender(fansCount);
                                    fansCount = countJson.optInt("followersCount");
                                    if(fansCount < 0)
                                        fansCount = 0;
                                    user.setPriority(fansCount);
                                    fansCount = countJson.optInt("newsCount");
                                    if(fansCount < 0)
                                        fansCount = 0;
                                    user.setStatus(fansCount);
								}

								// The followed text becomes a numeric state through
								// CommonUtil.followStateCode, for both people and company hits.
								int followType = CommonUtil.followStateCode(hitJson.optString("followed"));
								user.setFollowType(followType);

								user.setTargetUserId(hitJson.optString("id"));
								user.setAvatar(hitJson.optString("img"));
								user.setDisplayName(hitJson.optString("name"));
								user.setDepartment(hitJson.optString("department"));
								user.setTitle(hitJson.optString("title"));
								user.setFavorite(hitJson.optBoolean("vip"));

								peopleUsers.add(user);
							}
						}
					}
				}
			}
			
			JSONObject companyData = jsonObj.optJSONObject("companyData");
            if (null != companyData)
            {
                JSONObject pagerJson = companyData.optJSONObject("pager");
                if (null != pagerJson)
                {
                    companyCount = pagerJson.optInt("count");
                    companyCurrent = pagerJson.optInt("current");
                    companyLimit = pagerJson.optInt("limit");
                    companyOffset = pagerJson.optInt("offset");
                    companyTotal = pagerJson.optInt("total");
                }

                JSONObject detailJson = companyData.optJSONObject("detail");
                if (null != detailJson)
                {
                    JSONArray hits = detailJson.optJSONArray("hits");
                    if ((null != hits) && (hits.length() > 0))
                    {
                        companyUsers = new ArrayList<BaseUser>();
                        int hitCount = hits.length();

                        for (int i = 0; i < hitCount; i++)
                        {
                            JSONObject hitJson = hits.optJSONObject(i);
                            if (null != hitJson)
                            {
                                // Company hits fill no department, title or counters, and the
                                // hit's name is stored as both company and display name.
                                BaseUser user = new BaseUser();
                                int followType = CommonUtil.followStateCode(hitJson.optString("followed"));
                                user.setFollowType(followType);

                                user.setTargetUserId(hitJson.optString("id"));
                                user.setAvatar(hitJson.optString("img"));
                                
                                // The numeric type goes straight into the public rank field, and
                                // size further down goes into the group name.
                                int group_type = hitJson.optInt("type");
                                user.rank = group_type;
                                // Null when industry is missing or empty; otherwise level-one and
                                // level-two entries are merged into one list.
                                List<Industry> industries = parseIndustries(hitJson.optJSONArray("industry"));
                                user.setIndustries(industries);
                                
                                // The main industry is derived from the whole hit and must be set
                                // before it is read back to build the formatted industry.
                                user.setMainIndustry(StringUtil.parseMainIndustry(hitJson));
                                user.setIndustry(StringUtil.formatIndustry(user.getMainIndustry()));

                                user.setCompany(hitJson.optString("name"));
                                user.setDisplayName(hitJson.optString("name"));
                                user.setGroupName(hitJson.optString("size"));
                                // The public search flag is set on every company entry and never
                                // on people entries.
                                user.search = true;

                                companyUsers.add(user);
                            }
                        }
                    }
                }
            }

			// isNull is true both for a missing key and for JSON null. optJSONObject can still
			// give null for a non-object value, which is why the second check is needed.
			if (!jsonObj.isNull("data"))
			{
				JSONObject dataJson = jsonObj.optJSONObject("data");
				if (null != dataJson)
				{
					epayLevel = dataJson.optString("epay_level");
					epayLevelName = dataJson.optString("epay_level_name");
					maxCount = dataJson.optString("max_count");
				}
			}
		}
		return PeopleCompanyResponse.this;
	}

	/**
	 * Returns null for a null or empty array; otherwise it returns up to two Industry objects per
	 * element, level one before level two. For example, the elements {levelOneIndustry,
	 * levelTwoIndustry} and {levelOneIndustry} give three entries. Non-object elements and
	 * non-object level values are skipped.
	 */
	private static List<Industry> parseIndustries(JSONArray array)
	{
		List<Industry> list = null;
		// Any exception raised inside is printed, and the list built so far is returned instead of
		// null.
		try
		{
			if ((null == array) || (array.length() <= 0))
				return null;
			list = new ArrayList<Industry>();

			for (int i = 0; i < array.length(); ++i)
			{
				JSONObject json = array.optJSONObject(i);
				if (json != null)
				{
					if (json.has("levelOneIndustry"))
					{
						JSONObject one = json.optJSONObject("levelOneIndustry");
						if (one != null)
						{
							Industry ind = new Industry();
							ind.fillFromJson(one);
							list.add(ind);
						}
					}
					if (json.has("levelTwoIndustry"))
					{
						JSONObject two = json.optJSONObject("levelTwoIndustry");
						if (two != null)
						{
							Industry ind = new Industry();
							ind.fillFromJson(two);
							list.add(ind);
						}
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Both list getters return the stored list itself, so a caller's changes show up in this
	 * response.
	 */
	public final List<BaseUser> getPeopleUsers()
	{
		return peopleUsers;
	}

	public final List<BaseUser> getCompanyUsers()
	{
		return companyUsers;
	}

	public final int getPeopleCount()
	{
		return peopleCount;
	}

	public final int getCompanyCount()
	{
		return companyCount;
	}

	public final int getPeopleCurrent()
	{
		return peopleCurrent;
	}

	public final int getPeopleTotal()
	{
		return peopleTotal;
	}

	public final int getCompanyCurrent()
	{
		return companyCurrent;
	}

	public final int getCompanyTotal()
	{
		return companyTotal;
	}


}

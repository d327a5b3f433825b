/*
 * Parses one page of a company's employee list into BaseUser objects, along with the total from
 * the pager and the old-employee count. parse and parseBase both run parseBody, which sets status
 * and message and reads data only when it is a JSON object. The employee list stays null when the
 * array is missing or empty, and total stays 0 without a pager.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 成员列表
 */
public final class EmployeeListResponse  extends BaseResponse implements ApiResponse,JsonParser {

	@Override
	public final ApiResponse parse(JSONObject json) {
		return parseBody(json);
	}

	@Override
	public final BaseResponse parseBase(JSONObject json) {
		return parseBody(json);
	}
	/** 成员列表*/
	private List<BaseUser> employees;
	/** 成员列表数量*/
	private int total;
	/** 老员工数量*/
	private String  oldEmployeeCount;

	public final List<BaseUser> getEmployees() {
		return employees;
	}

	public final int getTotal() {
		return total;
	}

	public final String getOldEmployeeCount() {
		return oldEmployeeCount;
	}
	/**
	 * 解析JSON数据
	 *
	 * @param json
	 * @return
	 */
	private EmployeeListResponse parseBody(JSONObject json) {
		setStatus(json.optInt("status"));
		setMessage(json.optString("message"));
		Object data = json.opt("data");
		if (data != null && data instanceof JSONObject) {
			JSONObject dataJson = (JSONObject) data;
			JSONArray employee = dataJson.optJSONArray("employee");
			if (employee != null && employee.length()>0) {
				employees=new ArrayList<BaseUser>();
				for (int i = 0; i < employee.length(); i++) {
					JSONObject jsonObject = employee.optJSONObject(i);
					if (jsonObject != null) {
						BaseUser user=new BaseUser();
						// Unlike the company profile parsers, the default here is "0" when no user
						// id is stored; the employee's own id goes through setFavorite.
						user.setUserId(PreferenceUtil.getString("userID", "0"));
						user.setFavorite(jsonObject.optString("userId"));
						user.setDisplayName(jsonObject.optString("name"));
						user.setTitle(jsonObject.optString("title"));
						user.setCompany(jsonObject.optString("company"));
						user.setDepartment(jsonObject.optString("department"));
						user.setVip(jsonObject.optBoolean("vip"));
						user.setAvatar(jsonObject.optString("headUrl"));
						// followType arrives as a string and is turned into a numeric code by
						// CommonUtil.followStateCode.
						user.setFollowType(CommonUtil.followStateCode(jsonObject.optString("followType")));
						employees.add(user);
					}
				}
				employees=employees;
			}
			// Read as a string, so it is "" when the field is missing.
			oldEmployeeCount=dataJson.optString("oldEmployeeCount");
			JSONObject pager=dataJson.optJSONObject("pager");
			if(pager!=null){
				total=pager.optInt("total");
			}
		}
		return this;
	}


}

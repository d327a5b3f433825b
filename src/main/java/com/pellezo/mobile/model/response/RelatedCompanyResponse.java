/*
 * Turns a related-company reply into a list of BaseUser objects, one per company, plus a total
 * taken from the pager. Status and message are set directly from the top level rather than through
 * the base parser. Then "relCompany" and "pager" are read from a "data" object. Both parse entry
 * points share parseCompanies.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RelatedCompanyResponse extends BaseResponse implements
        ApiResponse, JsonParser {    
    /**
     * Stays null when "data" is not an object or when "relCompany" is missing or empty, so callers
     * must check for null and not only for an empty list.
     */
    private List<BaseUser> companies;
    private int total = 0;
    
    @Override
    public final ApiResponse parse(JSONObject json) {
        return parseCompanies(json);
    }
    
    @Override
    public final BaseResponse parseBase(JSONObject json) {
        return parseCompanies(json);
    }
    
    public final List<BaseUser> getCompanies() {
        return companies;
    }
    
    public final int getTotal() {
        return total;
    }
    
    private RelatedCompanyResponse parseCompanies(JSONObject json){
        this.setStatus(json.optInt("status"));
        this.setMessage(json.optString("message"));
        Object data = json.opt("data");
        // instanceof rejects anything that is not an object, such as a "data" array or string. In
        // that case companies and total keep their earlier values.
        if(data != null && data instanceof JSONObject){
            JSONObject dataJson = (JSONObject) data;
            JSONArray companyArray = dataJson.optJSONArray("relCompany");
            if(companyArray != null && companyArray.length() >0){
                companies = new ArrayList<BaseUser>();
                for(int i=0; i<companyArray.length(); i++){
                    JSONObject companyJson = companyArray.optJSONObject(i);
                    if(companyJson != null){
                        BaseUser company = new BaseUser();
                        company.setDisplayName(companyJson.optString("company"));
                        company.parseSocialAccounts(StringUtil.socialAccountsJson(companyJson));
                        // The industry name is derived from the main industry set on this line, so
                        // the next call must stay after it.
                        company.setMainIndustry(StringUtil.parseMainIndustry(companyJson));
                        company.setIndustry(StringUtil.industryName(company.getMainIndustry()));
                        company.setAvatar(companyJson.optString("logo"));
                        company.setGroupName(companyJson.optString("size"));
                        company.setId(companyJson.optString("pageId"));
                        company.setFollowType(CommonUtil.followStateCode(companyJson.optString("followType")));
                        // Every entry built here is marked with user type "2", whatever the reply
                        // holds.
                        company.setUserType("2");
                        companies.add(company);
                    }
                }
                this.companies = companies;
            }
            JSONObject pager = dataJson.optJSONObject("pager");
            if(pager != null){
                // A pager without a "total" key sets total to 0. Without a pager, total keeps its
                // earlier value.
                total = pager.optInt("total");
            }
        }
        return this;
    }
}

/*
 * Parses one user's detail reply. Status and message come from the top level and are set directly
 * rather than through the base parser. A "data" object is handed to User.parseUser to build the
 * user.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;
import com.pellezo.mobile.model.entity.User;

import org.json.JSONObject;

public final class UserDetailResponse extends BaseResponse implements
        ApiResponse, JsonParser {    
    private User user;
    
    @Override
    public final ApiResponse parse(JSONObject json) {
        return parseDetail(json);
    }
    
    @Override
    public final BaseResponse parseBase(JSONObject json) {
        return parseDetail(json);
    }
    
    public final User getUser() {
        return user;
    }

    private UserDetailResponse parseDetail(JSONObject json){
        this.setStatus(json.optInt("status"));
        this.setMessage(json.optString("message"));
        Object data = json.opt("data");
        // If "data" is missing or is not an object, user keeps its earlier value, which is null on
        // a new instance.
        if(data != null && data instanceof JSONObject){
            JSONObject dataJson = (JSONObject) data;
            User user = new User();
            user.parseUser(dataJson);
            this.user = user;
        }
        return this;
    }
}

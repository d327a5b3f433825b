/*
 * Reads a reply that carries one feed id: both interface entry points run the same routine, which
 * fills the inherited fields first, then takes the id from the nested "data" object and returns
 * this instance.
 */
package com.pellezo.mobile.model.response;

import org.json.JSONObject;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;

public final class FeedIdResponse extends BaseResponse implements ApiResponse, JsonParser {


    private FeedIdResponse parseData(JSONObject jsonObject) {
        super.parseResponse(jsonObject);
        JSONObject data = jsonObject.optJSONObject("data");
        // Without "data", feedId keeps its prior value, which is null on a fresh instance.
        if (data != null) {
            feedId = data.optString("feedId");
        }
        return this;
    }

    @Override
    public ApiResponse parse(JSONObject jsonObject) {
        return parseData(jsonObject);
    }

    @Override
    public BaseResponse parseResponse(JSONObject jsonObject) {
        return parseData(jsonObject);
    }

    private String feedId;

    public String getFeedId() {
        return feedId;
    }

}

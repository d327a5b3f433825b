/*
 * Parses one page of feeds: the inherited paging parse runs first, then total and the "feedlist"
 * array come from the nested "data" object, with each entry turned into a Feed by FeedParser. All
 * three parse entry points reach the same routine and return this instance.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.FeedParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ForwardListResponse extends PagedResponse<Feed> {

    private ForwardListResponse parseData(JSONObject json) {
        // This super call reaches PagedResponse.parseBase rather than the override below, so there
        // is no recursion.
        super.parseBase(json);
        JSONObject dataObj = json.optJSONObject("data");
        if (dataObj != null) {
            setTotal(dataObj.optInt("total"));
            JSONArray feedListObj = dataObj.optJSONArray("feedlist");
            if (feedListObj != null) {
                List<Feed> feeds = new ArrayList<>();
                for (int i = 0; i < feedListObj.length(); i++) {
                    try {
                        Feed feed = FeedParser.parseFeed(feedListObj.getJSONObject(i));
                        feeds.add(feed);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                setItems(feeds);
            }
        }
        return this;
    }

    @Override
    public ApiResponse parse(JSONObject jsonObject) {
        return parseData(jsonObject);
    }

    @Override
    public PagedResponse<Feed> parseBase(JSONObject jsonObject) {
        return parseData(jsonObject);
    }

    @Override
    public BaseResponse parseResponse(JSONObject jsonObject) {
        return parseData(jsonObject);
    }

}

/*
 * Holds the like state and counters of one feed after an interaction call. Both parse entry points
 * run one routine that fills the inherited base fields, then copies the flags and counts from the
 * nested "data" object into fields read through getters; the parsed result is this instance
 * itself.
 */
package com.pellezo.mobile.model.response;

import org.json.JSONObject;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;

public final class FeedInteraction extends BaseResponse implements ApiResponse, JsonParser {

    private FeedInteraction parseData(JSONObject json) {
        // A super call is not dispatched virtually, so it reaches the base class and does not loop
        // back into the override below.
        super.parseResponse(json);
        JSONObject data = json.optJSONObject("data");
        // Absent keys fall back to org.json defaults, false for the flags and 0 for the counts;
        // with no "data" object every field keeps its prior value.
        if (data != null) {
            feedId = data.optString("feedId");
            liked = data.optBoolean("like");
            unliked = data.optBoolean("unlike");
            likeCount = data.optInt("like_count");
            unlikeCount = data.optInt("unlike_count");
            commentCount = data.optInt("comment_count");
            transCount = data.optInt("trans_count");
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
    private boolean liked;
    private boolean unliked;
    private int likeCount;
    private int unlikeCount;
    private int commentCount;
    private int transCount;


    public String getFeedId() {
        return feedId;
    }

    public boolean isLiked() {
        return liked;
    }

    public boolean isUnliked() {
        return unliked;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getUnlikeCount() {
        return unlikeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getTransCount() {
        return transCount;
    }

}

/*
 * Parses a comment-detail API response into a flat read-only model. parse delegates to
 * fillFromJson, which splits the JSON into user, comment and target sections and copies fields
 * from each section. Missing scalar keys fall back to the org.json defaults of 0, false or an
 * empty string.
 */
package com.pellezo.mobile.model.entity;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CommentDetail implements ApiResponse, JsonParser {

    private String userId = "";
    private String userName = "";
    private String company = "";
    private String headUrl = "";
    private String title = "";
    private String department = "";
    private boolean vip = false;

    private long commentId = 0;
    private long resourceId = 0;
    private int resourceType = 0;
    private long resourceOwner = 0;
    private String content = "";
    private JSONArray mentions;
    private int type = 0;
    private long createTime = 0;
    private boolean canDel = false;
    private String desc = "";

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getCompany() {
        return company;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getDepartment() {
        return department;
    }

    public String getTitle() {
        return title;
    }

    public long getCommentId() {
        return commentId;
    }

    public int getResourceType() {
        return resourceType;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDesc() {
        return desc;
    }

    public long getResourceId() {
        return resourceId;
    }

    /**
     * json must contain user, comment and target objects, because optJSONObject returns null for a
     * missing or non-object key and the next opt call on that null throws NullPointerException.
     * Fields are overwritten in place and this same instance is returned.
     */
    public CommentDetail fillFromJson(JSONObject json) {
        JSONObject user = json.optJSONObject("user");
        JSONObject comment = json.optJSONObject("comment");
        JSONObject target = json.optJSONObject("target");

        // userId is kept as a string of the numeric id: a userId of 1024 becomes "1024", and a
        // missing key gives "0".
        userId = Long.toString(user.optLong("userId"));
        userName = user.optString("userName");
        headUrl = user.optString("headUrl");
        company = user.optString("company");
        department = user.optString("department");
        title = user.optString("title");
        vip = user.optBoolean("vip");

        commentId = comment.optLong("id");
        resourceId = comment.optLong("resourceId");
        resourceType = comment.optInt("resourceType");
        resourceOwner = comment.optLong("resourceOwner");
        content = comment.optString("content");
        // Stays null when the comment has no mentions array.
        mentions = comment.optJSONArray("mentions");
        type = comment.optInt("type");
        createTime = comment.optLong("createTime");
        canDel = comment.optBoolean("canDel");

        desc = target.optString("desc");
        return this;
    }

    public JSONArray getMentions() {
        return mentions;
    }

    @Override
    public ApiResponse parse(JSONObject json) {
        // Satisfies JsonParser by filling this instance, so the parsed result is the same object.
        return fillFromJson(json);
    }
}

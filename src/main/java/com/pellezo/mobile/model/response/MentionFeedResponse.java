/*
 * Reads the message, status, total and a list of feeds built by FeedParser from "data.feedList",
 * logging the raw JSON first.
 */
package com.pellezo.mobile.model.response;

import android.util.Log;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.FeedParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MentionFeedResponse extends BaseResponse implements
		ApiResponse, JsonParser {

	private List<Feed> feeds;
	private int total;

	@Override
	public final ApiResponse parse(JSONObject json) {
		return parseMentionFeeds(json);
	}

	@Override
	public final BaseResponse parseResponse(JSONObject json) {
		return parseMentionFeeds(json);
	}

	private MentionFeedResponse parseMentionFeeds(JSONObject json) {
		Log.v("Mention", json.toString());
		setMessage(json.optString("message"));
		setStatus(json.optInt("status"));
		JSONObject data = json.optJSONObject("data");
		if (data != null) {
			total = data.optInt("total");
			// Created only when "data" is an object, so without it getFeeds returns null.
			feeds = new ArrayList<Feed>();
			JSONArray feedJson = data.optJSONArray("feedList");
			// The null check on feedJson sits in the loop condition, so a missing array gives an
			// empty list; a non-object element is logged and skipped.
			for (int i = 0; feedJson != null && i < feedJson.length(); i++) {
				try {
					JSONObject jsonObject = feedJson.getJSONObject(i);
					Feed item = FeedParser.parseFeed(jsonObject);
					feeds.add(item);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		feeds = feeds;
		total = total;
		return this;
	}

	public final int getTotal() {
		return total;
	}

	public final List<Feed> getFeeds() {
		return feeds;
	}

}

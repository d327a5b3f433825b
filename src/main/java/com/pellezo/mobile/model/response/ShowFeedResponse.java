/*
 * Parses a single feed from "data.feed" through FeedParser after the base parse and the explicit
 * status and message reads. The feed stays null when either object is missing.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.FeedParser;

import org.json.JSONObject;

public final class ShowFeedResponse extends BaseResponse implements ApiResponse, JsonParser {
	private Feed feed;

	@Override
	public final ApiResponse parse(JSONObject json) {
		return parseFeedDetail(json);
	}

	@Override
	public final BaseResponse parseResponse(JSONObject json) {
		return parseFeedDetail(json);
	}

	private ShowFeedResponse parseFeedDetail(JSONObject json) {
		super.parseResponse(json);
		setStatus(json.optInt("status"));
		setMessage(json.optString("message"));
		JSONObject data = json.optJSONObject("data");
		if (data != null) {
			JSONObject feedObject = data.optJSONObject("feed");
			// Only an object value is parsed, so a missing or non-object "feed" leaves any earlier
			// value in place.
			if (feedObject != null)
				feed = FeedParser.parseFeed(feedObject);
		}
		return this;
	}

	public final Feed getFeed() {
		return feed;
	}
}

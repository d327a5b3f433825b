/*
 * Turns an API reply into a status, message, forward total and Feed. fromJson and parse both
 * delegate to parseResponse, which fills this instance and returns it.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.FeedParser;

import org.json.JSONObject;

public final class FeedDetailResponse extends BaseResponse implements
		ApiResponse, JsonParser {
	private Feed feed;
	public int forwardTotal;

	@Override
	public final ApiResponse fromJson(JSONObject json) {
		return parseResponse(json);
	}

	@Override
	public final BaseResponse parse(JSONObject json) {
		return parseResponse(json);
	}

	public FeedDetailResponse parseResponse(JSONObject jsonObj) {
		// jsonObj must not be null, as there is no guard here; a missing status reads as 0.
		setStatus(jsonObj.optInt("status"));
		setMessage(jsonObj.optString("message"));
		JSONObject dataJsonObject = jsonObj.optJSONObject("data");
		// Without a data object, forwardTotal and feed keep their earlier values, which are 0 and
		// null on a new instance.
		if (null != dataJsonObject) {
			this.forwardTotal = dataJsonObject.optInt("forwardTotal");
			JSONObject feedJsonObject = dataJsonObject.optJSONObject("feed");
			if (null != feedJsonObject) {
				this.feed = FeedParser.parseFeed(feedJsonObject);
			}
		}
		return this;
	}

	public final Feed getFeed() {
		return feed;
	}

	public final int getForwardTotal() {
		return forwardTotal;
	}

}

/*
 * Parses a feed list whose array sits in "data" under a key that each subclass sets through
 * setDataKey before parsing. After the base parse, feeds are built only when getStatus is 0, and
 * each entry goes through FeedParser.parseFeed.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.FeedParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedListResponse extends BaseResponse implements ApiResponse, JsonParser {
	/**
	 * Must be set before parsing; the subclasses set it in their constructors.
	 */
	private String dataKey;
	private ArrayList<Feed> feeds;

	@Override
	public final ApiResponse parse(JSONObject json) {
		return parseFeedList(json);
	}

	@Override
	public final BaseResponse parseResponse(JSONObject json) {
		return parseFeedList(json);
	}

	private FeedListResponse parseFeedList(JSONObject json) {
		super.parseResponse(json);
		// A non-zero status leaves feeds null.
		if (getStatus() == 0) {
			if (json.has("data") && !json.isNull("data")) {
				JSONObject data = json.optJSONObject("data");
				if (data.has(dataKey) && !data.isNull(dataKey)) {
					JSONArray ja = data.optJSONArray(dataKey);
					if (ja != null) {
						int length = ja.length();
						// Capacity is preset to the array length; entries that are not objects are
						// still passed to FeedParser, as null.
						feeds = new ArrayList<Feed>(length);
						for (int i = 0; i < ja.length(); i++) {
							feeds.add(FeedParser.parseFeed(ja.optJSONObject(i)));
						}
					}
				}
			}
		}
		return this;
	}

	public final ArrayList<Feed> getFeeds() {
		return feeds;
	}

	public final void setDataKey(String dataKey) {
		this.dataKey = dataKey;
	}
}

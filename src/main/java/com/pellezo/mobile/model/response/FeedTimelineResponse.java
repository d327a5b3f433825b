/*
 * Parses one page of a feed timeline. The base class first reads the common reply fields. When the
 * status is 0 and "data" is present, the parser reads the total count, the next index and the
 * "feeds" array, and turns each element into a Feed through FeedParser. The hasMore flag is then
 * derived from the next index and the id of the last parsed feed.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.FeedParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FeedTimelineResponse extends BaseResponse implements ApiResponse, JsonParser {

	private int totalCount;
	private boolean hasMore;
	private String nextIndex;
	private ArrayList<Feed> feeds;
	
	@Override
	public final ApiResponse parse(JSONObject json) {
		return parseJson(json);
	}
	
	@Override
	public final BaseResponse parseResponse(JSONObject json) {
		return parseJson(json);
	}
	
	private FeedTimelineResponse parseJson(JSONObject json) {
		super.parseResponse(json);
		// Any status other than 0, or a missing or null "data", leaves every field at its default,
		// so getFeeds returns null and hasMore returns false.
		if(getStatus() == 0 && json.has("data") && !json.isNull("data"))
		{
			JSONObject data = json.optJSONObject("data");
			totalCount = data.optInt("total_count");
			nextIndex = data.optString("next_index");
			JSONArray feedArray = data.optJSONArray("feeds");
			// hasMore is computed only inside this block. It is true only when at least one feed
			// parsed and next_index is not "-1", not "0" and not equal to the last feed's id. For
			// example, next_index "57" with a last feed id of "57" gives false.
			if(feedArray != null)
			{
				int length = feedArray.length();
				feeds = new ArrayList<Feed>(length);
				Feed feed;
				for(int i = 0; i < length; i ++)
				{
					JSONObject jo = feedArray.optJSONObject(i);
					feed = FeedParser.parseFeed(jo);
					// FeedParser may return null for an element; those elements are skipped, so
					// feeds can be shorter than the array.
					if(feed != null)
						feeds.add(feed);
				}
				//构建出是否还有更多
				hasMore = feeds.size() > 0 && nextIndex != null && !nextIndex.equals("-1") && !nextIndex.equals("0") && !nextIndex.equals(feeds.get(feeds.size() - 1).getFeedId()) ? true : false;
			}
		}
		return this;
	}

	public final ArrayList<Feed> getFeeds() {
		return feeds;
	}

	public final boolean hasMore() {
		return hasMore;
	}
}

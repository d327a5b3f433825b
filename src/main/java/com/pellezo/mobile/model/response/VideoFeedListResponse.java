/*
 * Reads a page of feeds and keeps only those that carry a video, either directly or through a
 * chain of forwards, together with total_count and next_index. hasMore is then worked out from the
 * kept items and the next index. parseBase calls parse.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.FeedParser;
import com.pellezo.mobile.model.entity.ForwardEntity;
import com.pellezo.mobile.model.entity.VideoEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class VideoFeedListResponse extends BaseResponse implements
		ApiResponse, JsonParser {
	
	private int total;

	private String nextIndex;

	private boolean hasMore;

	private ArrayList<Feed> feeds;

	@Override
	public VideoFeedListResponse parse(JSONObject toParse) {
		super.parseBase(toParse);
		// On a nonzero status total, nextIndex, hasMore and feeds keep their defaults of 0, null,
		// false and null.
		if (getStatus() == 0) {
			if (toParse.has("data") && !toParse.isNull("data")) {
				JSONObject data = toParse.optJSONObject("data");

				total = data.optInt("total_count");
				nextIndex = data.optString("next_index");
				JSONArray feedsJSON = data.optJSONArray("feeds");
				if (feedsJSON != null) {
					// feeds is created only when data.feeds is an array, so getFeeds can return
					// null.
					feeds = new ArrayList<Feed>();
					int length = feedsJSON.length();
					for (int i = 0; i < length; i++) {
						JSONObject feedJSON = feedsJSON.optJSONObject(i);
						Feed feed = FeedParser.parseFeed(feedJSON);
						// containsVideo also rejects null feeds, so items that fail to parse are
						// dropped here.
						if (containsVideo(feed)) {
							feeds.add(feed);
						}
					}
					length = feeds.size();
					// More pages exist only if at least one feed was kept and next_index is not
					// -1, not 0 and not the id of the last kept feed; e.g. next_index 120 with
					// last id 118 gives true, and 120 with 120 gives false.
					hasMore = (length > 0 && nextIndex != null
							&& !nextIndex.equals("-1")
							&& !nextIndex.equals("0") && (!nextIndex
							.equals(feeds.get(length - 1).getFeedId())));
				}
			}
		}
		return this;
	}

	@Override
	public BaseResponse parseBase(JSONObject obj) {
		return parse(obj);
	}

	/**
	 * Follows forward chains: each forward's original feed is checked in turn until a VideoEntity
	 * is found, which returns true, or a null feed, a null entity or another entity type ends the
	 * walk with false.
	 */
	private boolean containsVideo(Feed feed) {
		while (true) {
			if (feed != null && feed.getEntity() != null) {
				if (feed.getEntity() instanceof VideoEntity) {
					return true;
				}
				if (feed.getEntity() instanceof ForwardEntity) {
					feed = ((ForwardEntity) feed.getEntity())
							.getOriginalFeed();
					continue;
				}
			}
			return false;
		}
		
	}

	public ArrayList<Feed> getFeeds() {
		return feeds;
	}

}

/*
 * Parses a topic's news list from "data.topicnews" and keeps only feeds whose type FeedUtils
 * counts as a forward type. It tracks the earliest news time among them, and takes the topic id
 * and name from the top level.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;
import com.pellezo.mobile.feed.FeedUtils;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.FeedParser;
import com.pellezo.mobile.model.entity.NewsEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TopicNewsResponse extends BaseResponse implements
		ApiResponse, JsonParser {
	public TopicNewsResponse() {
		// Starts at the largest long so that the first news time always replaces it; if no news
		// entity is found, getMinTime returns Long.MAX_VALUE.
		minTime = Long.MAX_VALUE;
	}

	String topicId;
	String topicName;
	List<Feed> news;
	long minTime;

	@Override
	public final ApiResponse parse(JSONObject json) {
		return parseTopicNews(json);
	}

	@Override
	public final BaseResponse parseResponse(JSONObject json) {
		return parseTopicNews(json);
	}

	private TopicNewsResponse parseTopicNews(JSONObject json) {
		super.parseResponse(json);// 父类解析
		topicId = json.optString("topicid");
		topicName = json.optString("topicname");
		JSONObject dataJson = json.optJSONObject("data");
		if (dataJson != null) {
			JSONArray topicNews = dataJson.optJSONArray("topicnews");
			if (topicNews != null) {
				news = new ArrayList<Feed>();
				int length = topicNews.length();
				for (int i = 0; i < length; i++) {
					try {
						// A non-object element throws JSONException, which is logged, and that
						// element is skipped.
						Feed feed = FeedParser.parseFeed(topicNews.getJSONObject(i));
						if (feed != null
								&& FeedUtils.isForwardType(feed.getType())) {
							// Only NewsEntity payloads carry a time; other forward feeds are kept
							// but don't affect minTime.
							if (feed.getEntity() instanceof NewsEntity) {
								long tempNewsTime = ((NewsEntity) feed
										.getEntity()).getNewsTime();
								// Running minimum: news times 300, 100 and 200 leave minTime at
								// 100.
								minTime = tempNewsTime < minTime ? tempNewsTime
										: minTime;
							}
							news.add(feed);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return this;
	}

	public final List<Feed> getNews() {
		return news;
	}

	public final long getMinTime() {
		return minTime;
	}
}

/*
 * Parses one page of a feed list. The constructor sets whether this is a load-more page, a slot
 * position and a cache key, and setListKey must be called before parse because the items are read
 * from data under that key. On status 0 FeedParser turns each item into a Feed, and maxId tracks
 * the largest indexing. On load-more pages a non-empty industryfocus array becomes one synthetic
 * group feed, built from at most pageSize items and placed at the head of the list. A recommended
 * head feed is also read from data.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.FeedFactory;
import com.pellezo.mobile.model.entity.FeedParser;
import com.pellezo.mobile.model.entity.IndustryGroupEntity;
import com.pellezo.mobile.model.entity.NewsEntity;
import com.pellezo.mobile.db.IndustryDao;
import com.pellezo.mobile.util.PreferenceUtil;

import android.text.TextUtils;

import com.pellezo.mobile.JwApplication;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedPageResponse extends BaseResponse implements ApiResponse,
		JsonParser {
	private List<Feed> feeds;
	private Feed headFeed;
	private boolean loadMore;
	private Exception error;
	private long maxId;
	private long sinceTime;
	private String listKey;
	/**
	 * Limit on how many industryfocus items are read into the group feed.
	 */
	private final int pageSize = 3;
	private int position;
	private String cacheKey;
	private String nextIndex;
	private String totalCount;
	

	public FeedPageResponse(boolean loadMore, int position, String cacheKey) {
		this.loadMore = loadMore;
		this.position = position;
		this.cacheKey = cacheKey;
	}

	@Override
	public FeedPageResponse parse(JSONObject toParse) {
		super.parseBase(toParse);

		// feeds is a new empty list on every parse, so getFeeds returns a list after parse even
		// when status is nonzero.
		feeds = new LinkedList<Feed>();
		if (getStatus() == 0) {
			if (toParse.has("data") && !toParse.isNull("data")) {
				JSONObject data = toParse.optJSONObject("data");

				JSONArray feedsJSON = data.optJSONArray(listKey);
				// listKey must be set beforehand because equals is called on it. Only the feeds
				// list also supplies total_count and next_index.
				if(listKey.equals("feeds")){
					totalCount=data.optString("total_count");			
					nextIndex=data.optString("next_index");					
				}
				if (feedsJSON != null) {
					int length = feedsJSON.length();
					for (int i = 0; i < length; i++) {
						JSONObject feedJSON = feedsJSON.optJSONObject(i);
						Feed feed = FeedParser.parseFeed(feedJSON);
						// Items for which FeedParser returns null are skipped and do not affect
						// maxId.
						if (feed != null) {
							// maxId starts at 0 and only grows; e.g. indexings 5, 9 and 7 leave
							// maxId at 9.
							maxId = Math.max(maxId, feed.getIndexing());
							feeds.add(feed);
						}
					}
					length = feeds.size();
				}

				JSONArray industryFocus = data.optJSONArray("industryfocus");
				// The group feed is built only on load-more pages whose industryfocus has at least
				// one entry.
				if (industryFocus != null && industryFocus.length() > 0
						&& loadMore) {
					// The same code goes to createFeed and to createFeedEntity below, and the
					// entity is cast to IndustryGroupEntity, so the two calls must stay in step.
					Feed feed = FeedFactory
							.createFeed(999);
					String userId = PreferenceUtil
							.getString(
									"userID",
									"");
					feed.setUserId(userId);
					// The group gets an indexing one above the largest seen, and maxId moves up
					// with it; e.g. maxId 9 gives the group 10, and maxId becomes 10.
					feed.setIndexing(++maxId);
					IndustryGroupEntity industryGroup = (IndustryGroupEntity) FeedFactory
							.createFeedEntity(999);

					String industryName = "";
					List<Feed> feedList = new ArrayList<Feed>();
					StringBuilder transientDataBuilder = new StringBuilder();
					transientDataBuilder.append("[");
					long lastFutureTime = 0;
					long lastInfoTime = 0;
					// Only the first pageSize entries are read: 5 entries give end 3 and 2 entries
					// give end 2. Null or rejected entries in that range are skipped, not
					// replaced.
					int end = Math.min(pageSize, industryFocus.length());
					for (int i = 0; i < end; i++) {
						JSONObject infoStr = industryFocus.optJSONObject(i);
						if (infoStr != null) {
							Feed indFeed = FeedParser.parseFeed(infoStr);
							if (indFeed == null) {
								continue;
							}
							if (!TextUtils
									.isEmpty(indFeed.getEntity().getIndustry())) {
								// industryName ends up as the industry of the last kept item that
								// has a non-empty one.
								industryName = indFeed.getEntity().getIndustry();
							}
							// Each parsed item must have a NewsEntity, otherwise the cast
							// throws.
							NewsEntity entity = (NewsEntity) indFeed
									.getEntity();
							long futureTime = entity.getFutureTime();
							long infoTime = entity.getInfoTime();

							// Keeps the latest futureTime and infoTime over the kept items; both
							// start at 0.
							lastFutureTime = Math.max(
									futureTime, lastFutureTime);

							lastInfoTime = Math.max(
									infoTime, lastInfoTime);

							feedList.add(indFeed);
							// Builds the raw kept items into JSON array text; a comma is added
							// only after the opening bracket already has content, so two items
							// give [{...},{...}] and none give [].
							if (transientDataBuilder.length() > 1) {
								transientDataBuilder.append(",");
							}
							transientDataBuilder.append(infoStr.toString());
						}
					}
					transientDataBuilder.append("]");
					String industryId = IndustryDao
							.getIndustryIdByName(JwApplication.getInstance(),
									industryName);

					String industryCode = "";
					// A non-empty cacheKey is used as the industry code; otherwise the code is the
					// first two characters of the id looked up by industry name, and with neither
					// the code stays empty.
					if (!TextUtils.isEmpty(cacheKey)) {
						industryCode = cacheKey;
					} else {
						if (!TextUtils.isEmpty(industryId)) {
							industryCode = industryId.substring(0, 2);
						}
					}

					industryGroup.setIndustryCode(industryCode);
					industryGroup.setIndustryName(industryName);
					industryGroup.setPosition(position);
					industryGroup.setFeeds(feedList);
					industryGroup.setTransientData(transientDataBuilder
							.toString());
					industryGroup.setLastFutureTime(lastFutureTime);
					industryGroup.setLastInfoTime(lastInfoTime);

					industryGroup.setIndustry(industryName);

					feed.setEntity(industryGroup);

					// The id joins userId, 999, position and industryCode; e.g. user u1 at
					// position 2 with code 01 gives u1999201.
					String feedId = userId + "999"
							+ position + industryCode;

					feed.setFeedId(feedId);

					// The group feed goes in front of the page items.
					feeds.add(0, feed);
				}
				// The head feed is read whenever data is present, whether or not a group feed was
				// built.
				headFeed = FeedParser.parseRecommendFeed(data, PreferenceUtil
						.getString("userID", ""));
			}
		}
		return this;
	}

	@Override
	public BaseResponse parseBase(JSONObject obj) {
		return parse(obj);
	}

	/**
	 * @return the loadMore
	 */
	public boolean isLoadMore() {
		return loadMore;
	}

	/**
	 * 
	 * @return the feeds
	 */
	public List<Feed> getFeeds() {
		return feeds;
	}

	/**
	 * 
	 * @return the largest indexing among the parsed feeds
	 */
	public long getMaxId() {
		return maxId;
	}

	public void setSinceTime(long sinceTime) {
		this.sinceTime = sinceTime;
	}

	public void setListKey(String listKey) {
		this.listKey = listKey;
	}

	public Feed getHeadFeed() {
		return this.headFeed;
	}

	/**
	 * @return the error
	 */
	public Exception getError() {
		return error;
	}

	/**
	 * @param error
	 *            the error to set
	 */
	public void setError(Exception error) {
		this.error = error;
	}
}

/*
 * Parses a body and its related material. The body is a list of NewsItem blocks, taken from "data"
 * when it is an array or from "data.body" when "data" is an object. "extras" supplies related
 * users, related companies and related news, mapped into User or Feed objects. On a fresh instance
 * each list stays null when its source array is missing.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.NewsEntity;
import com.pellezo.mobile.model.entity.NewsItem;
import com.pellezo.mobile.model.entity.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RelatedInfoResponse extends BaseResponse implements
		ApiResponse, JsonParser {
	private List<NewsItem> contents;
	private List<User> relatedUsers;
	private List<User> relatedCompanies;
	private List<Feed> relatedNews;

	@Override
	public final ApiResponse parse(JSONObject json) {
		return parseRelatedInfo(json);
	}

	@Override
	public final BaseResponse parseResponse(JSONObject json) {
		return parseRelatedInfo(json);
	}

	private RelatedInfoResponse parseRelatedInfo(JSONObject json) {
		super.parseResponse(json);// 父类解析
		setStatus(json.optInt("status"));
		setMessage(json.optString("message"));
		// optJSONArray returns null when "data" is an object, which triggers the fallback to its
		// "body" array.
		JSONArray data = json.optJSONArray("data");
		JSONObject extras = json.optJSONObject("extras");
		if(data==null && json.optJSONObject("data")!=null){
			data=json.optJSONObject("data").optJSONArray("body");
		}
		if (data != null) {
			int length = data.length();
			contents = new ArrayList<NewsItem>(length);
			// An element that is not an object logs the exception, but the item is still added
			// with its default fields, so contents keeps the same length as the array.
			for (int i = 0; i < length; i++) {
				NewsItem item = new NewsItem();
				try {
					item.text = data.getJSONObject(i).optString("text");
					item.type = data.getJSONObject(i).optInt("type");
					// Only TYPE_ONE blocks read "height" into newsId and "width" into count; other
					// types keep their defaults.
					if (item.type == NewsItem.TYPE_ONE) {
						item.newsId = data.getJSONObject(i).optInt("height");
						item.count = data.getJSONObject(i).optInt("width");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				contents.add(item);
			}
		}
		if (extras != null) {
			JSONArray relatedUserJson = extras.optJSONArray("related_user");
			if (relatedUserJson != null) {
				int length2 = relatedUserJson.length();
				relatedUsers = new ArrayList<User>(length2);
				for (int j = 0; j < length2; j++) {
					User item = new User();
					try {
						JSONObject jsonObject = relatedUserJson
								.getJSONObject(j);
						// The numeric id is turned into text; a missing id gives "0" because
						// optLong defaults to 0.
						item.setUserId(String.valueOf(jsonObject.optLong("user_id")));
						item.setDisplayName(jsonObject.optString("user_name"));
						item.setAvatar(jsonObject.optString("user_headpic"));
						item.setCompany(jsonObject.optString("company_name"));
						item.setTitle(jsonObject.optString("user_title"));
						// This add is inside the try, so unlike the body blocks a bad element is
						// dropped rather than added empty.
						relatedUsers.add(item);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			JSONArray relatedCompanyJson = extras
					.optJSONArray("related_company");
			if (relatedCompanyJson != null) {
				relatedCompanies = new ArrayList<User>();
				for (int k = 0; k < relatedCompanyJson.length(); k++) {
					User item = new User();
					try {
						JSONObject jsonObject = relatedCompanyJson
								.getJSONObject(k);
						// Companies reuse User: the company profile id becomes the user id, and
						// the company name fills both the display name and the company.
						item.setUserId(String.valueOf(jsonObject.optLong("company_profile_id")));
						item.setDisplayName(jsonObject.optString("company_name"));
						item.setAvatar(jsonObject.optString("company_logo"));
						item.setCompany(jsonObject.optString("company_name"));
						item.setTitle(jsonObject.optString("user_title"));
						relatedCompanies.add(item);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			JSONArray relatedNewsJson = extras.optJSONArray("related_news");
			if (relatedNewsJson != null) {
				relatedNews = new ArrayList<Feed>();
				for (int i = 0; i < relatedNewsJson.length(); i++) {
					// Each related news item is wrapped in a Feed built with the constant 6 and a
					// NewsEntity holding only its id and title.
					Feed feed = new Feed(6);
					NewsEntity newsEntity = new NewsEntity();
					try {
						JSONObject jsonObject = relatedNewsJson
								.getJSONObject(i);
						newsEntity.setNewsId(jsonObject.optString(("news_id")));
						newsEntity
								.setNewsTitle(jsonObject.optString(("title")));
						feed.setFeedId(jsonObject.optString(("feed_id")));
						feed.setEntity(newsEntity);
						relatedNews.add(feed);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return this;
	}

	public final List<NewsItem> getContents() {
		return contents;
	}

	public final List<User> getRelatedUsers() {
		return relatedUsers;
	}

	public final List<User> getRelatedCompanies() {
		return relatedCompanies;
	}

	public final List<Feed> getRelatedNews() {
		return relatedNews;
	}

	public final void setContents(List<NewsItem> contents) {
		this.contents = contents;
	}
}

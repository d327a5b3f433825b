/*
 * Parses a message list from "data". Each entry in "msgs" becomes a disabled Detail with the
 * template id as value, the content as extra and the type name as key. It also keeps the "msg"
 * notice and the "isMax" flag.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;
import com.pellezo.mobile.model.entity.Detail;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MessageListResponse extends BaseResponse implements
		ApiResponse, JsonParser {
	private ArrayList<Detail> messages;
	private String notice;
	/**
	 * Holds the "isMax" value; it stays false when the key is absent or null.
	 */
	private boolean hasMore;

	@Override
	public final ApiResponse parse(JSONObject json) {
		return parseMessageList(json);
	}

	@Override
	public final BaseResponse parseResponse(JSONObject json) {
		return parseMessageList(json);
	}

	private MessageListResponse parseMessageList(JSONObject json) {
		setStatus(json.optInt("status"));
		setMessage(json.optString("message"));
		JSONObject jsonObject = json.optJSONObject("data");
		if (jsonObject != null) {
			if (jsonObject.has("msgs") && !jsonObject.isNull("msgs")) {
				JSONArray ja = jsonObject.optJSONArray("msgs");
				int length = ja.length();
				// An empty msgs array leaves messages null rather than an empty list, so callers
				// must handle null.
				if (length > 0) {
					messages = new ArrayList<Detail>(length);
					for (int i = 0; i < length; i++) {
						JSONObject msgJson = ja.optJSONObject(i);
						// Non-object entries are skipped, so the list can end up shorter than its
						// preset capacity.
						if (msgJson == null) {
							continue;
						}
						Detail model = new Detail();
						model.setValue(msgJson.optString("templateId"));
						model.setExtra(msgJson.optString("content"));
						model.setKey(msgJson.optString("typeName"));
						model.setEnabled(false);
						messages.add(model);
					}
				}
			}
			if (jsonObject.has("msg") && !jsonObject.isNull("msg")) {
				notice = jsonObject.optString("msg");
			}
			if (jsonObject.has("isMax") && !jsonObject.isNull("isMax")) {
				hasMore = jsonObject.optBoolean("isMax");
			}
		}
		return this;
	}

	public final ArrayList<Detail> getMessages() {
		return messages;
	}

	public final String getNotice() {
		return notice;
	}

	public final boolean isHasMore() {
		return hasMore;
	}
}

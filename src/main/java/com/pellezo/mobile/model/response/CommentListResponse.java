/*
 * Parses a JSON answer whose "data" member can take one of three shapes. An integer becomes a
 * single ItemBundle holding that number as text. An object becomes a single detail bundle with its
 * letters and members. An array becomes a list of ItemBundles. Status and message are set first,
 * so callers can check them with isSuccess before reading getDetail or getItems. On a fresh
 * instance only the field matching the shape is filled and the other stays null.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.BundleEntry;
import com.pellezo.mobile.api.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CommentListResponse extends BaseResponse implements
		ApiResponse, JsonParser {
	/**
	 * Set when "data" is an integer or an object; otherwise it stays null on a fresh instance.
	 */
	private ItemBundle detail;
	/**
	 * Copied from the top-level "middle" member; optString gives an empty string when it is
	 * absent.
	 */
	private String middle;
	/**
	 * Set only when "data" is an array.
	 */
	private List<ItemBundle> items;

	@Override
	public final ApiResponse parse(JSONObject json) {
		return parseCommentList(json);
	}

	@Override
	public final BaseResponse parseResponse(JSONObject json) {
		return parseCommentList(json);
	}

	/**
	 * Branches on the runtime type of "data". A missing member, a JSON null or a decimal number
	 * matches none of the instanceof checks, so detail and items are left untouched.
	 */
	private CommentListResponse parseCommentList(JSONObject json) {
		setStatus(json.optInt("status"));
		setMessage(json.optString("message"));
		middle = json.optString("middle");
		Object data = json.opt("data"); // 尝试解析成JSONArray和JSONObject
		if (data != null && data instanceof Integer) {
			ItemBundle bundle = new ItemBundle();
			// The integer is stored as its decimal text; for example, 42 becomes "42".
			bundle.setLinkUrl(String.valueOf(data));
			detail = bundle;
		} else if (data != null && data instanceof JSONObject) {
			JSONObject dataObject = (JSONObject) data;
			ItemBundle bundle = new ItemBundle();
			bundle.setTitle(dataObject.optString("token"));
			bundle.setSubtitle(dataObject.optString("userId"));
			bundle.setLabel(dataObject.optString("username"));
			dataObject.opt("comment"); // 结果未使用
			// A missing "total" gives 0 through optInt.
			bundle.setType(dataObject.optInt("total"));
			JSONArray comList = dataObject.optJSONArray("comlist");
			if (comList != null) {
				for (int i = 0, size = comList.length(); i < size; i++) {
					comList.optJSONObject(i);
				}
			}
			bundle.setSummary(dataObject.optString("vUserId"));
			// A group's letters and members, when the answer carries them.
			JSONArray letters = dataObject.optJSONArray("letters");
			if (letters != null) {
				List<MessageItem> letterItems = new ArrayList<MessageItem>();
				// Entries that are not objects are skipped, so the list can be shorter than the
				// array.
				for (int i = 0, size = letters.length(); i < size; i++) {
					JSONObject letter = letters.optJSONObject(i);
					if (letter != null) {
						letterItems.add(new MessageItem(letter));
					}
				}
				bundle.setItems(letterItems);
			}
			JSONArray members = dataObject.optJSONArray("members");
			if (members != null) {
				List<BundleEntry> memberEntries = new ArrayList<BundleEntry>();
				for (int i = 0, size = members.length(); i < size; i++) {
					JSONObject member = members.optJSONObject(i);
					if (member != null) {
						memberEntries.add(new BundleEntry(member.optString("userId"),
								member.optString("name"), member.optString("headUrl")));
					}
				}
				// Members are handed over as an array sized exactly to the entries kept.
				bundle.setEntries(memberEntries.toArray(new BundleEntry[memberEntries.size()]));
			}
			detail = bundle;
		} else if (data != null && data instanceof JSONArray) {
			// Keys map onto unrelated-looking setters, such as "name" into the image URL and "id"
			// into the link URL, so consumers must read back through the matching getters.
			items = new ArrayList<ItemBundle>();
			JSONArray dataArray = (JSONArray) data;
			for (int i = 0, size = dataArray.length(); i < size; i++) {
				JSONObject dataJson = dataArray.optJSONObject(i);
				if (dataJson != null) {
					ItemBundle item = new ItemBundle();
					item.setRank(dataJson.optInt("feed"));
					item.setCount(dataJson.optInt("follower"));
					item.setCode(dataJson.optString("headURL"));
					item.setLinkUrl(dataJson.optString("id"));
					item.setDescription(dataJson.optString("industry"));
					item.setImageUrl(dataJson.optString("name"));
					item.setIcon(dataJson.optString("userType"));
					items.add(item);
				}
			}
			items = items;
		}
		return this;
	}

	public final ItemBundle getDetail() {
		return detail;
	}

	public final String getMiddle() {
		return middle;
	}

	public final List<ItemBundle> getItems() {
		return items;
	}

	public static boolean isStatusOk(BaseResponse baseResponse) {
		return isSuccess(baseResponse);
	}

	/**
	 * Compares the status as decimal text with "0", which holds only for status 0; a null response
	 * gives false.
	 */
	public static boolean isSuccess(BaseResponse baseResponse) {
		if (baseResponse != null
				&& String.valueOf(baseResponse.getStatus()).equals("0"))
			return true;
		return false;
	}
}

/*
 * Reads id, count, page_id and name from data, then status and message through the base reader;
 * parseBase calls parse, and super.parseBase is used so that the call does not loop back here.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;

import org.json.JSONObject;

/**
 * 话题接口返回对象
 * 
 */
public final class TopicResponse extends BaseResponse implements
		ApiResponse, JsonParser {
	
	/**
	 * 话题名称
	 */
	private String name;
	
	/**
	 * 话题ID
	 */
	private long id;
	
	/**
	 * 话题所在页面ID
	 */
	private long pageId;
	
	/**
	 * 数量
	 */
	private long count;
	
	@Override
	public TopicResponse parse(JSONObject toParse) {
		
		// With data absent the numbers stay 0 and name stays null; keys missing inside data give 0
		// or an empty string.
		JSONObject data = toParse.optJSONObject("data");
		if(data != null){
			id = data.optLong("id");
			count = data.optLong("count");
			pageId = data.optLong("page_id");
			name = data.optString("name");
		}
		
		// Reading status after the data fields does not change the result, since the two sets of
		// fields are independent.
		super.parseBase(toParse);
		return this;
	}

	@Override
	public BaseResponse parseBase(JSONObject obj) {
		return parse(obj);
	}
	
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the id
	 */
	public long getId() {
		return id;
	}

	/**
	 * @return the pageId
	 */
	public long getPageId() {
		return pageId;
	}

	/**
	 * @return the count
	 */
	public long getCount() {
		return count;
	}
}

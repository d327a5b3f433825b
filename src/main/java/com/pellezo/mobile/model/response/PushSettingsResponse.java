/*
 * Reads push-notification switches and a quiet period. The base class reads the common reply
 * fields, then seven int flags are taken from "data". The start and end hours come from the hour
 * part of "startTime" and "endTime". Without "data", every flag is 0 and the hours keep their
 * defaults of 20 and 5.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;

import org.json.JSONObject;

/**
 * 消息推送设置返回实体类
 */
public final class PushSettingsResponse extends BaseResponse implements ApiResponse, JsonParser {

	private int myNewsP;//好友新动态
	private int followP;//新粉丝
	private int letterP;//新站内信
	private int forwardP;//动态被转发
	private int commentP;//收到新评论
	private int visitProfileP;//名片被查看
	private int renmaiP;//新人脉邀请
	
	/**
	 * These defaults remain when "data" is absent or a time string is shorter than two characters.
	 */
	private int startHour = 20;//开始时间（小时）
	private int endHour = 5;//结束时间（小时）
	
	@Override
	public final ApiResponse parse(JSONObject json) {
		return parseJson(json);
	}
	
	@Override
	public final BaseResponse parseResponse(JSONObject json) {
		return parseJson(json);
	}

	private PushSettingsResponse parseJson(JSONObject json) {
		super.parseResponse(json);
		JSONObject data = json.optJSONObject("data");
		if(data != null)
		{
			// The JSON key is "mynewsP", with a lowercase n, unlike the field name.
			myNewsP = data.optInt("mynewsP");
			followP = data.optInt("followP");
			letterP = data.optInt("letterP");
			forwardP = data.optInt("forwardP");
			commentP = data.optInt("commentP");
			visitProfileP = data.optInt("visitProfileP");
			renmaiP = data.optInt("renmaiP");
			
			String ct = data.optString("startTime");//数据格式应该为00:00
			// optString returns "" for a missing key, so the length check covers absence.
			if(ct != null && ct.length() >= 2)
				startHour = Integer.parseInt(ct.substring(0, ct.indexOf(":")));
			String st = data.optString("endTime");
			if(st != null && st.length() >= 2)
				endHour = Integer.parseInt(st.substring(0, st.indexOf(":")));
		}
		return this;
	}

	public final int getMyNewsP() {
		return myNewsP;
	}

	public final int getFollowP() {
		return followP;
	}

	public final int getLetterP() {
		return letterP;
	}

	public final int getForwardP() {
		return forwardP;
	}

	public final int getCommentP() {
		return commentP;
	}

	public final int getVisitProfileP() {
		return visitProfileP;
	}

	public final int getRenmaiP() {
		return renmaiP;
	}

	public final int getStartHour() {
		return startHour;
	}

	public final int getEndHour() {
		return endHour;
	}
}

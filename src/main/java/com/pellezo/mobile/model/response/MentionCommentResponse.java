/*
 * Reads the status, the message, the total and a list of CommentDetail entries from
 * "data.commentList", logging the raw JSON at verbose level. Status and message are set directly
 * rather than through the base parser.
 */
package com.pellezo.mobile.model.response;

import android.util.Log;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;
import com.pellezo.mobile.model.entity.CommentDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MentionCommentResponse extends BaseResponse implements
		ApiResponse, JsonParser {
	private List<CommentDetail> comments;
	private int total;

	@Override
	public final ApiResponse parse(JSONObject json) {
		return parseMentionComments(json);
	}

	@Override
	public final BaseResponse parseResponse(JSONObject json) {
		return parseMentionComments(json);
	}

	private MentionCommentResponse parseMentionComments(JSONObject json) {
		Log.v("Mention", json.toString());
		setStatus(json.optInt("status"));
		setMessage(json.optString("message"));
		JSONObject data = json.optJSONObject("data");
		if (data != null) {
			// The total comes from the server and can differ from the number of comments parsed.
			total = data.optInt("total");
			JSONArray commentsJson = data.optJSONArray("commentList");
			// The list exists whenever "data" is an object, and it is empty if "commentList" is
			// missing. An element that is not an object throws JSONException, which is logged, and
			// that element is skipped while later elements are still read.
			comments = new ArrayList<CommentDetail>();
			for (int i = 0; commentsJson != null && i < commentsJson.length(); i++) {
				CommentDetail item = new CommentDetail();
				try {
					JSONObject temp = commentsJson.getJSONObject(i);
					comments.add(item.fillFromJson(temp));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		comments = comments;
		total = total;
		return this;
	}

	public final List<CommentDetail> getComments() {
		return comments;
	}

	public final int getTotal() {
		return total;
	}

}

/*
 * Reads status and message, then an optional data.comment into a Comment and data.total into
 * total; parseBase calls parse.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;
import com.pellezo.mobile.model.entity.Comment;

import org.json.JSONObject;

public final class CommentResponse extends BaseResponse implements
		ApiResponse, JsonParser {
	private Comment comment;
	public int total = 0;

	@Override
	public CommentResponse parse(JSONObject toParse) {
		// super is needed here because the unqualified parseBase is overridden to call parse, so
		// calling it would recurse without end.
		super.parseBase(toParse);

		JSONObject data = toParse.optJSONObject("data");
		if (data != null) {
			JSONObject commentJSON = data.optJSONObject("comment");
			if (commentJSON != null) {
				comment = new Comment();
				comment.parseJson(commentJSON);
			}
			// total keeps its prior value, 0 at first, when data is absent, and becomes 0 when
			// data has no total.
			total = data.optInt("total");
		}

		return this;
	}

	@Override
	public BaseResponse parseBase(JSONObject obj) {
		return parse(obj);
	}

	public Comment getComment() {
		return comment;
	}
	
	public int getTotal(){
		return total;
	}
}

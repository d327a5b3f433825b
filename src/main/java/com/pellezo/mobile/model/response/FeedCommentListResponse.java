/*
 * Parses a page of comments into Comment objects stored through setItems, taking the total from
 * data. parse, parsePage and parseBase all run parseBody.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.model.entity.Comment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评论列表
 */
public final class FeedCommentListResponse extends PagedResponse{

	@Override
	public final ApiResponse parse(JSONObject json) {
		return parseBody(json);
	}

	@Override
	public final PagedResponse parsePage(JSONObject json) {
		return parseBody(json);
	}

	@Override
	public final PagedResponse parseBase(JSONObject json) {
		return parseBody(json);
	}
	/**
	 * 分析评论列表
	 * @param json
	 * @return
	 */
	private FeedCommentListResponse parseBody(JSONObject json) {
		// Calls the PagedResponse version directly, because calling this class's parsePage would
		// recurse into parseBody.
		super.parsePage(json);
		JSONObject data=json.optJSONObject("data");
		if(data!=null){
			// total comes from data, not the top level, and items are set only when comlist is
			// present.
			setTotal(data.optInt("total"));
			JSONArray array=data.optJSONArray("comlist");
			if(array!=null){
				List<Comment> comments=new ArrayList<Comment>();
				Comment comment;
				for(int i=0,l=array.length();i<l;i++){
					JSONObject obj=array.optJSONObject(i);
					comment=new Comment();
					comment.parseJson(obj);
					comments.add(comment);
				}
				setItems(comments);
			}
		}
		return this;
	}


}

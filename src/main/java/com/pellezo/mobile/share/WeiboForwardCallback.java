/*
 * Handles the app server's reply to the Weibo account binding posted by WeiboShareHandler. On
 * success it saves the current static WeiboShare token under the sharing user's id.
 */
package com.pellezo.mobile.share;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.UserCardsResponse;
import com.pellezo.mobile.util.PreferenceUtil;

final class WeiboForwardCallback extends JsonHandler<UserCardsResponse> {
	
	final WeiboShare share;
	
	WeiboForwardCallback(final WeiboShare weiboShare) {
		this.share = weiboShare;
	}
	
	@Override
	public void onModelFailure(UserCardsResponse response) {
		// Failure only defers to JsonHandler; nothing is stored.
		super.onModelFailure(response);
	}
	
	@Override
	public void onModelSuccess(UserCardsResponse response) {
		PreferenceUtil.put(share.userId, "sina_token", WeiboShare.token.b());
		PreferenceUtil.put(share.userId, "token_valid", WeiboShare.token.d());
		PreferenceUtil.commit();
	}

}

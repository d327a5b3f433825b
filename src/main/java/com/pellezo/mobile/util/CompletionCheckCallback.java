/*
 * Turns the server's answer for ProfileCompletionHelper.checkCompletion into a call on the
 * helper's listener: onAllowed when needsCompletion returns true, onBlocked otherwise.
 * needsCompletion also shows the completion dialog if the helper was built with
 * promptIfIncomplete.
 */
package com.pellezo.mobile.util;

import android.app.Activity;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.CardListResponse;

final class CompletionCheckCallback extends JsonHandler<CardListResponse> {

	final ProfileCompletionHelper outer;
	CompletionCheckCallback(ProfileCompletionHelper helper, Activity activity, boolean isNeedProgress) {
		super(activity,true);
		outer = helper;
	}
	
	@Override
	public void onModelFailure(CardListResponse model) {
		super.onModelFailure(model);
		if (outer.needsCompletion(outer.userId, outer.promptIfIncomplete)) {
			if (outer.listener != null) {
				outer.listener.onAllowed();
			}
		} else {
			if (outer.listener != null) {
				outer.listener.onBlocked();
			}
		}
	}

	@Override
	public void onModelSuccess(CardListResponse response) {
		// The result is stored and committed before needsCompletion runs, so the decision uses the
		// fresh value; for example, a result of 0 leads to onAllowed.
		outer.completeStatus = response.getResult();
		PreferenceUtil.putInt(outer.userId, "iscomplete",
				outer.completeStatus);

		PreferenceUtil.commit();

		ProfileCompletionHelper.saveClaimedData(response);

		if (outer.needsCompletion(outer.userId, outer.promptIfIncomplete)) {
			if (outer.listener != null) {
				outer.listener.onAllowed();
			}
		} else {
			if (outer.listener != null) {
				outer.listener.onBlocked();
			}
		}
	}

	@Override
	public void onRequestFailed(Throwable error, String content) {
		super.onRequestFailed(error, content);
		// With no response, the decision rests on the status and stored flag already held.
		if (outer.needsCompletion(outer.userId, outer.promptIfIncomplete)) {
			if (outer.listener != null) {
				outer.listener.onAllowed();
			}
		} else {
			if (outer.listener != null) {
				outer.listener.onBlocked();
			}
		}
	}
}

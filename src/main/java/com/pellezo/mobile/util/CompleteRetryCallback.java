/*
 * Handles the profile-completion query started from the completion dialog's confirm button,
 * reaching the ProfileCompletionHelper through outer.outer. Each outcome either opens the claim
 * page, when the profile is known or assumed incomplete, or shows the "info completed" toast and
 * reports onBlocked to the helper's listener.
 */
package com.pellezo.mobile.util;

import android.app.Activity;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.CardListResponse;

final class CompleteRetryCallback extends JsonHandler<CardListResponse> {

	final CompleteRetryListener outer;
	CompleteRetryCallback(CompleteRetryListener listener, Activity activity, boolean isNeedProgress) {
		super(activity, true);
		outer = listener;
	}

	@Override
	public void onModelFailure(CardListResponse model) {
		super.onModelFailure(model);
		// Failure falls back to what is already known. A status of 0 from an earlier fetch, or no
		// fetch yet (-1) with a stored "iscomplete" of 0, still counts as incomplete; a stored 1
		// leads to the toast instead.
		if (outer.outer.completeStatus == 0) {
			ProfileCompletionHelper.openClaimPage(outer.outer.activity, outer.outer.userId);
		} else if (outer.outer.completeStatus == -1
				&& PreferenceUtil.getInt(outer.outer.userId, "iscomplete",
						0) == 0) {
			ProfileCompletionHelper.openClaimPage(outer.outer.activity, outer.outer.userId);
		} else {
			// The toast is skipped when the activity is gone or finishing, but onBlocked still
			// fires.
			if (outer.outer.activity != null && !outer.outer.activity.isFinishing()) {
				ToastUtil.showMessageWithDuration(outer.outer.activity,
						outer.outer.activity.getString(R.string.infocompleted), Toast.LENGTH_SHORT);
			}
			if (outer.outer.listener != null) {
				outer.outer.listener.onBlocked();
			}
		}
	}

	@Override
	public void onModelSuccess(CardListResponse response) {
		// The fetched result replaces this helper's status and is committed under the user's
		// "iscomplete" key, so a later checkCompletion that finds 1 stops without a request.
		outer.outer.completeStatus = response.getResult();
		PreferenceUtil.putInt(outer.outer.userId, "iscomplete",
				outer.outer.completeStatus);

		PreferenceUtil.commit();

		ProfileCompletionHelper.saveClaimedData(response);
		// 0 means the profile is not complete yet
		if (outer.outer.completeStatus == 0) {
			ProfileCompletionHelper.openClaimPage(outer.outer.activity, outer.outer.userId);
		} else {

			if (outer.outer.activity != null && !outer.outer.activity.isFinishing()) {
				ToastUtil.showMessageWithDuration(outer.outer.activity,
						outer.outer.activity.getString(R.string.infocompleted), Toast.LENGTH_SHORT);
			}

			if (outer.outer.listener != null) {
				outer.outer.listener.onBlocked();
			}
		}
	}

	@Override
	public void onRequestFailed(Throwable error, String content) {
		super.onRequestFailed(error, content);
		// Same fallback as for a model failure.
		if (outer.outer.completeStatus == 0) {
			ProfileCompletionHelper.openClaimPage(outer.outer.activity, outer.outer.userId);
		} else if (outer.outer.completeStatus == -1
				&& PreferenceUtil.getInt(outer.outer.userId, "iscomplete",
						0) == 0) {
			ProfileCompletionHelper.openClaimPage(outer.outer.activity, outer.outer.userId);
		} else {
			if (outer.outer.activity != null && !outer.outer.activity.isFinishing()) {
				ToastUtil.showMessageWithDuration(outer.outer.activity,
						outer.outer.activity.getString(R.string.infocompleted), Toast.LENGTH_SHORT);
			}

			if (outer.outer.listener != null) {
				outer.outer.listener.onBlocked();
			}
		}
	}
}

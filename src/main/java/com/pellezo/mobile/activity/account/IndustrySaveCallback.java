/*
 * Response handler for saving the chosen industry. On success it records the id under
 * "interested_industry_id" for the current user. It then either returns RESULT_OK to the feed
 * screen or moves on to friend recommendations. On failure it shows a toast.
 */
package com.pellezo.mobile.activity.account;

import android.app.Activity;
import android.content.Intent;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.friends.FriendsRecommendActivity;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ToastUtil;

final class IndustrySaveCallback extends
		JsonHandler<BaseResponse> {
	final SelectIndustryActivity activity;
	final String industryId;

	IndustrySaveCallback(SelectIndustryActivity activity,
			Activity context, boolean isProgress, String industryId) {
		// The progress flag passed to the superclass is always false.
		super(context, false);
		this.activity = activity;
		this.industryId = industryId;
	}

	@Override
	public void onModelSuccess(BaseResponse response) {
		PreferenceUtil.putUserString(activity.userId,
				"interested_industry_id", industryId);
		PreferenceUtil.commit();

		// When opened from "feed_industry", the caller receives RESULT_OK and this screen closes.
		// Otherwise FriendsRecommendActivity is started while this activity stays on the back
		// stack.
		if ("feed_industry".equals(activity.fromSource)) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			Intent intent = new Intent(activity, FriendsRecommendActivity.class);
			activity.startActivity(intent);

		}

	}

	@Override
	public void onModelFailure(BaseResponse response) {
		// Failure shows only the fixed upload-failed string. The response's own message is not
		// displayed.
		ToastUtil.showMessage(activity.getApplicationContext(),
				activity.getString(R.string.upload_industry_fail));
	}
}

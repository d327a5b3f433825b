/*
 * Completes an unbind whose local state lives in the title field of the stored social-account
 * JSON. On success it blanks that field, removes the saved weiboName, sina_token and token_valid
 * for the user, and finishes with RESULT_OK. A failed reply or a failed request each show a toast.
 */
package com.pellezo.mobile.activity.settings;

import android.app.Activity;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.PagedList;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ToastUtil;

final class WeiboUnbindCallback extends JsonHandler<BaseResponse> {

	final AccountBindActivity activity;

	WeiboUnbindCallback(AccountBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onModelSuccess(BaseResponse resp) {
		String socialJson = UserDao.getIm(activity.getApplicationContext(), activity.userId);
		// Errors while reading or rewriting the JSON are printed and swallowed, so the cleanup and
		// finish still run.
		try {
			PagedList socialAccounts = BaseUser.parseSocialAccounts(socialJson);
			if (null != socialAccounts) {
				socialAccounts.title = "";
			}
			String data = BaseUser.toSocialJson(socialAccounts);
			UserDao.updateIm(activity.getApplicationContext(), activity.userId, data);
		} catch (Exception e) {
			e.printStackTrace();
		}

		ToastUtil.showMessage(activity.getApplicationContext(), activity.getString(R.string.unbind_success));

		PreferenceUtil.remove("weiboName" + activity.userId);
		PreferenceUtil.removeForUser(activity.userId, "sina_token");
		PreferenceUtil.removeForUser(activity.userId, "token_valid");
		// One commit persists all three removals.
		PreferenceUtil.commit();

		activity.setResult(Activity.RESULT_OK);

		activity.finish();
	}

	@Override
	public final void onModelFailure(BaseResponse response) {
		// Status 201 maps to the fixed third-party-account message, and other statuses show the
		// server's own message.
		if (response.getStatus() == 201) {
			ToastUtil.showMessageWithDuration(activity.getApplicationContext(),
					activity.getString(R.string.pref_third_party_account_miss_psd), Toast.LENGTH_SHORT);
		} else {
			ToastUtil.showMessageWithDuration(activity.getApplicationContext(), response.getMessage(),
					Toast.LENGTH_SHORT);
		}
	}

	@Override
	public final void onRequestFailed(Throwable error, String content) {
		// A transport failure shows the unbind-fail toast first, then still runs the base
		// handler's failure handling.
		ToastUtil.showMessage(activity.getApplicationContext(), activity.getString(R.string.unbind_fail));

		super.onRequestFailed(error, content);
	}

}

/*
 * Completes an account unbind. On success it blanks the bound account in the locally stored
 * social-account JSON, shows a toast, removes the saved rrName and rrToken for the user, and
 * finishes with result code 12222. On failure it shows a toast chosen by the reply status.
 */
package com.pellezo.mobile.activity.settings;

import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.PagedList;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ToastUtil;

final class UnbindCallback extends JsonHandler<BaseResponse> {

	final AccountBindActivity activity;

	UnbindCallback(AccountBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onModelSuccess(BaseResponse resp) {
		// Parse or write errors are printed and swallowed, so the toast, the preference cleanup
		// and finish still follow.
		String socialJson = UserDao.getIm(activity.getApplicationContext(), activity.userId);
		try {
			PagedList socialAccounts = BaseUser.parseSocialAccounts(socialJson);
			if (null != socialAccounts) {
				socialAccounts.cursor = "";
			}
			String data = BaseUser.toSocialJson(socialAccounts);
			UserDao.updateIm(activity.getApplicationContext(), activity.userId, data);
		} catch (Exception e) {
			e.printStackTrace();
		}

		ToastUtil.showMessage(activity.getApplicationContext(), activity.getString(R.string.unbind_success));

		PreferenceUtil.remove("rrName" + activity.userId);
		PreferenceUtil.removeForUser(activity.userId, "rrToken");
		// A single commit persists both removals.
		PreferenceUtil.commit();

		activity.setResult(12222);

		activity.finish();
	}

	@Override
	public final void onModelFailure(BaseResponse response) {
		// Status 201 gets a fixed local message about the third-party account, while any other
		// status shows the server's own message text.
		if (response.getStatus() == 201) {
			ToastUtil.showMessageWithDuration(activity.getApplicationContext(),
					activity.getString(R.string.pref_third_party_account_miss_psd), Toast.LENGTH_SHORT);
		} else {
			ToastUtil.showMessageWithDuration(activity.getApplicationContext(), response.getMessage(),
					Toast.LENGTH_SHORT);
		}
	}

}

/*
 * Handles a successful bind reply. When the reply names a bound account, it writes that account
 * into the user's locally stored social-account JSON, marks the screen result OK and shows the
 * account as the preference summary. The change-success toast is shown in every case.
 */
package com.pellezo.mobile.activity.settings;

import android.app.Activity;
import android.text.TextUtils;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.PagedList;
import com.pellezo.mobile.model.response.AccountBindingResponse;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.util.ToastUtil;

final class BindSaveCallback extends JsonHandler<AccountBindingResponse> {

	final AccountBindActivity activity;

	BindSaveCallback(AccountBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onModelSuccess(AccountBindingResponse bindingResp) {

		// 更新本地生态信息
		String bindAccount = bindingResp.getRenren();
		// An empty or null account skips every local update, so only the toast below runs.
		if (!TextUtils.isEmpty(bindAccount)) {
			String socialJson = UserDao.getIm(activity.getApplicationContext(), activity.userId);
			try {
				PagedList socialAccounts = BaseUser.parseSocialAccounts(socialJson);
				// When the stored JSON yields no list, a fresh list is created so the account is
				// still saved.
				if (null == socialAccounts) {
					socialAccounts = new PagedList();
				}

				socialAccounts.cursor = bindAccount;
				String data = BaseUser.toSocialJson(socialAccounts);
				UserDao.updateIm(activity.getApplicationContext(), activity.userId, data);
			} catch (Exception e) {
				e.printStackTrace();
			}

			activity.setResult(Activity.RESULT_OK);

			activity.boundPref.setSummary(bindAccount);
		}

		ToastUtil.showMessage(activity.getApplicationContext(), activity.getString(R.string.change_success));
	}

}

package com.pellezo.mobile.activity.settings;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.AccountBindingResponse;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.net.UrlBuilder;

final class AccountInfoCallback extends JsonHandler<AccountBindingResponse> {

	final AccountInfoActivity activity;

	AccountInfoCallback(AccountInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onModelSuccess(AccountBindingResponse response) {

		// Set before refreshSummaries runs. The same object is cached under the key the account
		// screens read.
		activity.accountsInfo = response;

		activity.refreshSummaries();

		// 按请求地址缓存账号信息
		activity.getCache().put(UrlBuilder.build("http://api.service.example/passport/getmyaccounts", activity.getCurrentUserId()),
				activity.accountsInfo);
	}

}

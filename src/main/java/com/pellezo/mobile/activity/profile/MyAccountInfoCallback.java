/*
 * Copies account details from an AccountResponse into MyAccountActivity's fields: level, level
 * name, balance, paid message count and used record count. It then calls showAccountInfo to
 * display them.
 */
package com.pellezo.mobile.activity.profile;

import android.app.Activity;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.AccountInfo;
import com.pellezo.mobile.model.response.AccountResponse;
import com.pellezo.mobile.model.response.BaseResponse;

final class MyAccountInfoCallback extends JsonHandler<AccountResponse> {
	final MyAccountActivity activity;
	MyAccountInfoCallback(MyAccountActivity activity, Activity cxt, boolean showProgress) {
		super(cxt, true);
		this.activity = activity;
	}
	
	@Override
	public final void onModelSuccess(AccountResponse res) {
		AccountResponse response = (AccountResponse) res;
		AccountInfo info = response.getAccountInfo();
		
		// With no AccountInfo in the reply, the fields keep their previous values and nothing is
		// redrawn.
		if (info != null) {
			activity.level = info.getLevel();
			activity.levelName = info.getName();
			activity.balance = info.getMoney();
			activity.paidMsgCount = info.getAmount();
			activity.useRecordCount = info.getUsed();
			MyAccountActivity.showAccountInfo(activity);
		}
	}	
}

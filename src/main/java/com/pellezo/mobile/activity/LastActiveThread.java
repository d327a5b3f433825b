/*
 * Thread that reports an account's return to the foreground through UserApi. After a successful
 * report it saves the given value under a preference key built from the account.
 */
package com.pellezo.mobile.activity;

import com.pellezo.mobile.api.UserApi;
import com.pellezo.mobile.model.response.AccountBindingResponse;
import com.pellezo.mobile.util.PreferenceUtil;

final class LastActiveThread extends Thread {
    final MainActivity activity;
    final String account;
    final boolean forced;
    final String value;

    LastActiveThread(MainActivity activity, String account, boolean forced, String value) {
        this.activity = activity;
        this.account = account;
        this.forced = forced;
        this.value = value;
    }

    /**
     * The value is stored only when the response has status 0. Null responses and exceptions leave
     * the old stored value.
     */
    @Override
    public final void run() {
        try {
            // Blocks this thread for the call and casts the result to AccountBindingResponse.
            AccountBindingResponse resp = (AccountBindingResponse) UserApi.reportBackToFront(account, forced, new AccountBindingResponse());
            if (resp != null) {
                if (resp.getStatus() == 0) {
                    // For example, account "a1" stores its value under "lastactive-a1". The commit
                    // that follows persists it.
                    PreferenceUtil.putString("lastactive-" + account, value);
                    PreferenceUtil.commit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

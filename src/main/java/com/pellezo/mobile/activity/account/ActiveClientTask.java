/*
 * Reports this install as an active client to a statistics endpoint on a background thread. When
 * the response has status 0, it stores "activeclient" = "1" in preferences. The pre- and
 * post-execute hooks only call super, and the result passed on is always null.
 */
package com.pellezo.mobile.activity.account;

import android.os.AsyncTask;

import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.model.response.AccountBindingResponse;
import com.pellezo.mobile.util.PreferenceUtil;
import com.loopj.android.http.RequestParams;

public final class ActiveClientTask extends AsyncTask<Void, Void, String> {

	public ActiveClientTask(LogoActivity activity) {
		this.activity = activity;
	}

	final LogoActivity activity;

	protected final String doInBackground(Void... params) {
		return ActiveClientTask.reportActiveClient();
	}

	/**
	 * Any exception from the request is printed and swallowed, so the flag stays unset and the
	 * task still ends normally with null.
	 */
	private static String reportActiveClient() {
		try {
			AccountBindingResponse bindingResponse = new AccountBindingResponse();
			AccountBindingResponse accountBindingResponse = (AccountBindingResponse) ApiClient.postModel(
					"http://api.company.example/statistics/activeClient",
					new RequestParams(), bindingResponse);
			// A null response or any non-zero status leaves the preference untouched, so the
			// report can be retried on a later run.
			if (accountBindingResponse != null
					&& accountBindingResponse.getStatus() == 0) {
				PreferenceUtil.putString("activeclient", "1");
				PreferenceUtil.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	protected final void onPostExecute(String result) {
		super.onPostExecute(result);
	}

	protected final void onPreExecute() {
		super.onPreExecute();
	}
}

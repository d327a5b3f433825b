/*
 * Handles the response to saving a company assist entry as a profession. The progress bar is
 * hidden in every outcome, and failure or error shows the fail view, with a toast only on model
 * failure. A non-null success response deletes the pending company messages and copies the
 * server's id, page id, name and colleague count into the profession. It then inserts the
 * profession and reloads the profession list.
 */
package com.pellezo.mobile.activity.profile;

import android.view.View;
import android.widget.ProgressBar;

import com.pellezo.mobile.R;
import com.pellezo.mobile.db.ProfessionDao;
import com.pellezo.mobile.db.CompanyMessageDao;
import com.pellezo.mobile.model.entity.Profession;
import com.pellezo.mobile.model.response.TopicResponse;
import com.pellezo.mobile.util.ToastUtil;

final class SaveCompanyAssistCallback extends com.pellezo.mobile.api.JsonHandler<TopicResponse> {
	final MyProfileFragment fragment;
	final ProgressBar progressBar;
	final View resultView;
	final Profession profession;
	final View failView;

	SaveCompanyAssistCallback(MyProfileFragment fragment1,
			ProgressBar progressbar, View view, Profession profession1,
			View view3) {
		super();
		fragment = fragment1;
		progressBar = progressbar;
		resultView = view;
		profession = profession1;
		failView = view3;
	}

	@Override
	public final void onModelFailure(TopicResponse result) {
		progressBar.setVisibility(View.GONE);
		failView.setVisibility(View.VISIBLE);
		ToastUtil.showMessage(fragment.appContext,
				fragment.getString(R.string.fail_save_company_assist));

		super.onModelFailure(result);
	}

	@Override
	public final void onModelSuccess(TopicResponse response) {
		progressBar.setVisibility(View.GONE);
		resultView.setVisibility(View.GONE);
		if (response != null) {
			// The delete uses the page id before it is overwritten below, so the messages tied to
			// the original page are the ones removed.
			CompanyMessageDao.deleteByUserAndPage(fragment.appContext,
					fragment.userId, profession.getPageId());
			long professionId = response.getId();
			long colleagueCount = response.getCount();
			profession.setProfessionId(Long.toString(professionId));
			profession.setPageId(String.valueOf(response.getPageId()));
			profession.setFatherCompanyName(response.getName());
			// A zero colleague count leaves the profession's count and notice flag as they were. A
			// count of 5 sets the count to "5" and the notice flag to "1".
			if (colleagueCount != 0L) {
				profession.setColleagueCount(Long.toString(colleagueCount));
				profession.setHasColNotice("1");
			}
			ProfessionDao.insertProfession(fragment.appContext, profession);
			fragment.reloadProfessions();
		}
	}

	@Override
	public final void onError(Throwable throwable, String errorJson) {
		progressBar.setVisibility(View.GONE);
		failView.setVisibility(View.VISIBLE);
		super.onError(throwable, errorJson);
	}
}

/*
 * Receives the result of a request to ignore a company assist entry and updates the row views the
 * caller passed in. The progress bar is hidden in every outcome. Success also hides the result
 * view and deletes the stored company messages for this user and company id. A model failure or an
 * error shows the fail view instead, and only a model failure adds a toast.
 */
package com.pellezo.mobile.activity.profile;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.db.CompanyMessageDao;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.util.ToastUtil;

final class IgnoreCompanyAssistCallback extends
        com.pellezo.mobile.api.JsonHandler<BaseResponse> {
    final MyProfileFragment fragment;
    final ProgressBar progressBar;
    final View resultView;
    final String companyId;
    final View failView;

    IgnoreCompanyAssistCallback(MyProfileFragment fragment1,
            ProgressBar progressbar, View view, String string, View view3) {
        super();
        fragment = fragment1;
        progressBar = progressbar;
        resultView = view;
        companyId = string;
        failView = view3;
    }

    @Override
    public final void onModelSuccess(BaseResponse response) {
        progressBar.setVisibility(View.GONE);
        resultView.setVisibility(View.GONE);
        // Local messages are removed only after the server reports success, so a failed request
        // leaves them in place.
        CompanyMessageDao.deleteByUserAndPage(fragment.appContext,
                fragment.userId, companyId);
    }

    @Override
    public final void onModelFailure(BaseResponse baseResponse) {
        progressBar.setVisibility(View.GONE);
        failView.setVisibility(View.VISIBLE);
        ToastUtil.showMessageWithDuration(fragment.appContext, fragment.getString(R.string.fail_ignore_company_assist), Toast.LENGTH_SHORT);
    }

    @Override
    public final void onError(Throwable throwable, String errorJson) {
        progressBar.setVisibility(View.GONE);
        failView.setVisibility(View.VISIBLE);
        super.onError(throwable, errorJson);
    }
}

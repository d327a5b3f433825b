/*
 * Handles the reply to a request that ignores a colleague notice for one profession. While it is
 * pending a progress view stands in for the content view. On success the notice hint is hidden and
 * both stored notice counts for that profession are reset to "0" in the local database; on a
 * server-side failure a short toast explains it.
 */
package com.pellezo.mobile.activity.profile;

import android.view.View;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.ProfessionDao;
import com.pellezo.mobile.model.entity.Profession;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.util.ToastUtil;

/**
 * Every outcome hides the progress view and shows the content again.
 */
final class IgnoreColleagueCallback extends JsonHandler<BaseResponse> {

    final ProfileDetailBaseActivity activity;
    final View contentView;
    final View hintView;
    final Profession profession;
    final View progressView;

    /**
     * Argument order matters: the first view is the progress view, the second the content view,
     * the third the hint view hidden on success.
     */
    IgnoreColleagueCallback(ProfileDetailBaseActivity profiledetailbaseactivity, View view, View view1, View view2, Profession profession1) {
        super();
        activity = profiledetailbaseactivity;
        progressView = view;
        contentView = view1;
        hintView = view2;
        profession = profession1;
    }

    @Override
    public final void onRequestFailed(Throwable throwable, String s) {
        progressView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        // The base handler runs only after the views are restored, so the content is visible again
        // whatever it does next.
        super.onRequestFailed(throwable, s);
    }

    @Override
    public final void onModelFailure(BaseResponse response) {
        progressView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        ToastUtil.showMessageWithDuration(activity.context, activity.getString(R.string.fail_ignore_colleague_notice), Toast.LENGTH_SHORT);
    }

    @Override
    public final void onModelSuccess(BaseResponse response) {
        progressView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        hintView.setVisibility(View.GONE);
        // Both counts are written as strings, keyed by the profession's id.
        ProfessionDao.updateNoticeCounts(activity.context, "0", "0", profession.getProfessionId());
    }
}

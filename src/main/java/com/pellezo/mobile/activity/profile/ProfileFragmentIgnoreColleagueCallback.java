/*
 * Handles the response to ignoring colleague notices for one Profession. Every outcome hides the
 * loading view and shows the content view. Success also hides the empty view and resets the
 * profession's stored notice counts to "0" and "0". A model failure shows a toast, and a request
 * failure passes on to the base handler.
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

final class ProfileFragmentIgnoreColleagueCallback extends
        JsonHandler<BaseResponse> {
	
    final BaseProfileFragment fragment;
	/**
	 * The caller supplies the three views; this class only changes their visibility.
	 */
	final View loadingView;
	final View contentView;
    final View emptyView;
    final Profession profession;
    ProfileFragmentIgnoreColleagueCallback(BaseProfileFragment fragment1, 
			View view, View view1, 
			View view2, Profession profession1) {
		fragment = fragment1;
		loadingView = view;
		contentView = view1;
		emptyView = view2;
		profession = profession1;
	}

	@Override
	public final void onModelSuccess(BaseResponse response) {
    	loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // Counts in the local database are reset only after the server reports success, matched by
        // the profession's ID.
        ProfessionDao.updateNoticeCounts(
        		fragment.appContext, "0", "0", profession.getProfessionId());
    }

    @Override
    public final void onModelFailure(BaseResponse response) {
    	// On failure the empty view and the stored counts stay as they were.
    	loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        ToastUtil.showMessageWithDuration(
        		fragment.appContext, fragment.getString(R.string.fail_ignore_colleague_notice), Toast.LENGTH_SHORT);
    }

    @Override
    public final void onRequestFailed(Throwable throwable, String s) {
    	loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        super.onRequestFailed(throwable, s);
    }
}

/*
 * Handles the server reply to creating an education entry. On success the id from the reply's
 * detail is stored as the entry's server id before the entry is inserted locally, and the activity
 * then closes through finishWithResult. A model failure with status 1000 shows the not-allowed
 * tip; other failure statuses show nothing here.
 */
package com.pellezo.mobile.activity.profile;

import android.app.Activity;
import android.widget.Toast;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.EducationDao;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.CommentListResponse;
import com.pellezo.mobile.util.ToastUtil;

final class EducationSaveCallback
extends JsonHandler<CommentListResponse> {
    final EditEducationActivity owner;

    EducationSaveCallback(EditEducationActivity editeducationactivity, Activity activity, boolean flag) {
        super(activity, true);
        owner = editeducationactivity;
    }

    @Override
    public final void onModelFailure(CommentListResponse response) {
        if (1000 == response.getStatus())
            ToastUtil.showMessageRes(JwApplication.getInstance(), R.string.tip_not_allowed, Toast.LENGTH_LONG);
    }

    @Override
    public final void onModelSuccess(CommentListResponse response) {
        owner.education.setServerId(response.getDetail().getId());
        EducationDao.insertEducation(owner.getApplicationContext(), owner.education);
    	owner.finishWithResult();
    }
}

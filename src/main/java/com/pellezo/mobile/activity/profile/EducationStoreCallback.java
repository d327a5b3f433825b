/*
 * Handles the server reply to saving changes to an existing education entry. On success the local
 * row is updated from the activity's education object and the activity closes through
 * finishWithResult; unlike the create path, no server id is copied from the reply. A model failure
 * with status 1000 shows the not-allowed tip; any other status shows nothing.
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

final class EducationStoreCallback
extends JsonHandler<CommentListResponse> {
    final EditEducationActivity owner;

    EducationStoreCallback(EditEducationActivity editeducationactivity, Activity activity, boolean flag) {
        super(activity, true);
        owner = editeducationactivity;
    }

    @Override
    public final void onModelFailure(CommentListResponse response) {
        if(1000 == response.getStatus())
            ToastUtil.showMessageRes(JwApplication.getInstance(), R.string.tip_not_allowed, Toast.LENGTH_LONG);
    }

    @Override
    public final void onModelSuccess(CommentListResponse response) {
        EducationDao.updateEducation(owner.getApplicationContext(), owner.education);
    	owner.finishWithResult();
    }
}

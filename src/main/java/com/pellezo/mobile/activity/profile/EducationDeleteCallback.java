/*
 * Handles the server reply to deleting an education entry. Only on success is the local row
 * removed by user id and education id, the result set to OK and the activity closed. A model
 * failure shows the delete_fail toast and leaves the screen open.
 */
package com.pellezo.mobile.activity.profile;

import android.app.Activity;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.EducationDao;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.util.ToastUtil;

final class EducationDeleteCallback
extends JsonHandler<BaseResponse> {
    final EditEducationActivity owner;

    EducationDeleteCallback(EditEducationActivity editeducationactivity, Activity activity, boolean flag) {
        super(activity, true);
        owner = editeducationactivity;
    }

    @Override
    public final void onModelFailure(BaseResponse response) {
        ToastUtil.showMessage(owner.getApplication(), owner.getString(R.string.delete_fail));
    }

    @Override
    public final void onModelSuccess(BaseResponse response) {
        owner.setResult(Activity.RESULT_OK);
        EducationDao.deleteEducation(owner.getApplicationContext(), owner.userId, owner.education.getId());
        owner.finish();
    }
}

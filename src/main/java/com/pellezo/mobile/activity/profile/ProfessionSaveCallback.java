/*
 * Handles the server reply to adding a profession entry in EditProfessionActivity. On success the
 * reply's id, page id, name and colleague count are copied into the profession, which is inserted
 * locally before the activity closes with RESULT_OK. A model failure shows the not-allowed tip for
 * status 1000 and the reply's own message otherwise.
 */
package com.pellezo.mobile.activity.profile;

import android.app.Activity;
import android.widget.Toast;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.ProfessionDao;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.TopicResponse;
import com.pellezo.mobile.util.ToastUtil;

final class ProfessionSaveCallback
        extends JsonHandler<TopicResponse> {
    final EditProfessionActivity owner;

    ProfessionSaveCallback(EditProfessionActivity editprofessionactivity, Activity activity, boolean flag) {
        super(activity, true);
        owner = editprofessionactivity;
    }

    @Override
    public final void onCancelled() {
        super.onCancelled();
    }

    @Override
    public final void onRequestFailed(Throwable throwable, String s) {
        super.onRequestFailed(throwable, s);
    }

    @Override
    public final void onModelFailure(TopicResponse response) {
        if (1000 == response.getStatus())
            ToastUtil.showMessageRes(JwApplication.getInstance(), R.string.tip_not_allowed, Toast.LENGTH_LONG);
        else
            ToastUtil.showMessageWithDuration(JwApplication.getInstance(), response.getMessage(), Toast.LENGTH_LONG);
    }

    @Override
    public final void onModelSuccess(TopicResponse response) {
        // Once updated is true, later success calls return at once, so the entry is not inserted
        // twice and finish is not repeated.
        if (!owner.updated) {
            if (response != null) {
                long professionId = response.getId();
                long colleagueCount = response.getCount();
                owner.profession.setProfessionId(String.valueOf(professionId));
                owner.profession.setPageId(String.valueOf(response.getPageId()));
                owner.profession.setCompany(response.getName());
                // A count of 0 leaves the colleague count and notice flag as they were; any other
                // count is stored and the notice flag is set to "1".
                if (colleagueCount != 0L) {
                    owner.profession.setColleagueCount(String.valueOf(colleagueCount));
                    owner.profession.setHasColNotice("1");
                }
                ProfessionDao.insertProfession(owner, owner.profession);
                owner.setResult(Activity.RESULT_OK);
            }
            owner.updated = true;
            owner.finish();
        }
    }
}

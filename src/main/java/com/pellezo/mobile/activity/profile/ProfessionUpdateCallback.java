/*
 * Handles the server reply to editing an existing profession entry. The first successful reply
 * copies the page id, name and colleague count into the profession, updates its local row and
 * closes the activity with RESULT_OK. The updated flag makes any later success do nothing. A model
 * failure shows the not-allowed tip only for status 1000.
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

final class ProfessionUpdateCallback
        extends JsonHandler<TopicResponse> {
    final EditProfessionActivity owner;

    ProfessionUpdateCallback(EditProfessionActivity editprofessionactivity, Activity activity, boolean flag) {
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
    }

    @Override
    public final void onModelSuccess(TopicResponse response) {
        if (!owner.updated) {
            if (response != null) {
                owner.profession.setProfessionId(String.valueOf(owner.profession.getProfessionId()));
                long colleagueCount = response.getCount();
                owner.profession.setPageId(String.valueOf(response.getPageId()));
                owner.profession.setCompany(response.getName());
                // Unlike the add path, a zero count is also written: a count of 0 stores "0" for
                // both the colleague count and the notice flag, which clears any earlier notice.
                if (colleagueCount != 0L) {
                    owner.profession.setColleagueCount(String.valueOf(colleagueCount));
                    owner.profession.setHasColNotice("1");
                } else {
                    owner.profession.setColleagueCount("0");
                    owner.profession.setHasColNotice("0");
                }
                ProfessionDao.updateProfession(owner, owner.profession);
                owner.setResult(Activity.RESULT_OK);
            }
            // With a null reply the activity still closes, but the result stays unset and no row
            // is updated.
            owner.updated = true;
            owner.finish();
        }
    }
}

/*
 * Handles the ignore control on the complete-profession hint: it shows the hint's spinner, hides
 * the control and sends the user id and the incomplete profession's id to the server in a GET
 * request. IgnoreProfessionCallback gets the fragment and the profession id to handle the reply.
 */
package com.pellezo.mobile.activity.profile;

import android.view.View;

import com.pellezo.mobile.api.ApiClient;
import com.loopj.android.http.RequestParams;

class IgnoreCompleteProfessionClickListener implements View.OnClickListener {
    final MyProfileFragment fragment;
    
    IgnoreCompleteProfessionClickListener(MyProfileFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.completeProfessionProgress.setVisibility(View.VISIBLE);
        fragment.ignoreCompleteProfessionView.setVisibility(View.GONE);
        // incompleteProfession is read when the tap happens; showCompleteProfessionHint attaches
        // this listener only after it has set a non-null profession.
        String professionId = fragment.incompleteProfession.getProfessionId();
        String userId = fragment.userId;
        IgnoreProfessionCallback responseHandler = new IgnoreProfessionCallback(fragment, professionId);
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("uc_id", professionId);
        ApiClient.getAsync("http://api.service.example/profile/updatePerfectFlag", 
        		params, responseHandler);
    }
}

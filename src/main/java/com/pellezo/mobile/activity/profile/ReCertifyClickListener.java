/*
 * On a dialog click, sends an asynchronous re-certification request whose only parameter is the
 * fragment's userId. ReCertifyCallback applies the result when the response arrives.
 */
package com.pellezo.mobile.activity.profile;

import android.content.DialogInterface;

import com.pellezo.mobile.api.ApiClient;
import com.loopj.android.http.RequestParams;

final class ReCertifyClickListener implements android.content.DialogInterface.OnClickListener {
    final MyProfileFragment fragment;

    ReCertifyClickListener(MyProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            String userId = fragment.userId;
            // The callback keeps this listener so that it can reach the fragment later.
            ReCertifyCallback handler = new ReCertifyCallback(this, fragment.getActivity(), false);
            RequestParams reqParams = new RequestParams();
            reqParams.put("userId", userId);
            ApiClient.getAsync("http://api.app.example/profile/reCertification", reqParams, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

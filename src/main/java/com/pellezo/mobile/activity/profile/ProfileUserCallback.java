/*
 * Syncs the signed-in user's verification status from a user-info response. The returned sort
 * weight is copied to the in-memory user and to pendingCount, and the verify button is updated.
 * The local row for this user, keyed by userId as both ids, is then updated, or created with type
 * "1" if it is missing.
 */
package com.pellezo.mobile.activity.profile;

import android.support.v4.app.FragmentActivity;

import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.User;
import com.pellezo.mobile.model.response.UserInfoResponse;
import com.pellezo.mobile.util.Logger;

final class ProfileUserCallback extends com.pellezo.mobile.api.JsonHandler<UserInfoResponse> {
	final MyProfileFragment fragment;

    ProfileUserCallback(MyProfileFragment fragment1) {
        super();
        fragment = fragment1;
    }

    @Override
    public final void onModelSuccess(UserInfoResponse result) {
        // needsRefresh is cleared before the activity check, so it is reset even when the fragment is
        // detached.
        fragment.needsRefresh = false;
        if (fragment.getActivity() != null) {
            User loadedUser = result.getUser();
            // A response without a user leaves the fields, the button and the store untouched.
            if (loadedUser != null) {
                fragment.user.setSortWeight(loadedUser.getSortWeight());
                fragment.pendingCount = loadedUser.getSortWeight();
                fragment.updateVerifyButton();
                Logger.debug("test veri", (new StringBuilder("status")).append(fragment.user.getSortWeight()).toString());
                if (UserDao.getUser(fragment.getActivity(), fragment.userId, fragment.userId) != null) {
                    UserDao.updateVeriStatus(fragment.getActivity(), fragment.userId, loadedUser.getSortWeight());
                } else {
                    // With no stored row, a minimal user is built. For id "42" and weight 2, the
                    // row gets userId and targetId "42", type "1" and sort weight 2.
                    FragmentActivity activity = fragment.getActivity();
                    String userId = fragment.userId;
                    int sortWeight = loadedUser.getSortWeight();
                    User newUser = new User();
                    newUser.setUserId(userId);
                    newUser.setTargetId(userId);
                    newUser.setUserType("1");
                    newUser.setSortWeight(sortWeight);
                    UserDao.insertUser(activity, newUser);
                }
            }
        }
    }
}

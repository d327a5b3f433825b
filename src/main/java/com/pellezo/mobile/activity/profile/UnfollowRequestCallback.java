/*
 * Handles the response to an unfollow request on another user's profile. A success, status 1 on a
 * person profile, and status 2 on a company or company sub profile all take the same steps. The
 * callback flips the follow type, lowers the fans count without going below zero and refreshes the
 * follow button. The success and person-profile paths also delete the user pair's UserDao row. Any
 * other failure shows the server message, and this local work runs only while getActivity() is
 * non-null.
 */
package com.pellezo.mobile.activity.profile;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.FollowStats;
import com.pellezo.mobile.util.ToastUtil;

final class UnfollowRequestCallback extends JsonHandler<FollowStats> {
    final BaseOtherProfileFragment owner;

    UnfollowRequestCallback(BaseOtherProfileFragment fragment,
    		Fragment fragment1, boolean flag) {
        // The base handler receives fragment1 and false, whatever value flag has.
        super(fragment1, false);
        owner = fragment;
    }

    @Override
    public final void onModelFailure(FollowStats response) {
        // The base failure handling runs before the activity check, so it runs even when the
        // fragment is detached.
        super.onModelFailure(response);
        if (owner.getActivity() != null) {
            // Status 1 on a person profile is treated as a completed unfollow, and the stored row
            // for the pair is deleted before the follow type is toggled.
            if (response.getStatus() == 1 && owner.isPersonProfile) {
                if (UserDao.getUser(owner.appContext,
                        owner.userId, owner.targetUserId)
                        != null)
                    UserDao.deleteUser(owner.appContext, 
                    		owner.userId, owner.targetUserId);
                BaseOtherProfileFragment.toggleFollowType(owner);
                if (owner.concernsMeProgress.getVisibility() != View.VISIBLE) {
                    BaseUser user = owner.user;
                    int fansCount;
                    // With no count from the server, flags drop by one but not below zero, so 5
                    // becomes 4 and 0 stays 0.
                    if (response.getFansCount() >= 0)
                        fansCount = response.getFansCount();
                    else
                    if (owner.user.getFlags() - 1 >= 0)
                        fansCount = owner.user.getFlags() - 1;
                    else
                        fansCount = 0;
                    user.setFlags(fansCount);
                    owner.concernsMeCountView.setText((new StringBuilder()).append("").append(
                            owner.user.getFlags()).toString());
                }
                // The button is redrawn from the follow type as it stands after the toggle.
                BaseOtherProfileFragment.refreshFollowButton(owner, owner.user.getFollowType());
            } else if (response.getStatus() == 2 && (owner.isCompanyProfile || 
            		owner.isCompanySubProfile)) {
                // Company profiles flip the follow state and count without touching UserDao.
                BaseOtherProfileFragment.toggleFollowType(owner);
                int fansCount;
                // The fans count is updated only when concernsMeProgress is not VISIBLE.
                if (owner.concernsMeProgress.getVisibility() != View.VISIBLE) {
                    BaseUser user = owner.user;
                    if (response.getFansCount() >= 0)
                        fansCount = response.getFansCount();
                    else
                    if (owner.user.getFlags() - 1 >= 0)
                        fansCount = owner.user.getFlags() - 1;
                    else
                        fansCount = 0;
                    user.setFlags(fansCount);
                    owner.concernsMeCountView.setText((new StringBuilder()).append("").append(
                            owner.user.getFlags()).toString());
                }
                BaseOtherProfileFragment.refreshFollowButton(owner, owner.user.getFollowType());
            } else {
                // There is no separate limit handling here; every other status shows the server's
                // message as a short toast.
                ToastUtil.showMessageWithDuration(owner.appContext, 
                		response.getMessage(), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public final void onModelSuccess(FollowStats response) {
        if (owner.getActivity() != null) {
            // Success ignores both the status and the profile type, and deletes any stored row for
            // the pair.
            if (UserDao.getUser(owner.appContext,
                    owner.userId, owner.targetUserId)
                    != null)
                com.pellezo.mobile.db.UserDao.deleteUser(owner.appContext, owner.userId, owner.targetUserId);
            BaseOtherProfileFragment.toggleFollowType(owner);
            if (owner.concernsMeProgress.getVisibility() != View.VISIBLE) {
            	BaseUser user = owner.user;
            	int fansCount;
                // This uses the same clamp as the failure path but tests the negative case first,
                // so flags of 0 give 0 and 3 give 2.
                if (response.getFansCount() >= 0)
                    fansCount = response.getFansCount();
                else if (owner.user.getFlags() - 1 < 0)
                    fansCount = 0;
                else
                    fansCount = owner.user.getFlags() - 1;
                user.setFlags(fansCount);
                owner.concernsMeCountView.setText((new StringBuilder()).append("").append(
                        owner.user.getFlags()).toString());
            }
            BaseOtherProfileFragment.refreshFollowButton(owner, 
            		owner.user.getFollowType());
        }
    }

}

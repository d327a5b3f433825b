/*
 * Handles the response to a follow request on another user's profile. A success with status 0,
 * status 7 on a person profile, and status 3 on a company or company sub profile all take the same
 * steps. The callback flips the fragment's follow type, updates the fans count and refreshes the
 * follow button. Only the person-profile and success paths also sync the local UserDao row.
 * Statuses 9 and 10 go to CommonUtil.handleFollowLimit, and any other failure shows the server
 * message. This local work runs only while getActivity() is non-null.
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
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.ToastUtil;

final class FollowRequestCallback extends JsonHandler<FollowStats> {
    final BaseOtherProfileFragment owner;

    FollowRequestCallback(BaseOtherProfileFragment fragment,
            Fragment fragment1, boolean flag) {
        // The base handler receives fragment1 and false, whatever value flag has.
        super(fragment1, false);
        owner = fragment;
    }

    @Override
    public final void onModelFailure(FollowStats response) {
        // The base failure handling runs first, before the activity check, so it runs even when
        // the fragment is detached.
        super.onModelFailure(response);
        if (owner.getActivity() != null) {
            // Status 7 on a person profile is handled with the same steps that onModelSuccess
            // takes.
            if (response.getStatus() == 7 && owner.isPersonProfile) {
                BaseOtherProfileFragment.toggleFollowType(owner);
                if (UserDao.getUser(owner.appContext,
                        owner.userId, owner.targetUserId)
                        != null) {
                    // This value is read after toggleFollowType. A type of -1 is stored as 1 and 2
                    // is stored as 3, while other values leave the stored row unchanged.
                    int j = owner.user.getFollowType();
                    if (j == -1)
                        UserDao.updateFollowType(
                                owner.appContext, owner.userId, owner.targetUserId, 1);
                    else if (j == 2)
                        UserDao.updateFollowType(
                                owner.appContext, owner.userId, owner.targetUserId, 3);
                } else if (owner.isPersonProfile)
                    UserDao.insertUser(owner.appContext, owner.user);
                // The fans count is rewritten only when concernsMeProgress is not VISIBLE.
                if (owner.concernsMeProgress.getVisibility() != View.VISIBLE) {
                    BaseUser user = owner.user;
                    int fansCount;
                    // A negative fans count in the response falls back to the current flags plus
                    // one, so 4 becomes 5.
                    if (response.getFansCount() >= 0)
                        fansCount = response.getFansCount();
                    else
                        fansCount = owner.user.getFlags() + 1;
                    user.setFlags(fansCount);
                    // Appending the int to "" turns it into text for the TextView.
                    owner.concernsMeCountView.setText((new StringBuilder()).append("").append(
                            owner.user.getFlags()).toString());
                }
                // The button is redrawn from the follow type as it stands after the toggle.
                BaseOtherProfileFragment.refreshFollowButton(owner, owner.user.getFollowType());
            } else
            if (response.getStatus() == 3 &&
                    (owner.isCompanyProfile || owner.isCompanySubProfile)) {
                // Company profiles flip the follow state and count but leave the UserDao tables
                // alone.
                BaseOtherProfileFragment.toggleFollowType(owner);
                if (owner.concernsMeProgress.getVisibility() != View.VISIBLE) {
                    BaseUser user = owner.user;
                    int fansCount;
                    if (response.getFansCount() >= 0)
                        fansCount = response.getFansCount();
                    else
                        fansCount = owner.user.getFlags() + 1;
                    user.setFlags(fansCount);
                    owner.concernsMeCountView.setText((new StringBuilder()).append("").append(
                            owner.user.getFlags()).toString());
                }
                BaseOtherProfileFragment.refreshFollowButton(owner, owner.user.getFollowType());
            } else if (response.getStatus() != 9 &&
                    response.getStatus() != 10) {
                // Any status other than the profile-specific ones above, 9 or 10, shows the
                // server's message as a short toast.
                ToastUtil.showMessageWithDuration(owner.appContext, response.getMessage(), Toast.LENGTH_SHORT);
            } else {
                // Statuses 9 and 10 are handed to CommonUtil.handleFollowLimit with the whole
                // response, the current user's ID and the activity.
                CommonUtil.handleFollowLimit(response, owner.userId, owner.getActivity());
            }
        }
    }

    @Override
    public final void onModelSuccess(FollowStats response) {
        if (owner.getActivity() != null) {
            // A success with a non-zero status changes nothing.
            if (response.getStatus() != 0)
                return;
            BaseOtherProfileFragment.toggleFollowType(owner);
            int fansCount;
            // If a row already exists for this user pair, its follow type is rewritten. If not, a
            // row is inserted, but only on person profiles.
            if (UserDao.getUser(owner.appContext,
                    owner.userId, owner.targetUserId)
                    != null) {
                int i = owner.user.getFollowType();
                if (i == -1)
                    com.pellezo.mobile.db.UserDao.updateFollowType(
                            owner.appContext, owner.userId, owner.targetUserId, 1);
                else if (i == 2)
                    com.pellezo.mobile.db.UserDao.updateFollowType(
                            owner.appContext, owner.userId, owner.targetUserId, 3);
            } else if (owner.isPersonProfile)
                com.pellezo.mobile.db.UserDao.insertUser(owner.appContext, owner.user);
            if (owner.concernsMeProgress.getVisibility() != View.VISIBLE) {
                BaseUser user = owner.user;
                // With no count from the server, flags go up by one, so 10 becomes 11.
                if (response.getFansCount() >= 0)
                    fansCount = response.getFansCount();
                else
                    fansCount = owner.user.getFlags() + 1;
                user.setFlags(fansCount);
                owner.concernsMeCountView.setText((new StringBuilder()).append("").append(
                        owner.user.getFlags()).toString());
            }
            BaseOtherProfileFragment.refreshFollowButton(owner, owner.user.getFollowType());
        }
    }

}

/*
 * Handles the result of a follower-list page request for CopyToMyFollowActivity. Each page's users
 * are appended to pageUsers and then mirrored into filteredUsers for the list adapter. Success,
 * model failure, request failure and cancellation all end in initModelClass. That method refreshes
 * the adapter, hides the loading dialog, toggles the empty view and clears loadingMore so another
 * page can be requested. On success, numHits decides whether the load-more footer stays.
 */
package com.pellezo.mobile.activity.feed;

import android.view.View;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.FollowerListResponse;
import com.pellezo.mobile.util.ToastUtil;

import java.util.List;

final class CopyToMyFollowListCallback extends JsonHandler<FollowerListResponse> {

    final CopyToMyFollowActivity activity;

    CopyToMyFollowListCallback(CopyToMyFollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onModelFailure(FollowerListResponse followerListResponse) {
        super.onModelFailure(followerListResponse);

        // In this method, status 5 stores epayLevelName and maxCount on the activity before
        // showing managed dialog 1002. Status 1000 shows a short tip_not_allowed toast, and status
        // 10 or any other status shows nothing.
        if (followerListResponse.getStatus() == 10) {
            followerListResponse.getMessage();
        } else if (followerListResponse.getStatus() == 5) {
            activity.vipLevel = followerListResponse.epayLevelName;
            activity.requiredLevel = followerListResponse.maxCount;
            followerListResponse.getMessage();
            activity.showManagedDialog(1002, null);
        } else if (1000 == followerListResponse.getStatus()) {
            String message = activity.getString(R.string.tip_not_allowed);
            ToastUtil.showMessageWithDuration(activity, message, Toast.LENGTH_SHORT);
        }

        // The footer is reset to its idle load-more text, the progress is hidden and the activity
        // becomes its click listener again, so the failed page can be retried.
        activity.footerText.setText(activity.getString(R.string.load_more));
        activity.footerProgress.setVisibility(View.GONE);
        activity.footerView.setOnClickListener(activity);
        initModelClass();
    }

    @Override
    public final void onModelSuccess(FollowerListResponse followerListResponse) {
        if ((followerListResponse.getUsers() != null)
                && (followerListResponse.getUsers().size() > 0)) {
            List<BaseUser> users = followerListResponse.getUsers();
            for (int i = 0; i < users.size(); i++) {
                BaseUser user = users.get(i);
                // The current user is never added to pageUsers. Finding them sets hasSearched,
                // which is never cleared here and later counts as one extra entry against numHits.
                if (user.getUserId().equals(activity.getCurrentUserId())) {
                    activity.hasSearched = true;
                } else {
                    activity.pageUsers.add(user);
                }
            }
        }

        // Example: with numHits 21, 20 users in pageUsers and the current user skipped (extra 1),
        // 21 <= 21 holds and the footer is removed. With 19 users, 21 <= 20 fails and the footer
        // stays.
        int userCount = followerListResponse.getNumHits();
        int extra;
        if (activity.hasSearched) {
            extra = 1;
        } else {
            extra = 0;
        }

        // Once the loaded users, plus one for the skipped current user, reach the reported total,
        // the footer is hidden, unhooked and removed so no further page can be requested.
        if (userCount <= activity.pageUsers.size() + extra) {
            activity.footerView.setVisibility(View.GONE);
            activity.footerView.setOnClickListener(null);
            activity.contactList.removeFooterView(activity.footerView);
        } else {
            activity.footerText.setText(activity.getString(R.string.load_more));
            activity.footerProgress.setVisibility(View.GONE);
            activity.footerView.setOnClickListener(activity);
        }

        initModelClass();
    }

    /**
     * Shared end step for every outcome. It replaces filteredUsers with a copy of pageUsers, which
     * discards any list the handler's 259 path had put there, and it hides the letter index.
     * loadingMore is cleared last.
     */
    private void initModelClass() {
        activity.letterListView.setVisibility(View.GONE);

        activity.filteredUsers.clear();
        activity.filteredUsers.addAll(activity.pageUsers);

        activity.contactAdapter.notifyDataSetChanged();
        activity.loadingDialog.dismiss();

        if (activity.contactAdapter.getCount() > 0) {
            activity.emptyLayout.setVisibility(View.GONE);
            activity.listRoot.setVisibility(View.VISIBLE);
        } else {
            activity.emptyLayout.setVisibility(View.VISIBLE);
            activity.listRoot.setVisibility(View.GONE);
        }

        activity.loadingMore = false;
    }

    @Override
    public final void onRequestFailed(Throwable exception, String error) {
        super.onRequestFailed(exception, error);
        // A network failure still runs the shared end step, so the dialog closes and loadingMore
        // is released. The footer is left as it was.
        initModelClass();
    }

    @Override
    public final void onCancelled() {
        super.onCancelled();
        // Cancellation follows the same path as a failed request.
        initModelClass();
    }
}

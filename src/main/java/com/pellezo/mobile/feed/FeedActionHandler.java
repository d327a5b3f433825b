/*
 * Feed action handler that opens profile and feed detail screens from the activity held by
 * BaseFeedActionHandler, and sends unlike actions tagged with its source.
 */
package com.pellezo.mobile.feed;

import android.app.Activity;
import android.view.View;

import com.pellezo.mobile.activity.feed.NewFeedDetailActivity;
import com.pellezo.mobile.activity.feed.action.FeedActions;
import com.pellezo.mobile.activity.profile.ProfileActivity;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.util.CommonUtil;

public class FeedActionHandler extends BaseFeedActionHandler {
    public FeedActionHandler(Activity activity, String source) {
        super(activity, source);
    }

    /**
     * openUserProfile and openAuthorProfile make the same call, passing both the user's id and the
     * user object to the profile screen.
     */
    public final void openUserProfile(BaseUser user) {
        ProfileActivity.startFromActivity(this.activity, user.getUserId(), user, -1, 0);
    }

    public final void openAuthorProfile(BaseUser user) {
        ProfileActivity.startFromActivity(this.activity, user.getUserId(), user, -1, 0);
    }

    public final void openFeedDetail(Feed feed) {
        // Only the feed id is passed here, whereas FeedItemClickListener passes the whole feed as
        // a parcel.
        NewFeedDetailActivity.openWithFeedId(this.activity, feed.getFeedId(), -1);
    }

    public void onUnlikeClick(View view, Feed feed) {
        // A tap for which CommonUtil.isDoubleTap() returns true is dropped, so it sends no second
        // unlike.
        if (!CommonUtil.isDoubleTap()) {
            FeedActions.unlike(this.activity, this.sourceTag, view);
        }
    }
}

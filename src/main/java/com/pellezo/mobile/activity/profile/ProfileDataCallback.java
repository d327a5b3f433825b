/*
 * Fills the profile's video section from a video feed list request and caps the shown list at five
 * sorted items. On success, feedItems starts from the local VideoFeedDao cache when
 * showCompleteHint is set, and is otherwise cleared. The server feeds are then appended and also
 * copied into cachedFeeds. After sorting and the cap, the adapter is notified and videoLayout is
 * shown or hidden. Both failure paths call initModelClass, which shows only the cached feeds.
 */
package com.pellezo.mobile.activity.profile;

import android.view.View;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.VideoFeedDao;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.VideoFeedListResponse;

import java.util.ArrayList;

final class ProfileDataCallback extends JsonHandler<VideoFeedListResponse> {
    final BaseProfileFragment owner;

    ProfileDataCallback(BaseProfileFragment fragment) {
        owner = fragment;
    }
    
    @Override
    public final void onModelFailure(VideoFeedListResponse response) {
        // The cache fallback runs before the base failure handling.
        initModelClass();
        super.onModelFailure(response);
    }

    @Override
    public final void onModelSuccess(VideoFeedListResponse response) {
        // The progress view is hidden even when the fragment is detached.
        owner.videoProgress.setVisibility(View.GONE);
        if(owner.getActivity() != null) {
            // With showCompleteHint set, server feeds are added after the cached ones. Without it,
            // the old list is emptied and reused.
            if(owner.showCompleteHint)
                owner.feedItems = VideoFeedDao.getVideoFeeds(owner.appContext, owner.userId);
            else
            if(owner.feedItems != null)
                owner.feedItems.clear();
            owner.refreshOnStart = false;
            // A null list is replaced by an empty one so the addAll, sort and size checks below
            // can run.
            if(owner.feedItems == null)
                owner.feedItems = new ArrayList();
            if(response.getFeeds() != null) {
                owner.feedItems.addAll(response.getFeeds());
                // cachedFeeds ends up holding only the server feeds from this response, not the
                // cached ones.
                owner.cachedFeeds.clear();
                owner.cachedFeeds.addAll(response.getFeeds());
            }
            // sortList receives the full list before it is cut down.
            owner.sortList(owner.feedItems);
            // Cap example: 8 sorted items become a subList view of the first 5, so only the
            // newest-ordered five reach the adapter.
            if(!owner.feedItems.isEmpty() && owner.feedItems.size() > 5)
                owner.feedItems = owner.feedItems.subList(0, 5);
            owner.videosAdapter.notifyDataSetChanged();
            if(owner.feedItems.isEmpty()) {
                owner.videoLayout.setVisibility(View.GONE);
            } else {
                owner.videoLayout.setVisibility(View.VISIBLE);
            }
        }
        // This visibility change runs outside the activity check and depends only on
        // showCompleteHint and initialized.
        if(owner.showCompleteHint) {
            if(owner.initialized) {
                owner.videoPointView.setVisibility(View.VISIBLE);
            } else {
                owner.videoPointView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onRequestFailed(Throwable throwable, String s) {
        initModelClass();
        super.onRequestFailed(throwable, s);
    }

    /**
     * Shared fallback for both failure paths. It shows up to five sorted cached feeds when
     * showCompleteHint is set and the cache is non-empty, and otherwise hides the video section.
     */
    private void initModelClass() {
        owner.videoProgress.setVisibility(View.GONE);
        if(owner.showCompleteHint) {
            owner.feedItems = VideoFeedDao.getVideoFeeds(owner.appContext, owner.userId);
            owner.sortList(owner.feedItems);
            if(!owner.feedItems.isEmpty() && owner.feedItems.size() > 5)
                owner.feedItems = owner.feedItems.subList(0, 5);
            owner.videosAdapter.notifyDataSetChanged();
            if(!owner.feedItems.isEmpty()) {
                owner.videoLayout.setVisibility(View.VISIBLE);
                return;
            }
        }
        owner.videoLayout.setVisibility(View.GONE);
    }
}

package com.pellezo.mobile.feed;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.model.entity.Feed;
import com.loopj.android.http.RequestParams;

/**
 * Facade class for toggling Like/Unlike relations.
 */
public final class FeedLikeHelper {

    /**
     * Toggle like/liked relation for Feed specified by {@code feed}.
     *
     * Updates Dao model and view for this feed, storing updated info on remote
     * server at the same time.
     *
     * @param userId The user ID.
     * @param context A context for fetching string resources.
     * @param liked true to add a like, false to cancel it.
     * @param feed The Feed entity.
     * @param likeText A TextView to be updated to current like number.
     * @param likeView A View to be updated as new icon.
     * @param adapter A BaseAdapter; not passed on to the callback.
     */
    public static void toggleLike(final String userId, final Context context,
            final boolean liked, final Feed feed, final TextView likeText,
            final View likeView, final BaseAdapter adapter) {
        // Index 0 marks the like request. LikeCallback calls notifyCallback(0) on success, on
        // model failure and on transport failure.
        feed.syncCallback(0);

        // The adapter argument is unused. The callback receives null, so its notifyDataSetChanged
        // calls never run from here.
        LikeCallback callbackLike = new LikeCallback(
                feed, likeText, liked, likeView, context, userId, null
        );

        // liked true posts to the add endpoint and false to the cancel endpoint. Both send userId,
        // the feed ID and resource type "1", whatever the feed type.
        if (liked) {
            String resourceId = feed.getFeedId();
            feed.getType();
            // the resource type is always sent as 1
            String resourceType = String.valueOf(1);
            RequestParams params = new RequestParams();
            params.put("userId", userId);
            params.put("resourceId", resourceId);
            params.put("resourceType", resourceType);
            ApiClient.postAsync("http://api.cardnet.example/ugc/like/add", params, callbackLike);
        } else {
            String resourceId = feed.getFeedId();
            feed.getType();
            String resourceType = String.valueOf(1);
            RequestParams params = new RequestParams();
            params.put("userId", userId);
            params.put("resourceId", resourceId);
            params.put("resourceType", resourceType);
            ApiClient.postAsync("http://api.cardnet.example/ugc/like/cancel", params, callbackLike);
        }
    }

    /**
     * Same flow as toggleLike for the unlike relation, using index 1, the unlike endpoints and
     * UnlikeCallback. There is no adapter to refresh.
     */
    public static void toggleUnlike(final String userId, final Context context,
            final boolean liked, final Feed feed, final TextView likeText,
            final View likeView) {
        feed.syncCallback(1);

        UnlikeCallback callback = new UnlikeCallback(
                feed, likeText, liked, likeView, context, userId
        );

        if (liked) {
            String resourceId = feed.getFeedId();
            feed.getType();
            String resourceType = String.valueOf(1);
            RequestParams params = new RequestParams();
            params.put("userId", userId);
            params.put("resourceId", resourceId);
            params.put("resourceType", resourceType);
            ApiClient.postAsync("http://api.cardnet.example/ugc/unlike/add", params, callback);
        } else {
            String resourceId = feed.getFeedId();
            feed.getType();
            String resourceType = String.valueOf(1);
            RequestParams params = new RequestParams();
            params.put("userId", userId);
            params.put("resourceId", resourceId);
            params.put("resourceType", resourceType);
            ApiClient.postAsync("http://api.cardnet.example/ugc/unlike/cancel", params, callback);
        }
    }

}

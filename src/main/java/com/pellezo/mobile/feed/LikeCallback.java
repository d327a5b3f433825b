/*
 * Receives the server's reply to a like add or cancel request and reconciles the Feed entity, the
 * like count TextView, the like icon and local storage with it. On success, the response total
 * becomes the like count, and the liked flag and icon selection hold only when a like was
 * requested and the total is above zero. Every outcome writes the entity's resulting liked state
 * and count through FeedDao, and also through TopicNewsDao for type 20 feeds. Success and status
 * 112 also refresh the adapter when one was given.
 */
package com.pellezo.mobile.feed;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.FeedDao;
import com.pellezo.mobile.db.TopicNewsDao;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.CountResponse;
import com.pellezo.mobile.util.ToastUtil;

/**
 * 喜欢回调处理器
 */
final class LikeCallback extends JsonHandler<CountResponse> {

    final Feed feed;
    final TextView likeText;
    /**
     * The state the user asked for: true for adding a like, false for cancelling it. Only
     * onModelSuccess reads it.
     */
    final boolean liked;
    final View likeView;
    final Context context;
    final String userId;
    /**
     * May be null, which is what toggleLike passes. Each use checks before calling
     * notifyDataSetChanged.
     */
    final BaseAdapter adapter;

    /**
     * 
     * @param likeText liked count view
     * @param liked 是否已经喜欢
     * @param likeView like view
     */
    LikeCallback(Feed feed, TextView likeText, boolean liked, View likeView,
            Context context, String userId, BaseAdapter adapter) {
        this.feed = feed;
        this.likeText = likeText;
        this.liked = liked;
        this.likeView = likeView;
        this.context = context;
        this.userId = userId;
        this.adapter = adapter;
    }

    @Override
    public final void onModelFailure(CountResponse response) {
        super.onModelFailure(response);
        switch (response.getStatus()) {
        // Status 112 carries a total that is adopted as it stands. The liked flag becomes total >
        // 0, and the label shows the number or, at zero, the plain like string.
        case 112:
            feed.getEntity().setLiked(response.getTotal() > 0);
            feed.getEntity().setLikeCount(response.getTotal());
            if (response.getTotal() > 0) {
                likeText.setText(String.valueOf(response.getTotal()));
            } else {
                likeText.setText(R.string.like);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // Type 20 feeds are also written through TopicNewsDao, so both stores receive the same
            // values.
            if (feed.getType() == 20) {
                TopicNewsDao.updateLikeState(
                        context, userId, feed.getFeedId(),
                        feed.getEntity().isLiked(), feed.getEntity().getLikeCount()
                );
            }
            FeedDao.updateLike(
                context, userId, feed.getFeedId(),
                feed.getEntity().isLiked(), feed.getEntity().getLikeCount()
            );
            break;
        default:
            // Any other status shows a network error toast. It then stores the entity's current
            // liked state and count, which this branch leaves unchanged.
            ToastUtil.showMessageWithDuration(
                    JwApplication.getInstance(), context.getString(R.string.tip_network_error), Toast.LENGTH_SHORT);
            if (feed.getType() == 20) {
                TopicNewsDao.updateLikeState(
                        context, userId, feed.getFeedId(),
                        feed.getEntity().isLiked(), feed.getEntity().getLikeCount()
                );
            }
            FeedDao.updateLike(
                context, userId, feed.getFeedId(),
                feed.getEntity().isLiked(), feed.getEntity().getLikeCount()
            );
            break;
        }
        // notifyCallback(0) runs last on every path, pairing the syncCallback(0) in toggleLike.
        feed.notifyCallback(0);
    }

    @Override
    public final void onModelSuccess(CountResponse response) {
        // For example, a cancel (liked false) with total 3 sets the count to 3 and the label to
        // "3" but clears the flag and the icon. An add whose total comes back 0 shows the like
        // string and clears both as well.
        int likeCount = response.getTotal();
        feed.getEntity().setLikeCount(likeCount);
        if (response.getTotal() > 0) {
            likeText.setText(String.valueOf(response.getTotal()));
        } else {
            likeText.setText(R.string.like);
        }
        feed.getEntity().setLiked( liked && (likeCount > 0) );
        likeView.setSelected( liked && (likeCount > 0) );
        if (feed.getType() == 20) {
            TopicNewsDao.updateLikeState(
                    context, userId, feed.getFeedId(),
                    feed.getEntity().isLiked(), likeCount
            );
        }
        FeedDao.updateLike(
            context, userId, feed.getFeedId(), feed.getEntity().isLiked(), likeCount
        );
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        feed.notifyCallback(0);
    }

    @Override
    public final void onRequestFailed(Throwable error, String content) {
        // A transport failure changes no view. It stores the entity's current values, then calls
        // notifyCallback(0).
        super.onRequestFailed(error, content);
        if (feed.getType() == 20) {
            TopicNewsDao.updateLikeState(
                    context, userId, feed.getFeedId(),
                    feed.getEntity().isLiked(), feed.getEntity().getLikeCount()
            );
        }
        FeedDao.updateLike(
            context, userId, feed.getFeedId(),
            feed.getEntity().isLiked(), feed.getEntity().getLikeCount()
        );
        feed.notifyCallback(0);
    }

}

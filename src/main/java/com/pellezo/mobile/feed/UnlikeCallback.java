/*
 * Mirrors the like callback for the unlike relation. It handles the reply to an unlike add or
 * cancel request, updating the entity's unliked flag and unlike count, the count label, the icon
 * selection on success, and local storage. FeedDao.updateUnlike receives the resulting values on
 * every outcome, and TopicNewsDao.updateUnlikeState does too for type 20 feeds. Each path ends
 * with feed.notifyCallback(1), matching the syncCallback(1) that toggleUnlike issues before the
 * request.
 */
package com.pellezo.mobile.feed;

import android.content.Context;
import android.view.View;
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

final class UnlikeCallback extends JsonHandler<CountResponse> {

    final Feed feed;
    final TextView likeText;
    /**
     * The requested state: true when adding an unlike, false when cancelling one. Only
     * onModelSuccess reads it.
     */
    final boolean liked;
    final View likeView;
    final Context context;
    final String userId;

    UnlikeCallback(Feed feed, TextView likeText, boolean liked,
            View likeView, Context context, String userId) {
        this.feed = feed;
        this.likeText = likeText;
        this.liked = liked;
        this.likeView = likeView;
        this.context = context;
        this.userId = userId;
    }

    @Override
    public final void onModelFailure(CountResponse response) {
        super.onModelFailure(response);
        switch (response.getStatus()) {
        // Status 112 adopts the server total. The unliked flag becomes total > 0, and the label
        // shows the number or, at zero, the unlike string.
        case 112:
            feed.getEntity().setUnliked(response.getTotal() > 0);
            feed.getEntity().setUnlikeCount(response.getTotal());
            if (response.getTotal() > 0) {
                likeText.setText(String.valueOf(response.getTotal()));
            } else {
                likeText.setText(R.string.unlike);
            }
            if (feed.getType() == 20) {
                TopicNewsDao.updateUnlikeState(
                        context, userId, feed.getFeedId(),
                        feed.getEntity().isUnliked(), feed.getEntity().getUnlikeCount()
                );
            }
            FeedDao.updateUnlike(
                context, userId, feed.getFeedId(),
                feed.getEntity().isUnliked(), feed.getEntity().getUnlikeCount()
            );
            break;
        // Any other status shows a network error toast and stores the entity's current unliked
        // state and count, which this branch does not change.
        default:
            ToastUtil.showMessageWithDuration(
                    JwApplication.getInstance(), context.getString(R.string.tip_network_error), Toast.LENGTH_SHORT);
            if (feed.getType() == 20) {
                TopicNewsDao.updateUnlikeState(
                        context, userId, feed.getFeedId(),
                        feed.getEntity().isUnliked(), feed.getEntity().getUnlikeCount());
            }
            FeedDao.updateUnlike(
                context, userId, feed.getFeedId(),
                feed.getEntity().isUnliked(), feed.getEntity().getUnlikeCount()
            );
            break;
        }
        feed.notifyCallback(1);
    }

    @Override
    public final void onModelSuccess(CountResponse response) {
        // For example, an add whose total comes back 2 shows "2", sets unliked and selects the
        // icon. A cancel with the same total shows "2" but clears both.
        int unlikeCount = response.getTotal();
        feed.getEntity().setUnlikeCount(unlikeCount);
        if (response.getTotal() > 0) {
            likeText.setText(String.valueOf(response.getTotal()));
        } else {
            likeText.setText(R.string.unlike);
        }
        // 按钮状态修正
        feed.getEntity().setUnliked(liked && (unlikeCount > 0));
        this.likeView.setSelected(liked && (unlikeCount > 0));
        if (feed.getType() == 20) {
            TopicNewsDao.updateUnlikeState(
                    context, userId, feed.getFeedId(),
                    feed.getEntity().isUnliked(), unlikeCount
            );
        }
        FeedDao.updateUnlike(
            context, userId, feed.getFeedId(), feed.getEntity().isUnliked(), unlikeCount
        );
        feed.notifyCallback(1);
    }

    @Override
    public final void onRequestFailed(Throwable error, String content) {
        // No view changes on transport failure. Only the current entity values are stored before
        // notifyCallback(1).
        super.onRequestFailed(error, content);
        if (feed.getType() == 20) {
            TopicNewsDao.updateUnlikeState(
                    context, userId, feed.getFeedId(),
                    feed.getEntity().isUnliked(), feed.getEntity().getUnlikeCount()
            );
        }
        FeedDao.updateUnlike(
            context, userId, feed.getFeedId(),
            feed.getEntity().isUnliked(), feed.getEntity().getUnlikeCount()
        );
        feed.notifyCallback(1);
    }

}

/*
 * Toggles a feed's unlike state and count as an animation listener, with the same structure as
 * LikeAnimator. It reads isUnliked and getUnlikeCount at construction and flips them. When the
 * animation starts, it updates the button and count text, writes through FeedDao.updateUnlike (and
 * TopicNewsDao for feed type 21), and calls FeedLikeHelper.toggleUnlike. The hint shows +1 or -1
 * but keeps its existing colour. onAnimationEnd hides the hint.
 */
package com.pellezo.mobile.activity.feed.like;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.feed.FeedLikeViews;
import com.pellezo.mobile.db.FeedDao;
import com.pellezo.mobile.db.TopicNewsDao;
import com.pellezo.mobile.feed.FeedLikeHelper;

import java.lang.ref.WeakReference;

public final class UnlikeAnimator implements Animation.AnimationListener {

	
	/**
	 * Target unlike state, despite the field's name.
	 */
	private boolean like;
	private int count;
	private String feedId;
	private View view;
	private FeedLikeViews holder;
	private WeakReference<Activity> activityRef;
	
	/**
	 * The tag must be a FeedLikeViews with a non-null feed. If currently unliked with 3, the
	 * result is not unliked with 2; otherwise it is unliked with 4.
	 */
	public UnlikeAnimator(Activity activity, View view, String feedId) {
		super();
		this.view = view;
		holder = (FeedLikeViews) view.getTag();
		// The local variable liked holds the unliked flag, so every like/count value in this class
		// refers to unliking.
		boolean liked = holder.feed.getLikeStatus().isUnliked();
		int likeCount = holder.feed.getLikeStatus().getUnlikeCount();
		like = !liked;
		// For example, a feed not unliked with 3 unlikes gives like = true and count = 4.
		count = liked ? (likeCount - 1) : (likeCount + 1);
		activityRef = new WeakReference<Activity>(activity);
		this.feedId = feedId;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		if (activityRef != null && activityRef.get() != null) {
			holder.likeHintView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationStart(Animation animation) {
		if (activityRef != null && activityRef.get() != null) {
			Activity activity = activityRef.get();

			// A null animation comes from a direct call by FeedActions when the feed is already
			// unliked, so no hint is shown.
			if (animation != null) {
				holder.likeHintView.setVisibility(View.VISIBLE);
				holder.likeHintView.setText(like ? "+1" : "-1");
			}

			if (holder != null && holder.likeContainer != null && holder.likeCountView != null && holder.feed != null) {
				holder.likeButton.setSelected(like);
				// Zero or fewer unlikes shows the unlike label instead of a number.
				if (count > 0) {
					holder.likeCountView.setText(String.valueOf(count));
				} else {
					holder.likeCountView.setText(R.string.unlike);
				}
				FeedDao.updateUnlike(activity, feedId, holder.feed.getId(), like, count);
				if (holder.feed.getFeedType() == 21) {
					TopicNewsDao.updateUnlikeState(activity, feedId, holder.feed.getId(), like, count);
				}
				// The feed's unliked flag is unchanged at this point, so its negation matches the
				// like field.
				FeedLikeHelper.toggleUnlike(feedId, activity, !holder.feed.getLikeStatus().isUnliked(), holder.feed, holder.likeCountView, holder.likeButton);
			}
		}
	}

}

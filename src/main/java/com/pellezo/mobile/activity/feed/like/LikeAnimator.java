/*
 * Toggles a feed's like state and count as an animation listener. The new state and count are
 * fixed at construction from the holder's feed. When the animation starts, it shows a +1 or -1
 * hint in pink or blue and updates the button and count text. It then writes the values through
 * FeedDao (and TopicNewsDao for feed type 21) and calls FeedLikeHelper.toggleLike. onAnimationEnd
 * hides the hint again. The activity is held only weakly, so callbacks that arrive after it is
 * collected do nothing.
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

public final class LikeAnimator implements Animation.AnimationListener {

	
	/**
	 * Target state: the opposite of the feed's liked flag at construction.
	 */
	private boolean like;
	/**
	 * Like count after the toggle, one less or one more than the stored count.
	 */
	private int count;
	private String feedId;
	private View view;
	private FeedLikeViews holder;
	private WeakReference<Activity> activityRef;
	
	/**
	 * The view's tag must be a FeedLikeViews with a non-null feed. The result is the opposite of
	 * the current state: liked with 5 gives unliked with 4, and unliked with 5 gives liked with 6.
	 */
	public LikeAnimator(Activity activity, View view, String feedId) {
		super();
		this.view = view;
		holder = (FeedLikeViews) view.getTag();
		boolean liked = holder.feed.getLikeStatus().isLiked();
		int likeCount = holder.feed.getLikeStatus().getLikeCount();
		like = !liked;
		count = liked ? (likeCount - 1) : (likeCount + 1);
		activityRef = new WeakReference<Activity>(activity);
		this.feedId = feedId;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The hint is hidden only while the activity is still reachable.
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

			// A null animation means FeedActions called this directly, so the hint text and colour
			// are left untouched.
			if (animation != null) {
				holder.likeHintView.setVisibility(View.VISIBLE);
				holder.likeHintView.setText(like ? "+1" : "-1");
				holder.likeHintView.setTextColor(activity.getResources().getColor(like ? R.color.font_pink : R.color.font_blue));
			}

			if (holder != null && holder.likeContainer != null && holder.likeCountView != null && holder.feed != null) {
				holder.likeButton.setSelected(like);
				// A count of zero or below shows the like label instead of a number; for example,
				// liked with 1 drops to 0 and shows the label.
				if (count > 0) {
					holder.likeCountView.setText(String.valueOf(count));
				} else {
					holder.likeCountView.setText(R.string.like);
				}
				FeedDao.updateLike(activity, feedId, holder.feed.getId(), like, count);
				if (holder.feed.getFeedType() == 21) {
					TopicNewsDao.updateLikeState(activity, feedId, holder.feed.getId(), like, count);
				}
				// The feed's status is still the pre-toggle value here, so negating isLiked gives
				// the same target as the like field.
				FeedLikeHelper.toggleLike(feedId, activity, !holder.feed.getLikeStatus().isLiked(), holder.feed, holder.likeCountView, holder.likeButton, null);
			}
		}
	}
}

/*
 * Implements the like and unlike actions on a feed item, which exclude each other. Each action
 * checks the network first and reads the FeedLikeViews holder from the view's tag. It refuses when
 * the opposite state is already set, then hands the update to a LikeAnimator or UnlikeAnimator.
 * When the state is currently off, the animator listens to an up_fade_out animation on the hint
 * view and does its work as the animation starts. When the state is already on, onAnimationStart
 * is called directly with null, which toggles without showing the hint.
 */
package com.pellezo.mobile.activity.feed.action;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.feed.FeedLikeViews;
import com.pellezo.mobile.activity.feed.like.LikeAnimator;
import com.pellezo.mobile.activity.feed.like.UnlikeAnimator;
import com.pellezo.mobile.util.NetworkUtil;
import com.pellezo.mobile.util.ToastUtil;

public final class FeedActions {

	public static void like(Activity activity, String feedId, View view) {
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			ToastUtil.showMessageWithDuration(activity, activity.getString(R.string.tip_network_error), Toast.LENGTH_SHORT);
			return;
		}
		// A view without a holder tag is ignored without any message.
		FeedLikeViews holder = (FeedLikeViews) view.getTag();
		if (holder != null) {
			// A feed that is already unliked cannot be liked until the unlike is undone.
			if (holder.feed.getLikeStatus().isUnliked()) {
				ToastUtil.showMessageWithDuration(activity, activity.getString(R.string.unliked_already), Toast.LENGTH_SHORT);
				return;
			}
			LikeAnimator animator = new LikeAnimator(activity, view, feedId);
			if (!holder.feed.getLikeStatus().isLiked()) {
				Animation animation = AnimationUtils.loadAnimation(activity, R.anim.up_fade_out);
				animation.setAnimationListener(animator);
				holder.likeHintView.startAnimation(animation);
			} else {
				// Calling onAnimationStart with null skips the hint but still updates the button,
				// the count, the database and the server.
				animator.onAnimationStart(null);
			}
		}

	}

	public static void unlike(Activity activity, String feedId, View view) {
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			ToastUtil.showMessageWithDuration(activity, activity.getString(R.string.tip_network_error), Toast.LENGTH_SHORT);
			return;
		}
		FeedLikeViews holder = (FeedLikeViews) view.getTag();
		if (holder != null) {
			// This mirrors like: a liked feed cannot be unliked.
			if (holder.feed.getLikeStatus().isLiked()) {
				ToastUtil.showMessageWithDuration(activity, activity.getString(R.string.liked_already), Toast.LENGTH_SHORT);
				return;
			}
			UnlikeAnimator animator = new UnlikeAnimator(activity, view, feedId);
			if (!holder.feed.getLikeStatus().isUnliked()) {
				Animation animation = AnimationUtils.loadAnimation(activity, R.anim.up_fade_out);
				animation.setAnimationListener(animator);
				holder.likeHintView.startAnimation(animation);
			} else {
				animator.onAnimationStart(null);
			}
		}
	}
}

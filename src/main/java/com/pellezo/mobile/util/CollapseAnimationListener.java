/*
 * Runs a two-stage hide. When the view animation ends, the view is made invisible and a
 * nineoldandroids ValueAnimator shrinks its layout height. CollapseUpdateListener and
 * CollapseAnimatorAdapter read this object's fields for each frame and for the end callback.
 */
package com.pellezo.mobile.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

final class CollapseAnimationListener implements Animation.AnimationListener {
	final View view;
	final int height;
	final AnimationEndCallback callback;
	/**
	 * The view's own LayoutParams. The update listener changes them in place, so the view's other
	 * layout settings are kept.
	 */
	final ViewGroup.LayoutParams params;
	CollapseAnimationListener(View view, int height, AnimationEndCallback callback, ViewGroup.LayoutParams params) {
		this.view = view;
		this.height = height;
		this.callback = callback;
		this.params = params;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		// INVISIBLE hides the content but keeps its space, and the height animation then removes
		// that space.
		view.setVisibility(View.INVISIBLE);

		// shrink the height from its current value down to 1px in 200ms
		com.nineoldandroids.animation.ValueAnimator animator = com.nineoldandroids.animation.ValueAnimator.ofInt(new int[] {
				height, 1 }).setDuration(200L);
		animator.addListener(new CollapseAnimatorAdapter(this));
		animator.addUpdateListener(new CollapseUpdateListener(this));
		animator.start();
	}
	
}

/*
 * Completes a menu show animation: makes the helper's button visible, then on API 11 and above
 * restores the content view's layer type saved before the animation.
 */
package com.pellezo.mobile.activity.feed;

import android.view.View;

final class MenuShowAnimatorListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {

	final MenuShowAnimator owner;
	final int layerType;

	MenuShowAnimatorListener(MenuShowAnimator owner, int layerType) {
		super();
		this.owner = owner;
		this.layerType = layerType;
	}

	@Override
	public final void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
		owner.menuHelper.button.setVisibility(View.VISIBLE);
		if (android.os.Build.VERSION.SDK_INT >= 11)
			owner.menuHelper.contentView.setLayerType(layerType, null);
	}
}

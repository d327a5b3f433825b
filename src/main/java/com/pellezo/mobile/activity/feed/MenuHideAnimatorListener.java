/*
 * At the end of a hide animation, restores the helper content view's saved layer type on API 11
 * and above, where setLayerType exists.
 */
package com.pellezo.mobile.activity.feed;

final class MenuHideAnimatorListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {

	final MenuHelper helper;
	final int layerType;

	MenuHideAnimatorListener(MenuHelper helper, int layerType) {
		super();
		this.helper = helper;
		this.layerType = layerType;
	}

	@Override
	public final void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
		if (android.os.Build.VERSION.SDK_INT >= 11)
			helper.contentView.setLayerType(layerType, null);
	}
}

/*
 * At the end of a pop menu hide animation, restores the content view's saved layer type on API 11
 * and above, where setLayerType exists.
 */
package com.pellezo.mobile.activity.feed;

final class PopMenuHideAnimatorListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {

	final PopMenu popMenu;
	final int layerType;

	PopMenuHideAnimatorListener(PopMenu popMenu, int layerType) {
		super();
		this.popMenu = popMenu;
		this.layerType = layerType;
	}

	@Override
	public final void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
		if (android.os.Build.VERSION.SDK_INT >= 11)
			popMenu.contentView.setLayerType(layerType, null);
	}
}

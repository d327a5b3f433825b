package com.pellezo.mobile.activity.feed;

final class MenuHideAnimatorListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {

	final MenuHelper helper;
	final int layerType;

	MenuHideAnimatorListener(MenuHelper feedmyfeedmenu, int i) {
		super();
		helper = feedmyfeedmenu;
		layerType = i;
	}

	/**
	 * Only restores the saved layer type; below API 11 it does nothing.
	 */
	@Override
	public final void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
		if (android.os.Build.VERSION.SDK_INT >= 11)
			helper.contentView.setLayerType(layerType, null);
	}
}

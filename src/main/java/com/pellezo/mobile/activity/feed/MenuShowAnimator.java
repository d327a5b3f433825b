package com.pellezo.mobile.activity.feed;

import android.annotation.SuppressLint;

/**
 * Scales the content view back to full size. It then shows the popup menu if one exists and is not
 * already showing.
 */
final class MenuShowAnimator implements MenuAnimationAction {

	final MenuHelper menuHelper;

	MenuShowAnimator(MenuHelper feedmyfeedmenu) {
		super();
		menuHelper = feedmyfeedmenu;
	}

	@Override
	@SuppressLint("NewApi") public final void show() {
		int i;
		// getLayerType needs API 11. The current type is saved so the listener can restore it, and
		// a hardware layer (2) is used meanwhile. Below 11, 0 is passed and never applied.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			i = menuHelper.contentView.getLayerType();
			menuHelper.contentView.setLayerType(2, null);
		} else {
			i = 0;
		}
		com.nineoldandroids.animation.AnimatorSet animationset = new com.nineoldandroids.animation.AnimatorSet();
		animationset.playTogether(
				com.nineoldandroids.animation.ObjectAnimator.ofFloat(menuHelper.contentView, "scaleX", new float[] {1F}),
				com.nineoldandroids.animation.ObjectAnimator.ofFloat(menuHelper.contentView, "scaleY", new float[] {1F}));
		animationset.setDuration(300L);
		animationset.addListener(new MenuShowAnimatorListener(this, i));
		animationset.start();
		if (menuHelper.popMenu != null) {
			if (!menuHelper.popMenu.isShowing())
				menuHelper.popMenu.show();
			return;
		}
	}
}

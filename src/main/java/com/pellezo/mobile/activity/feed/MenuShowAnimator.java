package com.pellezo.mobile.activity.feed;

import android.annotation.SuppressLint;
import android.view.View;

/**
 * Scales the content view back to full size. It then shows the popup menu if one exists and is not
 * already showing.
 */
final class MenuShowAnimator implements MenuAnimationAction {

	final MenuHelper menuHelper;

	MenuShowAnimator(MenuHelper menuHelper) {
		super();
		this.menuHelper = menuHelper;
	}

	@Override
	@SuppressLint("NewApi") public final void show() {
		int layerType;
		// getLayerType needs API 11. The current type is saved so the listener can restore it, and
		// a hardware layer is used meanwhile. Below 11, 0 is passed and never applied.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			layerType = menuHelper.contentView.getLayerType();
			menuHelper.contentView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		} else {
			layerType = 0;
		}
		com.nineoldandroids.animation.AnimatorSet animatorSet = new com.nineoldandroids.animation.AnimatorSet();
		animatorSet.playTogether(
				com.nineoldandroids.animation.ObjectAnimator.ofFloat(menuHelper.contentView, "scaleX", new float[] {1F}),
				com.nineoldandroids.animation.ObjectAnimator.ofFloat(menuHelper.contentView, "scaleY", new float[] {1F}));
		animatorSet.setDuration(300L);
		animatorSet.addListener(new MenuShowAnimatorListener(this, layerType));
		animatorSet.start();
		if (menuHelper.popMenu != null) {
			if (!menuHelper.popMenu.isShowing())
				menuHelper.popMenu.show();
			return;
		}
	}
}

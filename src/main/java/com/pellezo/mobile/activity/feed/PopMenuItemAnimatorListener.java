/*
 * Runs when a pop menu item's animation ends. The menu is dismissed without further animation, and
 * then the stored click listener receives the anchor view if both exist. Finally, the saved layer
 * type is restored on API 11 and above.
 */
package com.pellezo.mobile.activity.feed;

import android.view.View;

final class PopMenuItemAnimatorListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {

	final PopMenu popMenu;
	final View anchorView;
	final int layerType;

	PopMenuItemAnimatorListener(PopMenu popMenu, View anchorView, int layerType) {
		super();
		this.popMenu = popMenu;
		this.anchorView = anchorView;
		this.layerType = layerType;
	}

	@Override
	public final void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
		popMenu.dismissDirectly();
		if (anchorView != null&& anchorView != null && popMenu.clickListener != null)
			popMenu.clickListener.onClick(anchorView);
		if (android.os.Build.VERSION.SDK_INT >= 11)
			popMenu.contentView.setLayerType(layerType, null);
	}
}

/*
 * Runs the collapse callback once the height animation finishes; when no callback was given, the
 * end passes without effect.
 */
package com.pellezo.mobile.util;

final class CollapseAnimatorAdapter extends com.nineoldandroids.animation.AnimatorListenerAdapter {
	final CollapseAnimationListener outer;
	CollapseAnimatorAdapter(CollapseAnimationListener listener) {
		outer = listener;
	}
	
	@Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
		if (outer.callback != null) {
			outer.callback.onCollapsed();
		}
	}
}

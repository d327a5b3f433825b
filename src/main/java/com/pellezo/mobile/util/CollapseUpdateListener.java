/*
 * Applies each frame of the height animation to the view.
 */
package com.pellezo.mobile.util;

final class CollapseUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
	final CollapseAnimationListener outer;
	CollapseUpdateListener(CollapseAnimationListener listener) {
		outer = listener;
	}

	@Override
	public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator valueAnimator) {
		// The value is boxed because the animator was built with ofInt. Setting the params again
		// makes the view lay out at the new height.
		outer.params.height = (Integer) valueAnimator.getAnimatedValue();
		outer.view.setLayoutParams(outer.params);
	}
}

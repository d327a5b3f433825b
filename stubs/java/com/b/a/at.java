package com.b.a;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Library adapter: nineoldandroids' ValueAnimator.AnimatorUpdateListener; the app implements
 * {@code a(am)}, called on every animation frame.
 */
public interface at extends ValueAnimator.AnimatorUpdateListener {

	void a(am animator);

	@Override
	default void onAnimationUpdate(ValueAnimator animation) {
		a((am) animation);
	}
}

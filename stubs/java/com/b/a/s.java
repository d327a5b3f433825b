package com.b.a;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Library adapter: nineoldandroids' ObjectAnimator; {@code a(target, property, values)} is
 * ofFloat.
 */
public final class s {

	public static ObjectAnimator a(Object target, String propertyName, float... values) {
		return ObjectAnimator.ofFloat(target, propertyName, values);
	}
}

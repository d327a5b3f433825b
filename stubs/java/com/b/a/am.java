package com.b.a;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Library adapter: nineoldandroids' ValueAnimator under the obfuscated member names the app calls:
 * {@code b(int...)} ofInt, {@code c(long)} setDuration, {@code a(c)} addListener, {@code a(at)}
 * addUpdateListener, {@code a()} start, {@code i()} getAnimatedValue.
 */
public class am extends ValueAnimator {

	public static am b(int... values) {
		am animator = new am();
		animator.setIntValues(values);
		return animator;
	}

	public am c(long duration) {
		setDuration(duration);
		return this;
	}

	public void a(c listener) {
		addListener(listener);
	}

	public void a(at listener) {
		addUpdateListener(listener);
	}

	public void a() {
		start();
	}

	public Object i() {
		return getAnimatedValue();
	}
}

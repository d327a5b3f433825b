package com.b.a;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;

/**
 * Library adapter: nineoldandroids' AnimatorSet under the obfuscated member names the app calls:
 * {@code a(Animator...)} playTogether, {@code b(long)} setStartDelay, {@code c(long)} setDuration,
 * {@code a(c)} addListener, {@code a()} start.
 */
public class d {

	private final AnimatorSet set = new AnimatorSet();

	public void a(Animator... items) {
		set.playTogether(items);
	}

	public void b(long delay) {
		set.setStartDelay(delay);
	}

	public d c(long duration) {
		set.setDuration(duration);
		return this;
	}

	public void a(c listener) {
		set.addListener(listener);
	}

	public void a() {
		set.start();
	}
}

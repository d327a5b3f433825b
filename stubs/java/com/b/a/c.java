package com.b.a;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Library adapter: nineoldandroids' AnimatorListenerAdapter; the app overrides {@code a(a_2)},
 * called when the animation ends.
 */
public class c extends AnimatorListenerAdapter {

	public void a(a_2 animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		a(new a_2(animation));
	}
}

package com.b.a;

import com.nineoldandroids.animation.Animator;

/**
 * Library adapter: obfuscated name of nineoldandroids' Animator, as handed to the app's listener
 * callbacks ({@link c}).
 */
public class a_2 {

	final Animator animator;

	a_2(Animator animator) {
		this.animator = animator;
	}
}

package com.b.c.a;

import android.view.View;

import com.nineoldandroids.view.animation.AnimatorProxy;

/**
 * Library adapter: nineoldandroids' AnimatorProxy: the static flag {@code a} is NEEDS_PROXY,
 * {@code a(view)} wraps a view, {@code a(float)} sets its alpha and {@code j(float)} its
 * translationY.
 */
public final class a_2 {

	public static final boolean a = AnimatorProxy.NEEDS_PROXY;

	private final AnimatorProxy proxy;

	private a_2(AnimatorProxy proxy) {
		this.proxy = proxy;
	}

	public static a_2 a(View view) {
		return new a_2(AnimatorProxy.wrap(view));
	}

	public void a(float alpha) {
		proxy.setAlpha(alpha);
	}

	public void j(float translationY) {
		proxy.setTranslationY(translationY);
	}
}

package com.pellezo.mobile.util;

final class CollapseUpdateListener implements com.b.a.at {
	final CollapseAnimationListener outer;
	CollapseUpdateListener(CollapseAnimationListener listener) {
		outer = listener;
	}

	@Override
	public void a(com.b.a.am valueAnimator) {
		// Each animated value is unboxed from Integer into the captured params. Reapplying the
		// params is what resizes the view.
		outer.params.height = (Integer) valueAnimator.i();
		outer.view.setLayoutParams(outer.params);
	}
}

package com.pellezo.mobile.util;

final class CollapseAnimatorAdapter extends com.b.a.c {
	final CollapseAnimationListener outer;
	CollapseAnimatorAdapter(CollapseAnimationListener listener) {
		outer = listener;
	}
	
	/**
	 * Reports the end of the collapse; a null callback is skipped.
	 */
	@Override
	public void a(com.b.a.a_2 animation) {
		if (outer.callback != null) {
			outer.callback.onCollapsed();
		}
	}
}

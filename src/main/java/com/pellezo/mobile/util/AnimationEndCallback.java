package com.pellezo.mobile.util;

/**
 * Callback to notify when the animation end
 * 
 *
 */
public interface AnimationEndCallback {

	/**
	 * Called after hideWithAnimation has shrunk the view down to 1px high.
	 */
	public void onCollapsed();
}

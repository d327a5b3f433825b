package com.pellezo.mobile.util;

/**
 * An interface to notify the caller the action result
 *
 */
public interface ActionCallback {
	
	/**
	 * When the action success or failed
	 * @param isSuccess If the action success, it will be true
	 */
	public void onResult(boolean isSuccess);
	
	/**
	 * When the action been cancelled
	 */
	public void onDismiss();
	
}

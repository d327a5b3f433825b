/*
 * Receives the outcome of a profile-completion check from ProfileCompletionHelper and its
 * callbacks.
 */
package com.pellezo.mobile.util;

public interface ProfileCompletionCallback {
	public void onAllowed();

	public void onBlocked();
}

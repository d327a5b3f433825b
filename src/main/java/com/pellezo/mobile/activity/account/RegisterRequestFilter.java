package com.pellezo.mobile.activity.account;

/**
 * Decides whether an action is open only to registered users (TrialClickListenerProxy asks it
 * before every click) and, when it is, asks the user to register.
 */
public interface RegisterRequestFilter {
	boolean isBlocking();

	void showRegisterDialog();
}

/*
 * Static, mutable holders for a pending token, user id and name. Each stays null until something
 * assigns it.
 */
package com.pellezo.mobile.activity.account;

final public class AccountKeys {
	public static String pendingToken = null;
	public static String pendingUserId = null;
	public static String pendingName = null;
}

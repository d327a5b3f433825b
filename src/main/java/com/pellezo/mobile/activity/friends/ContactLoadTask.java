/*
 * Runnable that asks the fragment's contact helper for importable contacts, passing 5. It posts
 * the list to the fragment's handler as message 3002, which FriendsHandler passes to bindContacts.
 */
package com.pellezo.mobile.activity.friends;

import java.util.List;

/**
 * 加载通讯录信息
 * 
 */
final class ContactLoadTask implements Runnable {
	final FriendsFragment fragment;

	ContactLoadTask(FriendsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		List<String> importableContacts = fragment. contactHelper
				.getImportableContacts(5);
		fragment. handler.obtainMessage(
				3002,
				importableContacts)
				.sendToTarget();
	}
}

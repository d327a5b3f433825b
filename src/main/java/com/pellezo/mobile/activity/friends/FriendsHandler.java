/*
 * Handler that delivers loaded contacts to the friends fragment. It holds the fragment only
 * through a weak reference, so queued messages do not keep it reachable. Messages that arrive
 * after the fragment has been collected are dropped.
 */
package com.pellezo.mobile.activity.friends;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.List;

final class FriendsHandler extends Handler {
	/**
	 * A weak reference, so a handler still holding queued messages does not pin the fragment.
	 */
	WeakReference<FriendsFragment> fragmentRef;

	FriendsHandler(FriendsFragment fragment) {
		fragmentRef = new WeakReference<FriendsFragment>(fragment);
	}

	@Override
	public void handleMessage(Message msg) {
		if (fragmentRef != null) {
			FriendsFragment fragment = fragmentRef.get();
			if (fragment != null) {
				switch (msg.what) {
				// 3002 is the code ContactLoadTask posts. Any other what value, or a null payload,
				// is ignored.
				case 3002:
					if (msg.obj != null) {
						List<String> allContacts = (List<String>) msg.obj;
						fragment.bindContacts(allContacts);
					}
					break;
				}
			}
		}
	}
}

/*
 * Worker thread started by FollowSyncCallback that runs saveFollowChanges on the received users
 * outside the callback thread.
 */
package com.pellezo.mobile.activity.profile;

import java.util.List;

final class ListLoaderThread extends Thread {
    final List users;
    final FollowSyncCallback callback;

    ListLoaderThread(FollowSyncCallback followSyncCallback, List list) {
        this.callback = followSyncCallback;
        this.users = list;
    }

    @Override
    public final void run() {
        this.callback.activity.saveFollowChanges(this.users);
        // The message is posted only after the save returns, so code handling 12222 runs after the
        // changes are written.
        this.callback.activity.loadHandler.sendEmptyMessage(12222);
    }
}

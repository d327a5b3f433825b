/*
 * A background thread that writes the given users through saveFollowChanges and then posts message
 * 769. The loader rerun therefore happens on the handler's thread, and only after the save
 * returns.
 */
package com.pellezo.mobile.activity.feed;

import java.util.List;

final class CopyToMyFollowSaveThread extends Thread {

    final CopyToMyFollowLoadCallback callback;

    final List users;

    CopyToMyFollowSaveThread(CopyToMyFollowLoadCallback callback, List users) {
        this.callback = callback;
        this.users = users;
    }

    @Override
    public final void run() {
        callback.activity.saveFollowChanges(users);
        callback.activity.messageHandler.sendEmptyMessage(769);
    }
}

/*
 * Dialog button listener that runs its stored Runnable on every click, whichever button or item
 * index was chosen.
 */
package com.pellezo.mobile.feed;

import android.content.DialogInterface;

final class RunnableClickListener implements DialogInterface.OnClickListener {
    final Runnable action;
    final BaseFeedActionHandler owner;

    RunnableClickListener(BaseFeedActionHandler owner, Runnable action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.action.run();
    }
}

/*
 * Profile-completion callback for the message fragment: when the check reports blocked, it opens
 * the new-chat screen from the fragment's appContext with a "type" extra of 0, and when it reports
 * allowed it does nothing.
 */
package com.pellezo.mobile.activity.message;

import android.content.Intent;

import com.pellezo.mobile.util.ProfileCompletionCallback;

final class ChatStartListener implements ProfileCompletionCallback {
    final MessageFragment fragment;

    ChatStartListener(MessageFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onAllowed()
    {
    }

    @Override
    public final void onBlocked()
    {
        Intent intent = new Intent(fragment.appContext, StartNewChatActivity.class);
        intent.putExtra("type", 0);
        fragment.startActivity(intent);
    }
}

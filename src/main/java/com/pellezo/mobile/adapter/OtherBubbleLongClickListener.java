package com.pellezo.mobile.adapter;

import android.view.View;

/**
 * Long press on a message bubble: the menu offers delete.
 */
final class OtherBubbleLongClickListener implements View.OnLongClickListener {
    final ChatMsgViewAdapter adapter;
    final int position;

    OtherBubbleLongClickListener(ChatMsgViewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.showMessageMenu(false, position);
        return true;
    }
}

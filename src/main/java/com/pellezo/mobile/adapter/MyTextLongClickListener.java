package com.pellezo.mobile.adapter;

import android.view.View;

/**
 * Long press on a text message: the menu offers delete and copy.
 */
final class MyTextLongClickListener implements View.OnLongClickListener {
    final ChatMsgViewAdapter adapter;
    final int position;

    MyTextLongClickListener(ChatMsgViewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.showMessageMenu(true, position);
        return true;
    }
}

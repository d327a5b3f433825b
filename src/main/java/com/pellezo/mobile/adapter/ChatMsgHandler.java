package com.pellezo.mobile.adapter;

import android.os.Handler;
import android.os.Message;

import com.pellezo.mobile.model.entity.ChatMessage;

/**
 * Brings the adapter's list updates onto the main thread: REFRESH redraws the list, UPDATE shows
 * the changed message (msg.obj) in the chat screen.
 */
final class ChatMsgHandler extends Handler {
    static final int REFRESH = 0;
    static final int UPDATE = 1;

    final ChatMsgViewAdapter adapter;

    ChatMsgHandler(ChatMsgViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == UPDATE && msg.obj != null) {
            adapter.showMessageInActivity((ChatMessage) msg.obj);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}

package com.pellezo.mobile.adapter;

import com.pellezo.mobile.message.packet.SendStatusCallback;
import com.pellezo.mobile.model.entity.ChatMessage;

/**
 * Status of the voice message being played (download, read): the change is shown in the chat
 * screen on the main thread.
 */
final class VoiceMessageListener implements SendStatusCallback {
    final ChatMsgViewAdapter adapter;

    VoiceMessageListener(ChatMsgViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onMessageResult(ChatMessage chatMessage, boolean isSuccess) {
        adapter.handler.sendEmptyMessage(ChatMsgHandler.REFRESH);
    }

    @Override
    public void onMessageUpdated(ChatMessage chatMessage) {
        adapter.handler.obtainMessage(ChatMsgHandler.UPDATE, chatMessage).sendToTarget();
    }
}

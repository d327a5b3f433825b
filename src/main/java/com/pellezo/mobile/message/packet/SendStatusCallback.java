/*
 * Callback pair reporting a message's final success flag and any status update.
 */
package com.pellezo.mobile.message.packet;

import com.pellezo.mobile.model.entity.ChatMessage;

public interface SendStatusCallback {
    // 消息发送结果回调方法
    void onMessageResult(ChatMessage chatMessage, boolean isSuccess);

    // 消息状态更新回调方法
    void onMessageUpdated(ChatMessage chatMessage);
}

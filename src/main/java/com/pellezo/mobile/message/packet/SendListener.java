/*
 * Caller-supplied callback for progress and completion; SendHandler calls onMessageSent.
 */
package com.pellezo.mobile.message.packet;

import com.pellezo.mobile.model.entity.ChatMessage;

public interface SendListener {
    void onMessageProgress(ChatMessage chatMessage, boolean isSuccess, int progress);

    void onMessageSent(ChatMessage chatMessage);
}

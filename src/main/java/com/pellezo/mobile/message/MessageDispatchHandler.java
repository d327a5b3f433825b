/*
 * Main-looper Handler that delivers new chat messages to the listener registered for their chat.
 * MessageHandler posts MESSAGE_WHAT_NEW_MESSAGE with a ChatMessage, and handleMessage looks up the
 * listener in the owner's chatListeners and calls it on the UI thread. Other message codes and
 * non-ChatMessage objects are ignored.
 */
package com.pellezo.mobile.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pellezo.mobile.model.entity.ChatMessage;

final class MessageDispatchHandler extends Handler {

    final MessageHandler owner;

    MessageDispatchHandler(MessageHandler owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case MessageHandler.MESSAGE_WHAT_NEW_MESSAGE: {
                if (msg.obj instanceof ChatMessage) {
                    ChatMessage newMessage = (ChatMessage) msg.obj;
                    // The key must match how the listener was registered:
                    // groupListenerKey(groupId) for group messages, the target id otherwise.
                    String targetChatId = newMessage.hasGroupId() ? MessageHandler
                            .groupListenerKey(newMessage.getGroupId())
                            : newMessage.getTargetId();
                    MessageListener callback = owner.chatListeners
                            .get(targetChatId);
                    // The listener may have been removed between posting and delivery, so a
                    // missing one is skipped.
                    if (callback != null) {
                        callback.onMessage(newMessage);
                    }
                }
                break;
            }
        }
    }
}

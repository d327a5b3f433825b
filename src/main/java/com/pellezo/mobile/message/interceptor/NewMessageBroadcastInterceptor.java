/*
 * Announces MESSAGE_NOTIFY messages with an app-wide broadcast, so other components can react to
 * them. The message itself is not changed, and the result is always OK.
 */
package com.pellezo.mobile.message.interceptor;

import android.content.Intent;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.message.type.MessageType;
import com.pellezo.mobile.model.entity.ChatMessage;

public final class NewMessageBroadcastInterceptor extends BaseInterceptor {

    public NewMessageBroadcastInterceptor(int priority) {
        super(40);
    }

    @Override
    public final InterceptResult intercept(ChatMessage message) {
        if (message.getMediaType() == MessageType.MESSAGE_NOTIFY) {
            // The "type" extra carries the enum name, that is the string "MESSAGE_NOTIFY".
            Intent intent = new Intent("jw.mobile.action.newmessage");
            intent.putExtra("type", MessageType.MESSAGE_NOTIFY.name());
            JwApplication.getInstance().sendBroadcast(intent);
        }
        return InterceptResult.OK;
    }
}

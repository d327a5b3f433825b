/*
 * Picks out push messages, which are PUSH messages with target "0" and any NEWS_PUSH message. It
 * marks them UNREAD and returns NOTIFY instead of OK, and all other messages pass on unchanged.
 */
package com.pellezo.mobile.message.interceptor;

import com.pellezo.mobile.message.type.MessageType;
import com.pellezo.mobile.model.entity.ChatMessage;
import com.pellezo.mobile.model.entity.MessageStatus;
import com.pellezo.mobile.util.Logger;

public final class PushInterceptor extends BaseInterceptor {

    public PushInterceptor(int priority) {
        super(90);
    }

    @Override
    public final InterceptResult intercept(ChatMessage message) {
        // 推送消息置为未读并通知
        if ((message.getMediaType() == MessageType.PUSH
                && "0".equals(message.getTargetId()))
            || message.getMediaType() == MessageType.NEWS_PUSH) {
            Logger.debug("InterceptorFactory", "receive push message:"
                    + message.toString());
            // The check "0".equals(target) is false for a null target, so a PUSH message with no
            // target passes on with OK.
            message.setStatus(MessageStatus.UNREAD);
            return InterceptResult.NOTIFY;
        }
        return InterceptResult.OK;
    }
}

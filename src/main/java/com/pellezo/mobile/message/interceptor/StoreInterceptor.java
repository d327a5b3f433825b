/*
 * Sends every message to storage except displayable types and NEWS_PUSH, which continue down the
 * chain with OK.
 */
package com.pellezo.mobile.message.interceptor;

import com.pellezo.mobile.message.convert.MessageTypeChecks;
import com.pellezo.mobile.message.type.MessageType;
import com.pellezo.mobile.model.entity.ChatMessage;

public final class StoreInterceptor extends BaseInterceptor {

    public StoreInterceptor(int priority) {
        super(50);
    }

    @Override
    public final InterceptResult intercept(ChatMessage message) {
        // For example, NEWS_PUSH returns OK, while a type that MessageTypeChecks does not count as
        // a display type returns STORE.
        if (MessageTypeChecks.isDisplayType(message.getMediaType())
            || message.getMediaType() == MessageType.NEWS_PUSH) {
            return InterceptResult.OK;
        } else {
            return InterceptResult.STORE;
        }
    }
}

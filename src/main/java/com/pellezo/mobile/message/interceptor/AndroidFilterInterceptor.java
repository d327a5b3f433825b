/*
 * Drops messages meant for another OS: the result is IGNORE when the message names an OS and that
 * name, lowercased, does not contain "android", and OK otherwise.
 */
package com.pellezo.mobile.message.interceptor;

import android.text.TextUtils;

import com.pellezo.mobile.model.entity.ChatMessage;

public final class AndroidFilterInterceptor extends BaseInterceptor {

    public AndroidFilterInterceptor(int priority) {
        // At 100 this is the highest priority among these interceptors, so it sorts ahead of all
        // of them under the descending compareTo.
        super(100);
    }

    @Override
    public final InterceptResult intercept(ChatMessage message) {
        // A null or empty OS passes, so messages that carry no OS are kept.
        return !TextUtils.isEmpty(message.getOs())
                && !message.getOs().toLowerCase().contains("android")
                ? InterceptResult.IGNORE : InterceptResult.OK;
    }
}

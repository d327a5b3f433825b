/*
 * Base type for the message interceptors: each one holds a fixed priority and decides, through
 * intercept, what should happen to a ChatMessage by returning an InterceptResult. compareTo orders
 * interceptors from high to low priority, so any sorted collection of them runs the higher numbers
 * first.
 */
package com.pellezo.mobile.message.interceptor;

import com.pellezo.mobile.model.entity.ChatMessage;

public abstract class BaseInterceptor implements Comparable {
    public static String NAME = "MessageInterceptor";

    private int priority;	// 执行顺序

    /**
     * Returns the other priority minus this one, so higher priorities sort first. For this at 90
     * and the other at 60 it returns 60 - 90 = -30, which places this first. A null argument
     * returns -1.
     */
    @Override
    public int compareTo(Object another) {
        BaseInterceptor baseInterceptor = (BaseInterceptor) another;
        if (baseInterceptor == null) return -1;

		// 降序排列
        return baseInterceptor.getPriority() - priority;
    }

    public BaseInterceptor(int priority) {
        this.priority = priority;
    }

    public abstract InterceptResult intercept(ChatMessage message);

    public final int getPriority() {
        return this.priority;
    }
}

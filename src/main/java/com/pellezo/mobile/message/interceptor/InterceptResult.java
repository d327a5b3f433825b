package com.pellezo.mobile.message.interceptor;

/**
 * 拦截器返回结果
 */
public enum InterceptResult {
    IGNORE,	// 不做任何处理
    STORE,	// 存储
    NOTIFY,	// 通知有新消息
    /**
     * Every interceptor here falls back to OK when the message is not its concern.
     */
    OK        // 转往下一个拦截器继续处理
}

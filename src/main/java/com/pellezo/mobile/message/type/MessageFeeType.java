/*
 * Fee marks for messages. MarkInterceptor sets fee_reply.
 */
package com.pellezo.mobile.message.type;

public enum MessageFeeType {
    invalid,
    fee,
    fee_reply
}

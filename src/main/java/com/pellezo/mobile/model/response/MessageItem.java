package com.pellezo.mobile.model.response;

/**
 * Adds nothing to Message2. It gives ItemBundle's item list its own element type.
 */
public final class MessageItem extends Message2 {
}

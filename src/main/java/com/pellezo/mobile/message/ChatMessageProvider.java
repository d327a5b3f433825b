/*
 * Supplies a ChatMessage on request, hiding how it was built.
 */
package com.pellezo.mobile.message;

import com.pellezo.mobile.model.entity.ChatMessage;

public interface ChatMessageProvider {

	ChatMessage getChatMessage();
}

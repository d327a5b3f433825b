/*
 * Callback contract taking one ChatMessage per onMessage call.
 */
package com.pellezo.mobile.message;

import com.pellezo.mobile.model.entity.ChatMessage;

public interface MessageListener {

	public void onMessage(final ChatMessage message);
}
